/*
 * Button that also serves as an Analytics page-info provider. The three constructors only pass
 * through to AppCompatButton. Each provider call goes to a private holder, so the view keeps no
 * page state of its own.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatButton;

import com.meituan.android.yoda.config.Analytics;

/**
 * Button carrying page info for Analytics; every getter and setter forwards to its own holder
 * and returns what the holder returns.
 */
public class BaseButton extends AppCompatButton implements Analytics.PageInfoProvider {

    /**
     * Each view has its own holder, so page info set on one view is not shared with others.
     */
    private Analytics.PageInfoHolder pageInfoHelper = new Analytics.PageInfoHolder();

    /**
     * Constructor for code; the holder field is assigned after super returns, as in the other two.
     */
    public BaseButton(final Context context) {
        super(context);
    }

    /**
     * Used when the button is inflated from layout XML.
     */
    public BaseButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets a theme style attribute supply default values.
     */
    public BaseButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Analytics.PageInfoProvider setConfirmType(final int confirmType) {
        return pageInfoHelper.setConfirmType(confirmType);
    }

    @Override
    public Analytics.PageInfoProvider setAction(final String action) {
        return pageInfoHelper.setAction(action);
    }

    @Override
    public Analytics.PageInfoProvider setBid(final String bid) {
        return pageInfoHelper.setBid(bid);
    }

    @Override
    public Analytics.PageInfoProvider setPageCid(final String pageCid) {
        return pageInfoHelper.setPageCid(pageCid);
    }

    @Override
    public Analytics.PageInfoProvider setPageInfoKey(final String pageInfoKey) {
        return pageInfoHelper.setPageInfoKey(pageInfoKey);
    }

    @Override
    public Analytics.PageInfoProvider setRequestCode(final String requestCode) {
        return pageInfoHelper.setRequestCode(requestCode);
    }

    @Override
    public String getAction() {
        return pageInfoHelper.getAction();
    }

    @Override
    public String getBid() {
        return pageInfoHelper.getBid();
    }

    @Override
    public int getConfirmType() {
        return pageInfoHelper.getConfirmType();
    }

    @Override
    public String getPageCid() {
        return pageInfoHelper.getPageCid();
    }

    @Override
    public long getPageDuration() {
        return pageInfoHelper.getPageDuration();
    }

    @Override
    public String getPageInfoKey() {
        return pageInfoHelper.getPageInfoKey();
    }

    @Override
    public String getRequestCode() {
        return pageInfoHelper.getRequestCode();
    }
}
