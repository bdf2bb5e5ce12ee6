package com.meituan.smartcar.ui.fragment;

import com.quavero.mtchx.ui.base.BaseFragment;
import com.meituan.smartcar.mvp.presenter.BasePresenter;

/**
 * @param <T> presenter type
 */
public abstract class MTBaseFragment<T extends BasePresenter> extends BaseFragment {

}
