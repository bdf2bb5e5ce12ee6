/*
 * Captures the current moment once at construction and uses DateUtils to split it into year,
 * month, day, weekday, hour and minute. getValue then returns one of these by Type.
 */
package com.meituan.smartcar.utils;

import java.util.ArrayList;
import java.util.Date;

public class DatePickerHelper {
    private Date date = new Date();

    private int size = 5;

    private int year;
    private int month;
    private int day;
    private int week;
    private int hour;
    private int minute;

    /**
     * Ordered from Sunday at index 0 to Saturday at index 6.
     */
    private String[] weekNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};


    private ArrayList<Integer> numbers = new ArrayList<>();
    private ArrayList<String> labels = new ArrayList<>();

    public DatePickerHelper() {
        updateFields();
    }

    /**
     * Only the constructor calls this, so the fields stay a snapshot of construction time even if
     * the Date from getDate is changed later.
     */
    private void updateFields() {
        year = DateUtils.getYear(date);
        month = DateUtils.getMonth(date);
        day = DateUtils.getDay(date);
        week = DateUtils.getWeek(date);
        hour = DateUtils.getHour(date);
        minute = DateUtils.getMinute(date);
    }

    public int getValue(Type type){
        // Every Type value has a case, so this 0 is only a placeholder. MOTH selects the month.
        int result = 0;
        switch (type){
            case YEAR:
                result = year;
                break;
            case MOTH:
                result = month;
                break;
            case DAY:
                result = day;
                break;
            case WEEK:
                result = week;
                break;
            case HOUR:
                result = hour;
                break;
            case MINUTE:
                result = minute;
                break;
        }
        return result;
    }

    /**
     * 时间类型
     */
    public enum Type {
        YEAR, MOTH, DAY, WEEK, HOUR, MINUTE
    }

    public Date getDate() {
        // Returns the held Date instance itself.
        return date;
    }
    

}
