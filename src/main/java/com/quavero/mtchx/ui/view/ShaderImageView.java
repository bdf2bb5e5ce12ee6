/*
 * Base for image views whose drawing is handed to a PathHelper supplied by the subclass. The
 * helper is created lazily, initialised once from each constructor, and told about every size
 * change and every new image drawable. At draw time it may take over completely. It can also make
 * the view square by shrinking the measured size to the smaller side.
 */
package com.quavero.mtchx.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Description:圆角imageview基类
 */
public abstract class ShaderImageView extends ImageView {

    /**
     * The helper is not created in a field initialiser; getPathHelper builds it on first use, so
     * any call that reaches getPathHelper gets a helper, whatever the call order.
     */
    private PathHelper pathHelper;

    public ShaderImageView(Context context) {
        super(context);
        initPathHelper(context, null, 0);
    }

    public ShaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPathHelper(context, attrs, 0);
    }

    public ShaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPathHelper(context, attrs, defStyle);
    }

    private void initPathHelper(Context context, AttributeSet attrs, int defStyle) {
        getPathHelper().init(context, attrs, defStyle);
    }

    protected abstract PathHelper createPathHelper();

    protected PathHelper getPathHelper(){
        if (pathHelper == null){
            pathHelper = createPathHelper();
        }
        return pathHelper;
    }



    @Override
    public void onDraw(Canvas canvas) {
        // The helper's onDraw returns true when it has drawn the image itself; otherwise the
        // normal ImageView drawing runs.
        if(! getPathHelper().onDraw(canvas)){
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A square view uses the smaller measured side for both sides, e.g. 200×120 becomes
        // 120×120.
        if(getPathHelper().isSquare()){
            int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(min, min);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Set correct bitmap shader for source.
        super.onSizeChanged(w, h, oldw, oldh);
        // After the base update, the helper receives the new width and height.
        getPathHelper().onSizeChanged(w, h);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // After each image change, the helper is given whatever drawable the view now holds,
        // whether it was set as a bitmap, a drawable or a resource.
        getPathHelper().onImageDrawableReset(getDrawable());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        getPathHelper().onImageDrawableReset(getDrawable());
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        getPathHelper().onImageDrawableReset(getDrawable());
    }
}
