/*
 * Gives an image view rounded corners by running the normal ImageView drawing into an offscreen
 * bitmap clipped to a rounded rectangle, then copying that bitmap onto the real canvas. The bitmap
 * is made in onSizeChanged and reused every frame. The radius is kept in pixels, read from XML
 * with a 2dp default, and saved and restored with the instance state.
 */
package com.meituan.android.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.meituan.android.common.ui.R;

public class MtRoundImageView extends AppCompatImageView {
    /**
     * Held in pixels; setBorderRadius takes dp and converts.
     */
    private int borderRadius;
    private RectF rect = new RectF();
    private Path clipPath = new Path();
    private Paint paint;
    private Canvas offscreenCanvas;
    private Bitmap offscreenBitmap;

    public MtRoundImageView(Context context) {
        this(context, null);
    }

    public MtRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Anti-aliasing and bitmap filtering smooth the result when the offscreen bitmap is copied
        // onto the screen canvas.
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.offscreenCanvas = new Canvas();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MtRoundImageView);
        // The default radius is 2dp.
        this.borderRadius = typedArray.getDimensionPixelSize(R.styleable.MtRoundImageView_borderRadius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, this.getResources().getDisplayMetrics()));
        typedArray.recycle();
    }

    /**
     * The result is truncated to an int.
     */
    public int dpToPx(int dp) {
        // At density 1.5, dpToPx(3) gives 4.5, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    protected void onDraw(Canvas canvas) {
        // With no drawable, this method draws nothing at all.
        if (this.getDrawable() != null) {
            // 先在离屏画布上按圆角裁剪绘制，再把结果位图画到目标画布上
            this.clipPath.reset();
            this.rect.set(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
            this.clipPath.addRoundRect(this.rect, (float) this.borderRadius, (float) this.borderRadius, Path.Direction.CW);
            // Clearing to transparent stops the previous frame from showing where the new content
            // does not cover.
            this.offscreenBitmap.eraseColor(Color.TRANSPARENT);
            int saveCount = this.offscreenCanvas.save();
            this.offscreenCanvas.clipPath(this.clipPath);
            super.onDraw(this.offscreenCanvas);
            // Restoring after each frame removes the clip, so clips do not build up on the reused
            // offscreen canvas.
            this.offscreenCanvas.restoreToCount(saveCount);
            canvas.drawBitmap(this.offscreenBitmap, 0.0F, 0.0F, this.paint);
        }
    }

    protected void onRestoreInstanceState(Parcelable parcelable) {
        if (parcelable instanceof Bundle) {
            Bundle bundle = (Bundle) parcelable;
            // The Bundle written by onSaveInstanceState holds the superclass state under its own
            // key, which is unwrapped before being passed up.
            super.onRestoreInstanceState(((Bundle) parcelable).getParcelable("state_instance"));
            this.borderRadius = bundle.getInt("state_border_radius");
        } else {
            super.onRestoreInstanceState(parcelable);
        }

    }

    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("state_instance", super.onSaveInstanceState());
        bundle.putInt("state_border_radius", this.borderRadius);
        return bundle;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real change to a nonzero size creates a new ARGB_8888 bitmap, which the offscreen
        // canvas then draws into.
        if ((w != oldw || h != oldh) && w != 0 && h != 0) {
            this.offscreenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            this.offscreenCanvas.setBitmap(this.offscreenBitmap);
        }

    }

    public void setBorderRadius(int radiusDp) {
        int radiusPx = this.dpToPx(radiusDp);
        // No redraw when the converted value equals the current radius: 3dp at density 2 is 6px,
        // so a second call with 3 does nothing.
        if (this.borderRadius != radiusPx) {
            this.borderRadius = radiusPx;
            this.invalidate();
        }

    }
}
