/*
 * Holds one day's entry: a Date that DailyNewDealOneDayDao uses as the key, plus a byte array of
 * raw data.
 */
package com.sankuai.meituan.model.dao;

import java.util.Date;

public class DailyNewDealOneDay {

    private Date date;
    private byte[] data;

    public DailyNewDealOneDay() {
    }

    public DailyNewDealOneDay(Date date, byte[] data) {
        this.date = date;
        this.data = data;
    }

}
