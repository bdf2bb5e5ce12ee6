/*
 * Pairs one day's midnight in millis and its label with the list of times offered that day. The
 * list is stored as passed and is not copied.
 */
package com.meituan.smartcar.ui.view.datepicker.bean;

import java.util.List;

/**
 * A day that can be picked (its midnight in millis, "<date> <week>" text) with the times open on it.
 */
public class DateItem {
    private long date;
    private String dateText;
    private List<TimeItem> timeList;

    public DateItem(long date, String dateText, List<TimeItem> timeList) {
        this.date = date;
        this.dateText = dateText;
        this.timeList = timeList;
    }

    public long getDate() {
        return date;
    }

    public String getDateText() {
        return dateText;
    }

    public List<TimeItem> getTimeList() {
        return timeList;
    }
}
