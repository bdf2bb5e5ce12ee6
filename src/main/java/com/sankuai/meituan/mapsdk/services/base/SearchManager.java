/*
 * A static facade that builds HTTP calls for search services: geocoding, reverse geocoding, text
 * reverse geocoding, POI search and four routing kinds. Each public method hands the context and
 * the caller's query map to the inherited preInject first. It then passes that same map to the
 * matching method of one SearchApi proxy. The proxy is created once when the class initializes.
 * The methods only build and return a Call, and no request is started here. The string constants
 * are the query keys callers put into the map.
 */
package com.sankuai.meituan.mapsdk.services.base;

import android.content.Context;

import com.sankuai.meituan.mapsdk.mapcore.config.BaseBean;
import com.sankuai.meituan.mapsdk.mapcore.config.CommonManager;
import com.sankuai.meituan.mapsdk.mapcore.network.RetrofitService;
import com.sankuai.meituan.mapsdk.services.geo.GeoCodeResult;
import com.sankuai.meituan.mapsdk.services.geo.ReGeoCodeResult;
import com.sankuai.meituan.mapsdk.services.poi.PoiResult;
import com.sankuai.meituan.mapsdk.services.route.DrivingRoute;
import com.sankuai.meituan.mapsdk.services.route.RidingRoute;
import com.sankuai.meituan.mapsdk.services.route.TransitRoute;
import com.sankuai.meituan.mapsdk.services.route.WalkingRoute;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

public class SearchManager extends CommonManager {

    public static final String KEYWORD      = "keyword";          // 关键字
    public static final String CITY         = "city";             // 城市名
    public static final String PAGE         = "page";             // 请求页
    public static final String PAGE_SIZE    = "pagesize";         // 单页显示数
    public static final String FILTER       = "filter";           // 过滤条件
    public static final String ORDER_BY     = "orderby";          // 排序依据
    public static final String MODE         = "mode";             // 搜索模式
    public static final String STRATEGY     = "strategy";         // 搜索策略
    public static final String ORIGIN       = "origin";           // 起点
    public static final String DESTINATION  = "destination";      // 终点
    /**
     * This key is camel-case, unlike the lower-case keys around it, and it is sent exactly as
     * spelled.
     */
    public static final String WAYPOINTS    = "wayPoints";        // 途经点
    public static final String LOCATION     = "location";         // 位置
    public static final String ADDRESS      = "address";          // 地址
    public static final String RADIUS       = "radius";           // 搜索半径
    public static final String EXTENSIONS   = "extensions";       // 扩展返回
    public static final String CITY_LIMIT   = "citylimit";        // 是否限制城市
    public static final String REGION       = "region";           // 区域类型  ADMIN、CITY
    public static final String SCENARIO     = "scenario";         // 请求场景

    /**
     * Built during class initialization, so a failure inside createApi surfaces as
     * ExceptionInInitializerError the first time SearchManager is used.
     */
    private static final SearchApi SEARCH_API = RetrofitService.INSTANCE.createApi(SearchApi.class);

    /**
     * Every member is static, so there is no reason to create an instance.
     */
    private SearchManager() {
    }

    public static Call<BaseBean<List<GeoCodeResult>>> geo(Context context, Map<String, String> queryMap) {
        // The map is passed by reference and not copied. Whatever preInject does to it happens
        // before the call is built, and the caller sees those changes afterwards.
        preInject(context, queryMap);

        return SEARCH_API.geo(queryMap);
    }

    public static Call<BaseBean<ReGeoCodeResult>> revGeo(Context context, Map<String, String> queryMap) {
        preInject(context, queryMap);

        return SEARCH_API.reGeo(queryMap);
    }

    /**
     * The payload stays a raw String inside BaseBean and is not parsed into a model type.
     */
    public static Call<BaseBean<String>> textReGeo(Context context, Map<String, String> queryMap) {
        preInject(context, queryMap);

        return SEARCH_API.textReGeo(queryMap);
    }

    public static Call<BaseBean<PoiResult>> poiSearch(Context context, Map<String, String> queryMap) {
        preInject(context, queryMap);

        return SEARCH_API.search(queryMap);
    }

    public static Call<BaseBean<List<WalkingRoute>>> walkingSearch(Context context, Map<String, String> queryMap) {
        preInject(context, queryMap);

        return SEARCH_API.walking(queryMap);
    }

    public static Call<BaseBean<List<RidingRoute>>> ridingSearch(Context context, Map<String, String> queryMap) {
        preInject(context, queryMap);

        return SEARCH_API.riding(queryMap);
    }

    public static Call<BaseBean<List<DrivingRoute>>> drivingSearch(Context context, Map<String, String> queryMap) {
        preInject(context, queryMap);

        return SEARCH_API.driving(queryMap);
    }

    public static Call<BaseBean<List<TransitRoute>>> transitSearch(Context context, Map<String, String> queryMap) {
        preInject(context, queryMap);

        return SEARCH_API.transit(queryMap);
    }

    /**
     * A package-private Retrofit-style interface. Each path is resolved against the base URL of
     * the Retrofit instance behind RetrofitService.
     */
    interface SearchApi {
        @GET("geo")
        Call<BaseBean<List<GeoCodeResult>>> geo(@QueryMap Map<String, String> queryMap);

        @GET("regeo")
        Call<BaseBean<ReGeoCodeResult>> reGeo(@QueryMap Map<String, String> queryMap);

        @GET("regeo/text")
        Call<BaseBean<String>> textReGeo(@QueryMap Map<String, String> queryMap);

        @GET("search")
        Call<BaseBean<PoiResult>> search(@QueryMap Map<String, String> queryMap);

        /**
         * All four routing methods hit this same path. Requests differ only by the contents of the
         * query map, such as the MODE key. The declared return type only selects how the response
         * body is converted.
         */
        @GET("routing")
        Call<BaseBean<List<WalkingRoute>>> walking(@QueryMap Map<String, String> queryMap);

        @GET("routing")
        Call<BaseBean<List<RidingRoute>>> riding(@QueryMap Map<String, String> queryMap);

        @GET("routing")
        Call<BaseBean<List<DrivingRoute>>> driving(@QueryMap Map<String, String> queryMap);

        @GET("routing")
        Call<BaseBean<List<TransitRoute>>> transit(@QueryMap Map<String, String> queryMap);
    }

}
