/*
 * Gives a screen a BaseLogic whose init keeps no context and sets no state.
 */
package com.meituan.smartcar.business;

import android.content.Context;

import com.meituan.smartcar.viewmodule.BaseLogic;

/**
 * @Descrption: 这个类不需要执行任何操作
 */
public class CameraLogic implements BaseLogic{
    @Override
    public void init(Context context) {

    }
}
