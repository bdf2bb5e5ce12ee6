/*
 * Exposes the city id preference key, which equals AppConfig.SP_CITY_ID.
 */
package com.quavero.mtchx.config;

/**
 * Preference keys of the chosen city (the same keys as ParamKeys).
 */
public class CityConfig {
    public static final String KEY_CITY_ID = ParamKeys.cityAreaIdKey;
}
