/*
 * Plain data holder for one event with an id, name, location, value and integer time. Outside code
 * can only read the fields, because the class has getters and nothing that sets them.
 */
package com.meituan.android.common.analyse.mtanalyse.dao;

public class Event {
    private Long id;
    private String nm;
    private String loc;
    private String val;
    private Integer tm;

    public Long getId() {
        return id;
    }

    public String getName() {
        return nm;
    }

    public String getLocation() {
        return loc;
    }

    public String getValue() {
        return val;
    }

    public Integer getTime() {
        return tm;
    }
}
