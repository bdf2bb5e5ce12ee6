/*
 * An image view with rounded corners. It renders itself into an offscreen ARGB bitmap, erases a
 * wedge at each corner with a DST_OUT paint, then copies the bitmap onto the real canvas. The
 * corner size starts at 5 and is multiplied by the screen density in init. Each draw allocates a
 * full-size bitmap and recycles it afterwards.
 */
package com.meituan.smartcar.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundAngleImageView extends AppCompatImageView {
    /**
     * Stored in dp until init scales it; for example, at density 3 it becomes 15 px.
     */
    private int cornerWidth = 5;
    private int cornerHeight = 5;
    private Paint paint;
    private Paint bitmapPaint;

    public RoundAngleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

             /* 把dp转换成px */
        float density = context.getResources().getDisplayMetrics().density;
        cornerWidth = (int) (cornerWidth * density);
        cornerHeight = (int) (cornerHeight * density);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // With DST_OUT, whatever this paint covers is made transparent in the destination; the
        // colour has no effect, only the coverage does.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapPaint = new Paint();
        // A paint with no transfer mode draws the bitmap over the canvas normally, so the erased
        // corners let the background show through.
        bitmapPaint.setXfermode(null);

    }

    /**
     * The path runs from (0,h) to the corner point (0,0) to (w,0), then follows the ellipse from
     * its top point (-90 degrees) back 90 degrees to its left point at (0,h). The filled area is
     * the wedge outside the arc.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, cornerHeight);
        path.lineTo(0, 0);
        path.lineTo(cornerWidth, 0);
        RectF oval = new RectF(0, 0, cornerWidth * 2, cornerHeight * 2);
        path.arcTo(oval, -90, -90);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Goes from (0,H-h) down to the corner and across to (w,H), then arcs from the ellipse's
     * bottom point (90 degrees) forward to its left point, returning to (0,H-h).
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - cornerHeight);
        path.lineTo(0, getHeight());
        path.lineTo(cornerWidth, getHeight());
        RectF oval = new RectF(0, getHeight() - cornerHeight * 2, cornerWidth * 2, getHeight());
        path.arcTo(oval, 90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Goes from (W,h) up to the corner and across to (W-w,0), then arcs from the ellipse's top
     * point forward 90 degrees to its right point at (W,h).
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), cornerHeight);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerWidth, 0);
        RectF oval = new RectF(getWidth() - cornerWidth * 2, 0, getWidth(),
                cornerHeight * 2);
        path.arcTo(oval, -90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Goes from (W-w,H) across to the corner and up to (W,H-h), then arcs from the ellipse's right
     * point (0 degrees) to its bottom point back at (W-w,H).
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - cornerWidth, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerHeight);
        RectF oval = new RectF(getWidth() - cornerWidth * 2, getHeight() - cornerHeight
                * 2, getWidth(), getHeight());
        path.arcTo(oval, 0, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, so a
        // view that has not been laid out draws plainly, without corners.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        // Render into an offscreen bitmap, cut the corners out, then copy to the real canvas
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmap);
        // The image has to be drawn before the corners are erased; the DST_OUT paths only clear
        // pixels that are already there.
        super.draw(canvas2);
        drawTopLeftCorner(canvas2);
        drawBottomLeftCorner(canvas2);
        drawTopRightCorner(canvas2);
        drawBottomRightCorner(canvas2);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // The bitmap is released straight after copying, so no pixel memory carries over between
        // frames.
        bitmap.recycle();
    }
}
