/*
 * Holds the booking-date limits as plain Serializable fields. Each limit has a getter but no
 * setter, so in ordinary Java code the fields keep their default 0 unless deserialization fills
 * them in.
 */
package com.meituan.smartcar.ui.view.datepicker.bean;

import java.io.Serializable;

/**
 * 预约日期规则详情
 */

public class SubscibeDateRuleInfo implements Serializable {
    /**
     * The hour fields are whole hours; intervalMinute is in minutes.
     */
    private int canRentDay;     //当前时间开始向后可以预约的天数
    private int canRentMinHour; //用户最早可以选时间
    private int canRentMaxHour; //用户最晚可以选时间
    private int intervalMinute; //指支持的时间最小步长
    private int curDayStartHour; //指当日支持的取车最早时间
    private int curDayEndHour; //指当日支持的取车最晚时间

    public int getCanRentMinHour() {
        return canRentMinHour;
    }

    public int getCanRentMaxHour() {
        return canRentMaxHour;
    }

    public int getCurDayStartHour() {
        return curDayStartHour;
    }

    public int getCurDayEndHour() {
        return curDayEndHour;
    }

    public int getIntervalMinute() {
        return intervalMinute;
    }

    public int getCanRentDay() {
        return canRentDay;
    }

    public boolean isValid() {

        return true;
    }
}
