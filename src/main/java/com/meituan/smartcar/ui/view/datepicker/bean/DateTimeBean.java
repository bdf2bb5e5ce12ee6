/*
 * Keeps a picked day's midnight and label, with the time as a new TimeItem; getTimeMillis combines
 * them into one instant.
 */
package com.meituan.smartcar.ui.view.datepicker.bean;

/**
 * A picked day and time.
 */
public class DateTimeBean {
    private long date;
    private String dateText;
    private TimeItem time;

    public DateTimeBean(long date, String dateText, int time, String timeText) {
        this.date = date;
        this.dateText = dateText;
        this.time = new TimeItem(time, timeText);
    }

    public String getDateText() {
        return dateText;
    }

    public TimeItem getTime() {
        return time;
    }

    /** The day's midnight plus the time's minutes. */
    public long getTimeMillis() {
        // For example, time 510 adds 30,600,000 ms, which is 08:30 after midnight.
        return date + time.getTime() * 60000L;
    }
}
