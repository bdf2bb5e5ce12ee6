/*
 * Wraps the ordered list of days a picker shows; the picker indexes straight into it.
 */
package com.meituan.smartcar.ui.view.datepicker.bean;

import java.util.List;

/**
 * The days and times a picker offers.
 */
public class DateRule {
    private List<DateItem> dateList;

    public DateRule(List<DateItem> dateList) {
        this.dateList = dateList;
    }

    public List<DateItem> getDateList() {
        return dateList;
    }
}
