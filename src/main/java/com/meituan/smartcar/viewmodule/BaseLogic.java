package com.meituan.smartcar.viewmodule;

import android.content.Context;

/**
 * 视图业务逻辑层基类
 */
public interface BaseLogic {

    /**
     * 初始化方法
     *
     * @param context 上下文
     */
    void init(Context context);

}
