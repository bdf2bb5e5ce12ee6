/*
 * Draws an update progress animation: a person bitmap slides left to right with the reported
 * progress, while a left and a right bitmap, placed at a fixed fraction of the person's width, bob
 * in mirrored arcs. A Handler runnable advances a three-step frame index every 80 ms and asks for
 * a redraw. onDraw uses that index to read points that Orbit computed once on a small circle.
 * Callers feed values through setProcess, and reaching 100 stops the runnable and draws the side
 * bitmaps at rest.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.common.ui.R;

public class UpdateDialogView extends View {

    private Paint paint;

    private int progressPx;

    private int personX;

    /**
     * Pixel span that the progress is mapped across, not a maximum percentage; it is set together
     * with progress in setProcess.
     */
    private int maxProgress;

    /**
     * Percent complete; onDraw divides by 100, and exactly 100 ends the animation.
     */
    private int progress;

    /**
     * Index 0, 1 or 2 into Orbit's precomputed points, advanced only by frameRunnable.
     */
    private int frame = 0;

    private Runnable frameRunnable;

    private Bitmap personBitmap;

    private Bitmap leftBitmap;

    private Bitmap rightBitmap;

    private int personHeight;

    private int personWidth;

    private int leftHeight;

    private int rightHeight;

    private int leftY;

    private int rightY;

    /**
     * Orbit radius of 6 dp in pixels, also added back to the orbit's y in onDraw.
     */
    private int radius;

    private Handler handler;

    private Orbit orbit;

    public UpdateDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UpdateDialogView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        try {
            // The bitmaps, handler and animation are set up only at runtime, so the layout editor
            // preview skips them.
            if (!isInEditMode()) {
                radius = com.meituan.android.common.ui.dimen.DensityUtils.dpToPx(context, 6);
                loadBitmaps();
                initPaint();

                orbit = new Orbit(Math.toRadians(30), radius);

                handler = new Handler();

                frameRunnable = new Runnable() {

                    @Override
                    public void run() {

                        // Cycles 0, 1, 2, 0 and reposts itself, so it keeps ticking until
                        // stopAnimation removes it.
                        frame++;
                        if (frame >= 3) {
                            frame = 0;
                        }
                        postInvalidate();
                        handler.postDelayed(this, 80);
                    }
                };

                handler.postDelayed(frameRunnable, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    private void loadBitmaps() {
        personBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.commonui_update_anim_person)).getBitmap();
        personWidth = personBitmap.getWidth();
        personHeight = personBitmap.getHeight();

        leftBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.commonui_update_anim_left)).getBitmap();
        leftHeight = leftBitmap.getHeight();

        rightBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.commonui_update_anim_right)).getBitmap();
        rightHeight = rightBitmap.getHeight();

        int offset = com.meituan.android.common.ui.dimen.DensityUtils.dpToPx(getContext(), 1);
        // Top edge that puts each side bitmap's bottom 1 dp below the person's bottom; onMeasure
        // reserves the extra height.
        leftY = personHeight - leftHeight + offset;
        rightY = personHeight - rightHeight + offset;
    }

    /**
     * Removes the pending tick and clears the runnable, so a second call does nothing.
     */
    public void stopAnimation() {
        if (frameRunnable != null) {
            handler.removeCallbacks(frameRunnable);
            frameRunnable = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: maxProgress 700 and progress 50 give 350; with personWidth 140 the clamp window
        // is 20 to 680, so personX is 350, while progress 2 gives 14 and pins personX to 0.
        progressPx = maxProgress * progress / 100;
        if (progressPx < (personWidth / 7)) {
            personX = 0;
        } else if (progressPx > (maxProgress - (personWidth / 7))) {
            personX = maxProgress - (personWidth / 7);
        } else {
            personX = progressPx;
        }

        // With radius 18 px and 1 dp = 3 px, frames 0 and 2 give y -15 and focusY 0, and frame 1
        // gives y -18 and focusY -3, so the side bitmaps dip 3 px on the middle frame.
        int focusY = orbit.getY(frame) + radius
                - com.meituan.android.common.ui.dimen.DensityUtils.dpToPx(getContext(), 1);
        int leftFocusOffsetX = orbit.getX(frame);
        // The right bitmap moves opposite the left one; with radius 18 px, the left x offsets run
        // about -9, 0, 9 and the right ones 9, 0, -9.
        int rightFocusOffsetX = 0 - leftFocusOffsetX;
        // At completion the runnable is removed and all offsets are zeroed, so both side bitmaps
        // are drawn at their resting place.
        if (progress == 100) {
            // 播放完毕
            stopAnimation();
            focusY = 0;
            leftFocusOffsetX = 0;
            rightFocusOffsetX = 0;
        }

        canvas.drawBitmap(personBitmap, personX, 0, paint);
        // Both side bitmaps share one anchor, 37/110 of the person's width from its left edge, and
        // differ only by their x offsets.
        canvas.drawBitmap(leftBitmap, (personX + (personWidth * 37 / 110) + leftFocusOffsetX),
                (leftY - focusY), paint);
        canvas.drawBitmap(rightBitmap,
                personX + (personWidth * 37 / 110) + rightFocusOffsetX, rightY - focusY, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vw = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height ignores the measure spec: the person's height plus the taller side bitmap, which
        // leaves room below for leftY and rightY.
        int vh = personHeight + Math.max(leftHeight, rightHeight);
        setMeasuredDimension(vw, vh);
    }

    /**
     * Stores both values and schedules a redraw; all position math happens in onDraw.
     */
    public void setProcess(int process, int max) {
        this.progress = process;
        this.maxProgress = max;
        postInvalidate();
    }

    /**
     * Holds three fixed points on a circle, computed once in the constructor so each frame is an
     * array lookup.
     */
    class Orbit {

        private double[] angles = new double[3];

        /**
         * At 3π/2, frame 1 sits at cos 0 and sin -1 times the radius, and frames 0 and 2 lie
         * symmetric around it.
         */
        private double startAngle = 3D * Math.PI / 2;

        private int radius;

        private int[] xs = new int[3];

        private int[] ys = new int[3];

        public Orbit(double deltaAngle, int radius) {
            this.radius = radius;

            // 第0帧对应的点
            angles[0] = startAngle - deltaAngle;
            // 第1帧对应的点
            angles[1] = startAngle;
            // 第2帧对应的点
            angles[2] = startAngle + deltaAngle;

            computeXs();
            computeYs();
        }

        private int xAt(double angle) {
            // The cast truncates toward zero, so offsets are whole pixels.
            return (int) (radius * Math.cos(angle));
        }

        private void computeXs() {
            xs[0] = xAt(angles[0]);
            xs[1] = xAt(angles[1]);
            xs[2] = xAt(angles[2]);
        }

        private int yAt(double angle) {
            return (int) (radius * Math.sin(angle));
        }

        private void computeYs() {
            ys[0] = yAt(angles[0]);
            ys[1] = yAt(angles[1]);
            ys[2] = yAt(angles[2]);
        }

        public int getX(int frame) {
            return xs[frame];
        }

        public int getY(int frame) {
            return ys[frame];
        }
    }
}
