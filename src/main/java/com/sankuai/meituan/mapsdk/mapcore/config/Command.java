/*
 * Plain data holder for an integer intent and a text description. Its setters return this, so
 * calls can be chained.
 */
package com.sankuai.meituan.mapsdk.mapcore.config;

public class Command {

    private int intent;

    private String desc;

    public String getDesc() {
        return desc;
    }

    public int getIntent() {
        return intent;
    }

    public Command setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public Command setIntent(int intent) {
        this.intent = intent;
        return this;
    }
}
