/*
 * Generic base that ties an activity type to a presenter type.
 */
package com.meituan.smartcar.ui.activity;

import com.quavero.mtchx.ui.base.BaseActivity;
import com.meituan.smartcar.presenter.base.Presenter;

public abstract class MTBaseActivity<T extends Presenter> extends BaseActivity {

}
