/*
 * Clips an image view to a rounded rectangle directly on the given canvas and, when enabled,
 * strokes a border along the same rounded shape. The content rectangle follows the view size from
 * onSizeChanged. The radius, border width, colour and border flag come from XML, fall back to the
 * field defaults, and can be changed later through setters that trigger a redraw.
 */
package com.meituan.android.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meituan.android.common.ui.R;

/**
 * 圆角图片
 */
public class RoundImageView extends AppCompatImageView {
    // 圆角个大小
    private int radius;

    // 是否需要画边框
    private boolean hasBorder = true;
    // 边框宽度(单位px)
    private int borderWidth = 1;
    // 边框颜色
    private int borderColor = 0xfff0f0f0;

    // 裁剪圆角用到的路径
    private Path clipPath;

    // 内容区域矩形
    private RectF contentRect;
    // 画边框时用到的矩形
    private RectF borderRect;
    // 画笔
    private Paint borderPaint;

    public RoundImageView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }



    /**
     * 获取xml中对应参数
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Each attribute falls back to the current field value, so the defaults are a 1px border,
        // colour 0xfff0f0f0, radius 0 and border on.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, defStyleRes);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_riv_borderWidth, borderWidth);
        borderColor = typedArray.getColor(R.styleable.RoundImageView_riv_borderColor, borderColor);
        radius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_riv_radius, radius);
        hasBorder = typedArray.getBoolean(R.styleable.RoundImageView_riv_border, hasBorder);
        typedArray.recycle();

        clipPath = new Path();
        contentRect = new RectF();
        borderRect = new RectF();
        borderPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save count restored at the end undoes the clip, so it does not affect later drawing
        // on the same canvas.
        int count = canvas.save();

        clipPath.reset();
        // A radius of 0 gives square corners.
        clipPath.addRoundRect(contentRect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);

        if (hasBorder) {
            // A stroke is centred on its path, so the rectangle is pulled in by half the width to
            // keep the whole border inside the view; a 2px border is inset 1px on each side.
            borderRect.left = contentRect.left + borderWidth / 2.0f;
            borderRect.top = contentRect.top + borderWidth / 2.0f;
            borderRect.right = contentRect.right - borderWidth / 2.0f;
            borderRect.bottom = contentRect.bottom - borderWidth / 2.0f;
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            // The border is drawn while the clip is still active, so its outer edge follows the
            // same rounded outline.
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
        }

        canvas.restoreToCount(count);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds are reset only when the size actually changes; they always start at 0,0 and span
        // the full view.
        if (w != oldw || h != oldh) {
            contentRect.left = 0;
            contentRect.top = 0;
            contentRect.bottom = h;
            contentRect.right = w;
        }
    }

    /**
     * 设置边框宽度及颜色
     */
    public void setBorder(int borderWidth, int borderColor) {
        // Width is in pixels here, while the XML dimension attribute is converted to pixels when
        // read.
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        invalidate();
    }

    /**
     * 设置是否需要边框
     */
    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        invalidate();
    }


    /**
     * 设置圆角半径
     */
    public void setRadius(int radius) {
        // In pixels, used as both the x and y radius of every corner.
        this.radius = radius;
        invalidate();
    }

}
