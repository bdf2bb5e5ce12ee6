/*
 * Turns typed event calls for one category into Statistics.write calls. Each method fixes the
 * event name and passes null for the fields that event lacks.
 */
package com.meituan.android.common.statistics;

import java.util.Map;

/**
 * Writes events of one category (business channel). Event names: PV page view, PD page
 * disappear, MV model view, MC model click, SC system check.
 */
public class Channel {

    private final String category;

    /**
     * Package-private, so channels are created only inside the statistics package.
     */
    Channel(String category) {
        this.category = category;
    }

    /**
     * Automatic page events carry neither a bid nor a cid.
     */
    public void writeAutoPageView(String pageKey, Map<String, Object> valLab) {
        Statistics.write(category, "PV", pageKey, null, null, valLab);
    }

    public void writeAutoPageDisappear(String pageKey, Map<String, Object> valLab) {
        Statistics.write(category, "PD", pageKey, null, null, valLab);
    }

    /**
     * Manual page views add a cid but no bid.
     */
    public void writePageView(String pageKey, String cid, Map<String, Object> valLab) {
        Statistics.write(category, "PV", pageKey, null, cid, valLab);
    }

    /**
     * Parameters arrive as valLab then cid but are passed on as bid, cid, valLab. The next two
     * methods reorder them the same way.
     */
    public void writeModelView(String pageKey, String bid, Map<String, Object> valLab, String cid) {
        Statistics.write(category, "MV", pageKey, bid, cid, valLab);
    }

    public void writeModelClick(String pageKey, String bid, Map<String, Object> valLab, String cid) {
        Statistics.write(category, "MC", pageKey, bid, cid, valLab);
    }

    public void writeSystemCheck(String pageKey, String bid, Map<String, Object> valLab, String cid) {
        Statistics.write(category, "SC", pageKey, bid, cid, valLab);
    }
}
