/*
 * Holds numeric environment codes one through five, with an overridable getter whose base version
 * always reports the online code.
 */
package com.meituan.android.yoda.config2;

/**
 * 环境基类
 */
public class NetEnv {

    /**
     * 线上环境
     */
    public static final int ONLINE = 1;
    /**
     * 预览环境
     */
    public static final int ONLINE_TEST = 2;
    /**
     * 测试环境
     */
    public static final int OFFLINE_TEST = 3;
    /**
     * ppe环境
     */
    public static final int OFFLINE_PPE = 4;

    /**
     * verify inf 测试环境
     */
    public static final int OFFLINE_VERIFY_INF_TEST = 5;


    /**
     * Subclasses override this to report another code; callers switching on the value treat any
     * code they don't list as a default case.
     */
    public int getNetEnv() {
        return ONLINE;
    }
}
