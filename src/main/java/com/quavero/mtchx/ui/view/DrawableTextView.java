/*
 * Resizes a TextView's compound drawable to a width and height taken from XML attributes, and
 * leaves it unchanged when either value is absent.
 */
package com.quavero.mtchx.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavero.mtchx.R;

/**
 * Description ：设置drawable
 */
public class DrawableTextView extends TextView {
    /**
     * 在java代码中使用该类时的构造函数
     */
    public DrawableTextView(Context context) {
        this(context, null);
    }

    /**
     * 系统调用的构造函数
     */
    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * 动态指定样式时调用的构造函数
     */
    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        // Indices 0 and 1 are the first two DrawableTextView styleable attributes; -1 marks an
        // attribute that was not given.
        int drawableWidth = mTypedArray.getDimensionPixelSize(0,-1);
        int drawableHeight = mTypedArray.getDimensionPixelSize(1,-1);;

        Drawable [] drawables = getCompoundDrawables();
        Drawable drawable = null;
        // The loop keeps the last non-null drawable in left, top, right, bottom order, so only one
        // is resized. For example, with both a left and a right drawable, only the right one gets
        // the new bounds.
        for(Drawable d:drawables){
            if(d!= null){
                drawable = d;
            }
        }
        if(drawable != null && drawableWidth != -1 && drawableHeight != -1){
            drawable.setBounds(0,0, drawableWidth, drawableHeight);
        }
        // All four drawables are set again so the new bounds take effect; setCompoundDrawables
        // uses each drawable's bounds as already set.
        setCompoundDrawables(drawables[0],drawables[1],drawables[2],drawables[3]);
        // The TypedArray is recycled only after both sizes have been read.
        mTypedArray.recycle();
    }
}
