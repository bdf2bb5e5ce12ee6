/*
 * Serializable payment-info record of private fields with no accessors; with no declared
 * serialVersionUID, Java derives one from the class shape, so adding or removing a field stops
 * older serialized copies from reading back.
 */
package com.sankuai.meituan.model.payinfo;

import com.sankuai.meituan.NoProguard;

import java.io.Serializable;

@NoProguard
public class PayInfoBean implements Serializable {

    private int id;
    private String sourcetype;
    private String title;
    private int type;
    private int sales;
    private String discount;
    private long begintime;
    private long endtime;
    private String timetips;
    private int rangetype;
    private String dayrange;
    private String hourrange;
    private String specaildate;
}
