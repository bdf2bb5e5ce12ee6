/*
 * Base activity that requires every subclass to supply its own BaseLogic through getLogic.
 */
package com.meituan.smartcar.activity;

import com.quavero.mtchx.base.BaseActivity;
import com.meituan.smartcar.viewmodule.BaseLogic;

public abstract class MTBaseActivity<T extends BaseLogic> extends BaseActivity{
    public abstract T getLogic();
}
