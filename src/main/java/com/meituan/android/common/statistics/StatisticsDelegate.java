package com.meituan.android.common.statistics;

import com.meituan.android.common.statistics.pageinfo.PageInfo;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;

/**
 * Answers whether a page gets automatic page-view / page-disappear events.
 */
public class StatisticsDelegate {

    private static final StatisticsDelegate INSTANCE = new StatisticsDelegate();

    public static StatisticsDelegate getInstance() {
        return INSTANCE;
    }

    public boolean isAutoPVEnabled(String pageKey) {
        PageInfo page = PageInfoManager.getInstance().getPageInfo(pageKey);
        return Statistics.isInitialized() && (page == null || page.isAutoPV());
    }

    public boolean isAutoPDEnabled(String pageKey) {
        PageInfo page = PageInfoManager.getInstance().getPageInfo(pageKey);
        return Statistics.isInitialized() && (page == null || page.isAutoPD());
    }
}
