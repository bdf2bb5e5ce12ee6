/*
 * Empty marker interface that presenters implement; it declares no methods.
 */
package com.meituan.smartcar.presenter.base;

public interface Presenter {
}
