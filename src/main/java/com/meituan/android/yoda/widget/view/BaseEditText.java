/*
 * Provides an AppCompat edit text that takes its look from the Yoda theme and carries analytics
 * page info. The constructor wraps the context in the theme from ThemeManager, may swap in the
 * Yoda background, and resolves a cursor colour. onAttachedToWindow later applies that colour and
 * installs a focus listener that reports focus to Analytics. Every PageInfoProvider method
 * forwards to the one PageInfoHolder owned by the view.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.Analytics;
import com.meituan.android.yoda.theme.ThemeManager;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.util.StyledAttributes;
import com.meituan.android.yoda.util.UiUtils;

public class BaseEditText extends AppCompatEditText implements Analytics.PageInfoProvider {

    /**
     * Holds all page info for this view; each setter and getter below forwards here, so the view
     * keeps no copy of its own.
     */
    private Analytics.PageInfoHolder pageInfoHelper = new Analytics.PageInfoHolder();

    public BaseEditText(final Context context) {
        this(context, null);
    }

    public BaseEditText(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // The wrapped context has to exist before super runs, because the superclass resolves its
        // styles from the context it is given; the theme value comes from
        // ThemeManager.getTheme().reset().
        super(new ContextThemeWrapper(context, ThemeManager.getTheme().reset()), attrs, defStyleAttr);
        // Gets the caller's unwrapped context, so the attribute lookups in initCursorColor resolve
        // against it rather than against the theme wrapper.
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * -1 is the unset marker. Since -1 is also the int value of opaque white 0xFFFFFFFF, a white
     * cursor colour takes the unset path.
     */
    private int cursorColor = -1;

    private void initAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // The background is replaced only when CommonUtils2 reports the Yoda switch on for these
        // attributes.
        if (CommonUtils2.isYodaSwitchEnabled(context, attrs)) {
            this.applyBackground();
        }

        this.initCursorColor(context, attrs, defStyleAttr);
    }

    /**
     * Only gaining focus is reported; losing focus is ignored.
     */
    final void onFocusChanged(final View view, final boolean hasFocus) {
        if (hasFocus) {
            Analytics.from(this).reportFocus();
        }
    }

    private void applyBackground() {
        // A custom theme keeps the background it supplies; only the default theme gets the Yoda
        // edit text drawable.
        if (!ThemeManager.getTheme().isCustomTheme()) {
            this.setBackgroundResource(R.drawable.yoda_edittext_background);
        }
    }

    private void initCursorColor(final Context context, AttributeSet attrs, int defStyleAttr) {
        this.cursorColor = ThemeManager.getTheme().getCursorColor();
        // The theme's cursor colour wins. Only when it reports -1 does the yodaCursorColor
        // attribute apply, resolved through the YodaBase_TextInputView style and falling back to
        // yoda_colorPrimary.
        if (this.cursorColor == -1) {
            StyledAttributes attributes = StyledAttributes.obtain(context, attrs, R.styleable.YodaBase, defStyleAttr, R.style.YodaBase_TextInputView);
            this.cursorColor = attributes.getColor(R.styleable.YodaBase_yodaCursorColor, CommonUtils2.getColorRes(R.color.yoda_colorPrimary));
            // The styled attribute array is released as soon as the colour has been read out.
            attributes.recycle();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped while the colour is still -1, which leaves the platform cursor in place.
        if (this.cursorColor != -1) {
            UiUtils.setCursorColor(this, this.cursorColor);
        }

        // Installed on every attach, and it replaces any focus listener a caller set before
        // attaching.
        this.setOnFocusChangeListener(this::onFocusChanged);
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
        // The duration comes entirely from the holder; the view adds no timing of its own.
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
