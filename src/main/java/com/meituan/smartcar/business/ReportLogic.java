/*
 * Holds the Context given to init; it has no other state or behaviour.
 */
package com.meituan.smartcar.business;

import android.content.Context;

import com.meituan.smartcar.viewmodule.BaseLogic;

public class ReportLogic implements BaseLogic {

    private Context mContext;

    /**
     * 初始化操作，单独定义，以便于需要的时候调用。
     *
     * @param context
     */
    @Override
    public void init(Context context) {

        mContext = context;
    }
}
