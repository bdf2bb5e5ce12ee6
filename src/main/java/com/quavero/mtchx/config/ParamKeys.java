/*
 * Holds two request codes and the string keys used to pass city, user, token and order values. The
 * fields are public static but not final, so any code can reassign them.
 */
package com.quavero.mtchx.config;

public class ParamKeys {
    public static int requestCodeOne = 105;
    public static int requestCodeTwo = 106;

    public static String cityAreaIdKey = "cityAreaId";
    public static String cityNameKey = "cityName";
    public static String userIdKey = "user_id";
    public static String tokenKey = "token";
    public static String publishVehicleIdKey = "publishVehicleId";
    public static String orderNoKey = "orderNo";
    public static String orderTypeKey = "orderType";
    public static String orderStatusKey = "orderStatus";
    public static String isComeTakeCarKey = "isComeTakeCar";
}
