/*
 * Builds a horizontal row in code: two left buttons, a weighted title area, then two right
 * buttons. Every ITitleBar button setter goes through one of two private setButton helpers, one
 * for bitmaps and one for text, so all four buttons behave alike. Subclasses change only what sits
 * inside titleLayout and how setTitleContentParams fills it. The title click handler is attached
 * to titleLayout, so it survives those changes.
 */
package com.dianping.titans.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.ui.TitleBar;
import com.dianping.titans.ui.TitleBarActions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title bar of the web containers: four buttons around the title. A click on the title is
 * reported to the page through the {@link OnTitleBarEventListener}.
 */
public class BaseTitleBar extends LinearLayout implements TitleBar {
    /**
     * Public so callers can reach a button directly; each starts hidden and appears only after one
     * of its setters runs.
     */
    public final TitleButton llButton;
    public final TitleButton lrButton;
    public final TitleButton rlButton;
    public final TitleButton rrButton;
    /**
     * Vertical holder of the title content; subclasses add or replace its children.
     */
    protected final LinearLayout titleLayout;
    protected final TextView titleView;
    /**
     * Set through setOnTitleBarEventListener; while it is null, title clicks are dropped.
     */
    private OnTitleBarEventListener eventListener;

    public interface TitleBarCallback {
    }

    public interface OnTitleBarEventListener {
        void onTitleBarEvent(JSONObject data);
    }

    /**
     * Text button that is centred and stays hidden until a setter shows it; hide is how the text
     * setter removes it.
     */
    public static class TitleButton extends TextView {
        public TitleButton(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
        }

        public void hide() {
            setVisibility(GONE);
        }
    }

    public BaseTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        llButton = new TitleButton(context);
        lrButton = new TitleButton(context);
        rlButton = new TitleButton(context);
        rrButton = new TitleButton(context);
        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(VERTICAL);
        titleLayout.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleLayout.addView(titleView);
        // Sends {"status":"action","action":"titleClick"} to the listener; the put calls use fixed
        // keys and string values, so the catch is not expected to run.
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("status", "action");
                        data.put("action", "titleClick");
                    } catch (JSONException e) {
                    }
                    eventListener.onTitleBarEvent(data);
                }
            }
        });
        addView(llButton);
        addView(lrButton);
        // Zero width with weight 1 lets the title take all the space the four buttons leave, which
        // keeps the right buttons at the edge.
        addView(titleLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rlButton);
        addView(rrButton);
    }

    public void setOnTitleBarEventListener(OnTitleBarEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Reads the TextView even in subclasses that detach it, so there it returns the last text set
     * rather than what is on screen.
     */
    public String getWebTitle() {
        return titleView.getText().toString();
    }

    @Override
    public void setWebTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setTitleContentParams(JSONObject params) {
        // optString returns an empty string for an absent "title", so params without it clear the
        // shown title; null params change nothing.
        if (params != null) {
            setWebTitle(params.optString("title"));
        }
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public TitleBarActions getTitleContentV2() {
        // Always null here; callers must handle the absence of a V2 title-content object.
        return null;
    }

    /**
     * Bitmap form: clears any text so only the image shows, sets the bitmap as the background,
     * then shows the button.
     */
    private void setButton(TitleButton button, Bitmap icon, OnClickListener listener) {
        button.setText("");
        button.setBackgroundDrawable(new BitmapDrawable(getResources(), icon));
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }

    private void setButton(TitleButton button, String text, OnClickListener listener) {
        // Null or empty text hides the button and returns before the listener is set, so the
        // previous listener stays attached to the hidden button.
        if (TextUtils.isEmpty(text)) {
            button.hide();
            return;
        }
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }

    @Override
    public void setLLButton(Bitmap icon, OnClickListener listener) {
        setButton(llButton, icon, listener);
    }

    @Override
    public void setLLButton(String text, String iconUrl, boolean isNative, OnClickListener listener) {
        setButton(llButton, text, listener);
    }

    @Override
    public void setLRButton(Bitmap icon, OnClickListener listener) {
        setButton(lrButton, icon, listener);
    }

    @Override
    public void setLRButton(String text, String iconUrl, boolean isNative, OnClickListener listener) {
        setButton(lrButton, text, listener);
    }

    @Override
    public void setRLButton(Bitmap icon, OnClickListener listener) {
        setButton(rlButton, icon, listener);
    }

    @Override
    public void setRLButton(String text, String iconUrl, boolean isNative, OnClickListener listener) {
        setButton(rlButton, text, listener);
    }

    @Override
    public void setRRButton(Bitmap icon, OnClickListener listener) {
        setButton(rrButton, icon, listener);
    }

    @Override
    public void setRRButton(String text, String iconUrl, boolean isNative, OnClickListener listener) {
        setButton(rrButton, text, listener);
    }
}
