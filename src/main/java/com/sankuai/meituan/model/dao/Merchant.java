/*
 * Merchant fields with no constructor or methods; address, name, phone and trafficGuide start as
 * empty strings rather than null.
 */
package com.sankuai.meituan.model.dao;

public class Merchant {
   private String address = "";
   private String bizloginid;
   private int cateId;
   private int cityId;
   private double distance;
   private long id;
   private String lat;
   private String lng;
   private String name = "";
   private String phone = "";
   private String showType;
   private String trafficGuide = "";
}
