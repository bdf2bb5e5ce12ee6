package com.meituan.android.common.statistics.pageinfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Pages known to statistics, by page key.
 */
public class PageInfoManager {

    private static final PageInfoManager INSTANCE = new PageInfoManager();

    private final ConcurrentHashMap<String, PageInfo> pages = new ConcurrentHashMap<>();

    public static PageInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * null for a page that was never created or added.
     */
    public PageInfo getPageInfo(String pageKey) {
        return pageKey == null ? null : pages.get(pageKey);
    }

    public PageInfo addPageInfo(String pageKey) {
        PageInfo info = new PageInfo();
        PageInfo old = pages.putIfAbsent(pageKey, info);
        return old != null ? old : info;
    }
}
