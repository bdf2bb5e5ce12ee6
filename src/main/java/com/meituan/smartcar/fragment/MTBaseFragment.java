/*
 * Base fragment, typed by its logic class, whose subclasses receive a BaseLogic instance through
 * pickLogic.
 */
package com.meituan.smartcar.fragment;

import com.quavero.mtchx.base.BaseFragment;
import com.meituan.smartcar.viewmodule.BaseLogic;

public abstract class MTBaseFragment<T extends BaseLogic> extends BaseFragment {

    /**
     * 注入需要从Activity中拿到的部件
     */
    public abstract void pickLogic(T logic);
}
