/*
 * A Toolbar whose title can be redirected to a TextView supplied by a VerifyPresenter: once a
 * provider is set, getTitle and setTitle read and write that TextView's text, and without one they
 * behave like the standard Toolbar.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.android.yoda.listener.VerifyPresenter;

public class YodaToolbar extends Toolbar {

    /**
     * Provides the TextView that shows the title
     */
    private VerifyPresenter<TextView> titleProvider;

    public YodaToolbar(Context context) {
        super(context);
    }

    public YodaToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YodaToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YodaToolbar setTitleProvider(VerifyPresenter<TextView> titleProvider) {
        this.titleProvider = titleProvider;
        return this;
    }

    @Override
    public CharSequence getTitle() {
        // The TextView is fetched from the provider on each call, so replacing the provider takes
        // effect immediately.
        return titleProvider != null ?
                titleProvider.getData().getText() : super.getTitle();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleProvider != null) {
            // The title is converted with toString before it is set, so any styled spans in it are
            // dropped.
            titleProvider.getData().setText(title.toString());
        } else {
            super.setTitle(title);
        }
    }
}
