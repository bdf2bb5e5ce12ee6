/*
 * CityLocator.search calls onTipsResult once per search, with an empty list on failure.
 */
package com.garsanex.braretix.map.listener;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;

import java.util.List;

/**
 * 地点搜索结果：输入提示或周边 POI
 */
public interface SearchListener {
    void onTipsResult(List<Tip> results);

    void onPoiResult(List<PoiItem> results);
}
