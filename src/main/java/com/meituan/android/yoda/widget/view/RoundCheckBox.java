/*
 * Draws a round check box by hand. Unchecked, it scales a normal bitmap into the padded bounds;
 * checked, it fills a circle with the paint colour and overlays a checked bitmap. The normal
 * bitmap loads in every constructor, while the paint and the checked bitmap are created lazily on
 * the first checked draw. setChecked changes the state, redraws, and posts the new value to a
 * listener when one is set. Measuring forces a square, 20 dp by default, and layout refreshes the
 * padded bounds the bitmaps are drawn into.
 */
package com.meituan.android.yoda.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.listener.ResultCallback;
import com.meituan.android.yoda.util.CommonUtils2;

/**
 * 1. 不使用 button 等原生实现
 * 2. 默认宽高为 20dp
 */
public class RoundCheckBox extends View {

    private Bitmap normalBitmap = null;
    private Bitmap checkedBitmap = null;

    private Paint paint = null;
    /**
     * Padded drawing rectangle, updated in onLayout. It is empty until the first layout, so the
     * bitmaps have no area before then.
     */
    private RectF bounds = new RectF();

    private ResultCallback<Boolean> checkListener = null;
    private boolean checked = false;

    public RoundCheckBox(final Context context) {
        super(context);

        this.loadNormalBitmap();
    }

    public RoundCheckBox(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.loadNormalBitmap();
    }

    public RoundCheckBox(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.loadNormalBitmap();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundCheckBox(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.loadNormalBitmap();
    }

    private void loadNormalBitmap() {
        try {
            // A failed decode leaves normalBitmap null, and onDraw then draws nothing in the
            // unchecked state.
            this.normalBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.yoda_roundcheckbox_bg_normal);
        } catch (Exception ignored) {
            // file resource not found
        }
    }

    private void initCheckedResources() {
        if (this.paint == null) {
            // Applies the default fill colour only when setCheckColor has not already created a
            // paint.
            this.setPaintColor(Color.parseColor("#06c1ae"));
        }

        if (this.checkedBitmap == null) {
            this.checkedBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.yoda_drawable_roundcheckbox_bg_checked);
        }
    }

    private void setPaintColor(int color) {
        // Builds a fresh Paint on every call, so the last colour set replaces any earlier one.
        this.paint = new Paint();
        this.paint.setColor(color);
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
    }

    final void notifyChecked() {
        // Reads checked when the posted call runs, so two quick toggles both report the latest
        // state.
        this.checkListener.onResult(this.checked);
    }

    public RoundCheckBox setCheckColor(int color) {
        this.setPaintColor(color);
        this.invalidate();
        return this;
    }

    public RoundCheckBox setChecked(final boolean checked) {
        // Setting the current state again does nothing: there is no callback and no redraw.
        if (this.checked != checked) {
            this.checked = checked;
            if (this.checkListener != null) {
                this.post(this::notifyChecked);
            }
            this.invalidate();
        }
        return this;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (!this.checked) {
            if (this.normalBitmap != null) {
                canvas.drawBitmap(this.normalBitmap, null, this.bounds, null);
            }
        } else {
            this.initCheckedResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later the circle spans the whole view and ignores padding; older
                // versions fill the padded bounds instead.
                canvas.drawArc(0, 0, this.getWidth(), this.getHeight(), 0, 360, true, this.paint);
            } else {
                canvas.drawArc(this.bounds, 0, 360, true, this.paint);
            }
            if (this.checkedBitmap != null) {
                canvas.drawBitmap(this.checkedBitmap, null, this.bounds, null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        //获取宽的模式
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        //获取宽的尺寸
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        //获取高的模式
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        //获取高的尺寸
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        //分别对宽高进行处理
        if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.UNSPECIFIED) {
            //如果宽是包裹内容  默认大小是20dp
            width = (int) CommonUtils2.dipToPx(20f);
        } else {
            width = widthSpecSize;
        }
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            //如果高是包裹内容 默认高度也是20dp
            height = (int) CommonUtils2.dipToPx(20f);
        } else {
            height = heightSpecSize;
        }
        // Both sides take the smaller value, which keeps the box square. An exact 100 px width
        // with a wrap-content height at density 2 gives 40 by 40.
        width = height = height > width ? width : height;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed when the position or size changes, inset by the padding on every side.
        if (changed) {
            this.bounds.set(this.getPaddingLeft(), this.getPaddingTop(), this.getWidth() - this.getPaddingRight(), this.getHeight() - this
                    .getPaddingBottom());
        }
    }
}
