/*
 * Turns the server's booking rules into DateRules for the pickup and return pickers. Both public
 * builders fix a window in milliseconds and pass it to createRule. createRule walks the midnights
 * from the window's first day, lists each day's times from curDayStartHour to curDayEndHour every
 * step minutes, keeps only the times inside the window, and drops days left with none. countDays
 * turns a pickup and a return into a whole-day count.
 */
package com.meituan.smartcar.ui.view.datepicker;

import com.meituan.smartcar.ui.view.datepicker.bean.DateItem;
import com.meituan.smartcar.ui.view.datepicker.bean.DateRule;
import com.meituan.smartcar.ui.view.datepicker.bean.SubscibeDateRuleInfo;
import com.meituan.smartcar.ui.view.datepicker.bean.TimeItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds the pickup and return pickers' days and times from the server's booking rules: pickup from now through
 * canRentDay days, return from canRentMinHour to canRentMaxHour hours after pickup; each day offers the times from
 * curDayStartHour to curDayEndHour every intervalMinute.
 */
public class DateRuleUtils {
    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    public static DateRule createStartDateRule(SubscibeDateRuleInfo orderTimes) {
        long now = System.currentTimeMillis();
        // Example: with canRentDay 7, start hour 8, end hour 22, step 30 and now at 10:17, today
        // offers 10:30 to 22:00 and the next six days offer 08:00 to 22:00. Day seven is dropped,
        // because its latest allowed moment is its own midnight.
        return createRule(orderTimes, now, startOfDay(now) + orderTimes.getCanRentDay() * DAY);
    }

    public static DateRule createEndDateRule(SubscibeDateRuleInfo orderTimes, long startTime) {
        // The window is measured from the chosen pickup; for example pickup at 10:00 with min 4
        // and max 72 hours gives return times from 14:00 the same day to 10:00 three days later.
        return createRule(orderTimes, startTime + orderTimes.getCanRentMinHour() * HOUR, startTime + orderTimes.getCanRentMaxHour() * HOUR);
    }

    /** Whole days between the two times; a part of a day counts as a day. */
    public static int countDays(long startTime, long endTime) {
        // Rounds up by adding DAY - 1 before dividing: 24 hours gives 1, 25 hours gives 2, and
        // equal times give 0.
        return (int) ((endTime - startTime + DAY - 1) / DAY);
    }

    private static DateRule createRule(SubscibeDateRuleInfo orderTimes, long earliest, long latest) {
        // A step of zero or less would never advance the minute loop, so 30 is used instead.
        int step = orderTimes.getIntervalMinute() > 0 ? orderTimes.getIntervalMinute() : 30;
        SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 EEE", Locale.CHINA);
        List<DateItem> dateList = new ArrayList<>();
        // Going an hour past a day before snapping back to midnight reaches the next midnight even
        // on 23- or 25-hour days, where adding DAY alone could fall short and repeat the same day.
        for (long day = startOfDay(earliest); day <= latest; day = startOfDay(day + DAY + HOUR)) {
            List<TimeItem> timeList = new ArrayList<>();
            for (int minute = orderTimes.getCurDayStartHour() * 60; minute <= orderTimes.getCurDayEndHour() * 60; minute += step) {
                // Times are offsets from midnight; for example minute 510 is 8 h 30 min after it
                // and is labelled "08:30".
                long time = day + minute * 60000L;
                if (time >= earliest && time <= latest) {
                    timeList.add(new TimeItem(minute, String.format(Locale.US, "%02d:%02d", minute / 60, minute % 60)));
                }
            }
            // Days with no time inside the window are left out, such as a first day that is
            // already past curDayEndHour.
            if (!timeList.isEmpty()) {
                dateList.add(new DateItem(day, dateFormat.format(new Date(day)), timeList));
            }
        }
        return new DateRule(dateList);
    }

    /**
     * Uses the device's default time zone, so day boundaries follow local midnight.
     */
    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
