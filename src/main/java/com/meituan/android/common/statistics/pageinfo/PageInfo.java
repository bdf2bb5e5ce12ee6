package com.meituan.android.common.statistics.pageinfo;

import java.util.HashMap;
import java.util.Map;

/**
 * State of one page: its name (cid), the channel (category) its events go to, the labels of its
 * last page view and its switches.
 */
public class PageInfo {

    private String cid;
    private String category;
    private final Map<String, Object> valLab = new HashMap<>();
    boolean identify = true;
    boolean autoPV = true;
    boolean autoPD = true;

    public synchronized String getCid() {
        return cid;
    }

    public synchronized void setCid(String cid) {
        this.cid = cid;
    }

    public synchronized String getCategory() {
        return category;
    }

    public synchronized void setCategory(String category) {
        this.category = category;
    }

    public synchronized Map<String, Object> getValLab() {
        return new HashMap<>(valLab);
    }

    public synchronized void clearValLab() {
        valLab.clear();
    }

    public synchronized void addValLab(Map<String, Object> labels) {
        if (labels != null) {
            valLab.putAll(labels);
        }
    }

    public boolean isIdentify() {
        return identify;
    }

    public void setIdentify(boolean identify) {
        this.identify = identify;
    }

    public boolean isAutoPV() {
        return autoPV;
    }

    public void setAutoPV(boolean autoPV) {
        this.autoPV = autoPV;
    }

    public boolean isAutoPD() {
        return autoPD;
    }

    public void setAutoPD(boolean autoPD) {
        this.autoPD = autoPD;
    }
}
