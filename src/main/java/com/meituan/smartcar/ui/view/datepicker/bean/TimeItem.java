/*
 * Holds one time as minutes after midnight with its "HH:mm" label; for example 870 is paired with
 * "14:30".
 */
package com.meituan.smartcar.ui.view.datepicker.bean;

/**
 * A time of day that can be picked: minutes after midnight and its "HH:mm" text.
 */
public class TimeItem {
    private int time;
    private String timeText;

    public TimeItem(int time, String timeText) {
        this.time = time;
        this.timeText = timeText;
    }

    public int getTime() {
        return time;
    }

    public String getTimeText() {
        return timeText;
    }
}
