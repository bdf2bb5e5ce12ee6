/*
 * Declares no fields or behaviour of its own beyond TTGetCityId.
 */
package com.dianping.titansmodel;

/**
 * City result of getCityInfo: the same fields as {@link TTGetCityId}.
 */
public class TTCityInfo extends TTGetCityId {
    public TTCityInfo() {
    }
}
