/*
 * Serializable record of strings plus an integer business type, all private with no accessors, so
 * outside code can reach them only through reflection, as Java serialization does.
 */
package com.sankuai.meituan.model.newbusiness;

import com.sankuai.meituan.NoProguard;

import java.io.Serializable;

@NoProguard
public class PoiNewBusiness implements Serializable {

    private String icon;
    private String title;
    private String tips;
    private String iUrl;
    private int businessType;
    private String shorttext;
    private String longtext;
}
