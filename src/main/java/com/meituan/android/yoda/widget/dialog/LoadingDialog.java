/*
 * Wraps an AlertDialog showing a progress spinner with an optional message, and delays showing it
 * through a main-thread Handler. showDelayed queues one SHOW_LOADING message 100 ms ahead unless
 * the dialog is already up or a show is pending. dismiss drops any pending message before hiding
 * the dialog, so a show followed by a dismiss within that window never puts the dialog on screen.
 * The nested LoadingBuilder picks a horizontal or iOS-style layout by type, builds its container
 * once, adds a message view on demand and creates the dialog in build.
 */
package com.meituan.android.yoda.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.theme.ThemeManager;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.util.UiUtils;

/**
 * Supply API for showing a loading view.
 */
public final class LoadingDialog {

    private AlertDialog dialog;

    /**
     * Only builders construct this; touches outside do not close the dialog, but the builders make
     * it cancelable, so the back key still does.
     */
    private LoadingDialog(AlertDialog dialog) {
        this.dialog = dialog;
        this.dialog.setCanceledOnTouchOutside(false);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void showDelayed() {
        // Repeated calls within the 100 ms window queue only one message; a new one can be queued
        // once that message is handled or removed.
        if (!isShowing() && !handler.hasMessages(SHOW_LOADING)) {
            handler.sendMessageDelayed(handler.obtainMessage(SHOW_LOADING), LOADING_TIME_FRAME);
        }
    }

    /**
     * 返回是否调用过dismiss
     */
    public boolean dismiss() {
        // Removing the pending message first stops a queued show from firing after this dismiss.
        handler.removeMessages(SHOW_LOADING);
        boolean hasCalledDismiss = false;
        if (isShowing()) {
            dialog.dismiss();
            hasCalledDismiss = true;
        }
        // True only when a visible dialog was hidden; cancelling a pending show by itself returns
        // false, which lets callers fall back to other handling.
        return hasCalledDismiss;
    }

    private final static int SHOW_LOADING = 11;
    private static final long LOADING_TIME_FRAME = 100;

    /**
     * Bound to the main looper, so dialog.show runs on the UI thread; the anonymous handler
     * reaches dialog through the enclosing instance.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_LOADING:
                    if (!isShowing()) {
                        dialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Subclasses set container and builder in their constructors; setMessage relies on addMessage
     * to create messageView and place it in container.
     */
    public static abstract class LoadingBuilder {

        protected Context context;
        protected TextView messageView;
        protected LinearLayout container;
        protected AlertDialog.Builder builder;

        protected LoadingBuilder(Activity con) {
            this.context = con;
        }

        /**
         * ORIENTATION_HORIZONTAL tints the spinner with the theme's progress color;
         * ORIENTATION_IOS and any other value get the iOS-style builder.
         */
        public static LoadingBuilder create(Activity context, int type) {
            LoadingBuilder builder;
            switch (type) {
                case ORIENTATION_HORIZONTAL:
                    builder = new HorizontalLoadingBuilder(context, ThemeManager.getTheme().getProgressColor());
                    break;
                case ORIENTATION_IOS:
                    builder = new IosLoadingBuilder(context);
                    break;
                default:
                    builder = new IosLoadingBuilder(context);
            }

            return builder;
        }

        //配置消息   ios类型默认在底部，其余类型默认在右侧
        abstract LoadingBuilder addMessage();

        public LoadingBuilder setMessage(String message) {
            // Null or empty text is ignored, so no message view is added.
            if (!TextUtils.isEmpty(message)) {
                // The view is created on the first call, or again if it has no parent; later calls
                // only change its text.
                if (messageView == null || messageView.getParent() == null) {
                    addMessage();
                }
                messageView.setText(message);
            }
            return this;
        }

        /**
         * Creates the AlertDialog from the configured builder, so setMessage must come before this
         * for the text to appear.
         */
        public LoadingDialog build() {
            return new LoadingDialog(builder.create());
        }
    }

    private static class HorizontalLoadingBuilder extends LoadingBuilder {

        /**
         * 30dp at the sides and 20dp top and bottom; the casts drop any fraction of a pixel.
         */
        private static final int sidePadding = (int) CommonUtils2.dipToPx(30);
        private static final int verticalPadding = (int) CommonUtils2.dipToPx(20);

        private HorizontalLoadingBuilder(Activity context, int progressTintColor) {
            super(context);
            container = new LinearLayout(this.context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER_VERTICAL);
            container.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
            // The container is the dialog's whole content; the spinner is added first, so the
            // message lands to its right.
            builder = new AlertDialog.Builder(context).setCancelable(true).setView(container);
            ProgressBar progress = new ProgressBar(context);
            UiUtils.tintProgressBar(progress, progressTintColor);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            container.addView(progress, lp);
        }

        @Override
        LoadingBuilder addMessage() {
            messageView = new AppCompatTextView(context);
            LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textLayout.gravity = Gravity.CENTER_VERTICAL;
            // A left margin equal to the side padding puts 30dp between the spinner and the text.
            textLayout.leftMargin = sidePadding;
            container.addView(messageView, textLayout);
            return this;
        }
    }

    private static class IosLoadingBuilder extends LoadingBuilder {

        /**
         * verticalPadding is 15dp + 10dp = 25dp and is used while no message is shown; addMessage
         * lowers top and bottom padding to innerPadding.
         */
        private static final int outerPadding = (int) CommonUtils2.dipToPx(30f);
        private static final int innerPadding = (int) CommonUtils2.dipToPx(15f);
        private static final int horizontalPadding = outerPadding;
        private static final int verticalPadding = innerPadding + (int) CommonUtils2.dipToPx(10f);

        private IosLoadingBuilder(Activity context) {
            super(context);
            container = new LinearLayout(this.context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            // Uses its own background drawable and dialog style; the spinner is a fixed 45dp
            // square with a rotating drawable.
            container.setBackgroundResource(R.drawable.yoda_dialog_ios_bg);
            builder = new AlertDialog.Builder(context, R.style.YodaAlertDialogStyle_IOSLoading).setCancelable(true).setView(container);
            ProgressBar progress = new ProgressBar(context);
            progress.setIndeterminateDrawable(CommonUtils2.getDrawableRes(R.drawable.yoda_dialog_ios_anim_rotation));
            progress.setIndeterminate(true);
            int progress_size = (int) CommonUtils2.dipToPx(45);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(progress_size, progress_size);
            container.addView(progress, lp);
            container.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }

        @Override
        LoadingBuilder addMessage() {
            messageView = new AppCompatTextView(context);
            // -1 is the color int 0xFFFFFFFF, opaque white.
            messageView.setTextColor(-1);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
            LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textLayout.gravity = Gravity.CENTER_HORIZONTAL;
            textLayout.topMargin = (int) (CommonUtils2.dipToPx(10f));
            container.addView(messageView, textLayout);
            // With a message, vertical padding drops from 25dp to 15dp and the text sits 10dp
            // below the spinner.
            container.setPadding(outerPadding, innerPadding, outerPadding, innerPadding);
            return this;
        }
    }

    /**
     * Values accepted by LoadingBuilder.create.
     */
    public final static int ORIENTATION_HORIZONTAL = 0;
    public final static int ORIENTATION_IOS = 1;
}
