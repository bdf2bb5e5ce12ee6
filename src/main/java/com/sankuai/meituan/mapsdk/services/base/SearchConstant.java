/*
 * Gathers string constants for search requests, alongside empty marker annotations grouped by
 * topic. Each annotation has no elements and SOURCE retention, so it leaves no trace in compiled
 * classes and cannot be read by reflection. The constants are plain literals, so their exact
 * spelling and case are the whole value. The class cannot be instantiated.
 */
package com.sankuai.meituan.mapsdk.services.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SearchConstant {

    /**
     * SOURCE retention means the compiler discards this annotation after checking, so using it
     * changes nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterName {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterValue {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderBy {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScenarioTip {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScenarioTextRegeo {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScenarioRegeo {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScenarioPoi {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DrivingStrategy {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RidingStrategy {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WalkingStrategy {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TransitStrategy {

    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface REGION {
    }
    
    public static final String NIGHT_ENABLE = "NIGHT_ENABLE";

    public static final String WAIMAI = "WAIMAI";

    /**
     * These three values are lower-case while the other constants are upper-case; keep each
     * literal exactly as written.
     */
    public static final String CATEGORY = "category";
    public static final String DISTANCE = "distance";
    public static final String WEIGHT = "weight";

    /**
     * There is one value per route kind, paralleling the walking, riding, driving and transit
     * searches in SearchManager.
     */
    public static final String WALKING = "WALKING";
    public static final String RIDING = "RIDING";
    public static final String DRIVING = "DRIVING";
    public static final String TRANSIT = "TRANSIT";

    /**
     * ADMIN and CITY are the two values listed in the comment on SearchManager.REGION.
     */
    public static final String ADMIN = "ADMIN";
    public static final String CITY = "CITY";
    public static final String WAIMAI_POI = "WAIMAI_POI";
    public static final String WAIMAI_ADDR = "WAIMAI_ADDR";
    public static final String NEARBY = "NEARBY";


    public static final String GENERAL = "GENERAL";
    public static final String LESS_TRANSFER = "LESS_TRANSFER";
    public static final String LESS_WALK = "LESS_WALK";
    public static final String AVOID_TOLLROAD = "AVOID_TOLLROAD";
    public static final String FASTEST = "FASTEST";
    public static final String SHORTEST = "SHORTEST";
    /**
     * Unlike every other value here, this literal is non-ASCII text, so the source file must be
     * compiled as UTF-8 to keep it intact.
     */
    public static final String BUSINESS_AREA = "商圈";
    public static final String HOTEL = "HOTEL";
    public static final String RETALL = "RETALL";

    /**
     * Throwing, rather than only being private, also stops instantiation through reflection with
     * setAccessible.
     */
    private SearchConstant() {
        throw new UnsupportedOperationException("Utility should not be Instance");
    }
}
