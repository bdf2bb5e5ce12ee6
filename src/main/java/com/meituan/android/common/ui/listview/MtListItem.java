/*
 * A horizontal list row whose inner layout depends on the itemStyle attribute. The constructor
 * reads the style, has ListItemContent build and bind a view for it, and then lets that content
 * read the remaining attributes. Text, hint, image, tag and color calls are forwarded to the
 * content, and they return null or do nothing when it is absent. Click handling is split between a
 * stored user listener and a handler that has to be installed separately.
 */
package com.meituan.android.common.ui.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.dimen.DensityUtils;
import com.meituan.android.common.ui.listview.interceptor.ClickInterceptor;
import com.meituan.android.common.ui.listview.style.ListItemContent;

public class MtListItem extends LinearLayout {

    /**
     * The declared order matches styleFromIndex for indices 0 to 4; SHOWMORE is index 7.
     */
    public static enum Style {ONELINE, TWOLINE, THREELINE, ADDRESS, QUESTION, SHOWMORE}

    private ListItemContent content;

    /**
     * Consulted by clickHandler before the user listener; when it is null, every click passes.
     */
    private ClickInterceptor clickInterceptor;
    private View.OnClickListener userClickListener;
    /**
     * 直接调用setOnClickListener(listener)只会把监听器保存到属性里，
     * 需要再调用"setOnClickListener()"才会生效；点击时先由clickInterceptor决定是否继续调用该监听器。
     * 如果不调用"setOnClickListener()"，那么之前通过"直接调用setOnClickListener"设置的函数也不会执行。
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean flag = true;//默认可以点击
            if (clickInterceptor != null)
                flag = clickInterceptor.allowClick(v);
            if (flag && userClickListener != null)
                userClickListener.onClick(v);
        }
    };

    /**
     * Raw integer from the itemStyle attribute, defaulting to 0. It is passed unchanged to
     * ListItemContent.create, while getStyle maps it through styleFromIndex.
     */
    private int itemStyle;

    public MtListItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MtListItem(Context context, AttributeSet attributeSet, int defStyle) {
        // Order matters: itemStyle must be read before initView picks the content, and content
        // only exists after initView.
        super(context, attributeSet, defStyle);
        readAttributes(context, attributeSet);
        initView(context);
        content.initAttributes(context, attributeSet);
    }

    /**
     * Indices 5, 6 and any other unlisted value fall back to ONELINE, so getStyle reports ONELINE
     * for them.
     */
    public static Style styleFromIndex(int index) {
        switch (index) {
            case 0:
                return Style.ONELINE;
            case 1:
                return Style.TWOLINE;
            case 2:
                return Style.THREELINE;
            case 3:
                return Style.ADDRESS;
            case 4:
                return Style.QUESTION;
            case 7:
                return Style.SHOWMORE;
            default:
                return Style.ONELINE;
        }
    }

    private void initView(Context context) {
        // 12dp of horizontal padding on both sides and no vertical padding.
        int padding = DensityUtils.dpToPx(context, 12.0f);

        content = ListItemContent.create(itemStyle);

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(padding, 0, padding, 0);

        View contentView = content.createView(context, this);
        content.bindView(contentView);
        addView(contentView);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.MtListItem);
        itemStyle = a.getInteger(R.styleable.MtListItem_itemStyle, 0);
        a.recycle();
    }

    public String getHint() {
        return content != null ? content.getHint() : null;
    }

    public Drawable getImage() {
        return content != null ? content.getImage() : null;
    }

    public Style getStyle() {
        return styleFromIndex(itemStyle);
    }

    /**
     * Overrides View.getTag to return the content's tag text, not the object stored by
     * View.setTag(Object).
     */
    @Override
    public String getTag() {
        return content != null ? content.getTag() : null;
    }

    public String getText() {
        return content != null ? content.getText() : null;
    }

    public void setHint(String text) {
        if (content != null) {
            content.setHint(text);
        }
    }

    public void setHintColorStyle(int colorStyle) {
        if (content != null) {
            content.setHintColorStyle(colorStyle);
        }
    }

    public void setImage(Drawable drawable) {
        if (content != null) {
            content.setImage(drawable);
        }
    }

    public void setImageSize(int size) {
        // The size is clamped to 14..22 dp before converting to px; for example 30 becomes 22 and
        // 10 becomes 14.
        size = Math.min(Math.max(size, 14), 22);

        if (content != null) {
            content.setImageSize(DensityUtils.dpToPx(getContext(), size));
        }
    }

    /**
     * 监听函数的隐藏调用
     */
    public void setOnClickListener() {
        super.setOnClickListener(clickHandler);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Only stores the listener. Replacing it after setOnClickListener() takes effect at once,
        // because clickHandler reads the field at click time.
        this.userClickListener = listener;
    }

    public void setShowMoreStyle(int colorStyle) {
        if (content != null) {
            content.setShowMoreStyle(colorStyle);
        }
    }

    /**
     * A String overload forwarded to the content; View.setTag(Object) stays separate from it.
     */
    public void setTag(String text) {
        if (content != null) {
            content.setTag(text);
        }
    }

    public void setTagColor(int color) {
        if (content != null) {
            content.setTagColor(color);
        }
    }

    public void setText(String text) {
        if (content != null) {
            content.setText(text);
        }
    }

    public void setTextColor(int colorStyle) {
        if (content != null) {
            content.setTextColor(colorStyle);
        }
    }

}
