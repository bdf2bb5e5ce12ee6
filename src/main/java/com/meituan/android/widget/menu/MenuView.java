/*
 * Lays out a vertical list of menu entries (titles, key/value rows and separators), wrapping text
 * to the view width. onMeasure and onDraw walk the list with the same rules. Each entry adds its
 * wrapped text height plus padding between entries, and each separator adds a fixed gap, so the
 * measured height matches what is drawn. setMenuItems supplies the list and requests a new layout;
 * without a list the view measures 0x0.
 */
package com.meituan.android.widget.menu;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.common.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制菜单条目（标题、分隔符、名称与价格）的自定义View。
 *
 */
public class MenuView extends View {

    private float sepPadding; // 菜单分隔符的上下Padding
    private float titlePadding; // 标题文字的上下Padding
    private float contentPadding; // 内容文字的上下Padding
    private float pricePadding; // 价格文字的左右Padding
    /**
     * Added between the wrapped lines of one entry, not after the last line.
     */
    private float lineSpacing; // 行距

    private Paint titlePaint;
    private Paint contentPaint;

    /**
     * Set only through setMenuItems; it stays null until then, which makes the view 0x0.
     */
    private List<MenuItem2> items;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mtMenuViewStyle);
    }

    /**
     * Resource dimensions and colors give the defaults, and MenuView attributes from the layout or
     * defStyle override them; both paints share one default text size.
     */
    public MenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources res = context.getResources();
        float commonTextSize = res.getDimension(R.dimen.commonui_menu_view_text_size);

        int commonTitleColor = res.getColor(R.color.commonui_menu_view_title_color);
        int commonContentColor = res.getColor(R.color.commonui_menu_view_content_color);

        float defaultSepPadding = res.getDimension(R.dimen.commonui_menu_view_sep_padding);
        float defaultTitlePadding = res.getDimension(R.dimen.commonui_menu_view_title_padding);
        float defaultContentPadding = res.getDimension(R.dimen.commonui_menu_view_content_padding);
        float defaultPricePadding = res.getDimension(R.dimen.commonui_menu_view_price_padding);
        float defaultLineSpacing = res.getDimension(R.dimen.commonui_menu_view_line_spacing);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MenuView,
                defStyle, 0);

        sepPadding = ta.getDimension(R.styleable.MenuView_sepPadding, defaultSepPadding);
        titlePadding = ta.getDimension(R.styleable.MenuView_menuTitlePadding, defaultTitlePadding);
        contentPadding = ta.getDimension(R.styleable.MenuView_contentPaddingMenuView, defaultContentPadding);
        pricePadding = ta.getDimension(R.styleable.MenuView_pricePadding, defaultPricePadding);
        lineSpacing = ta.getDimension(R.styleable.MenuView_lineSpacing, defaultLineSpacing);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(ta.getDimension(R.styleable.MenuView_titleSize, commonTextSize));
        titlePaint.setColor(ta.getColor(R.styleable.MenuView_titleColor, commonTitleColor));

        contentPaint = new Paint();
        contentPaint.setAntiAlias(true);
        contentPaint.setTextSize(ta.getDimension(R.styleable.MenuView_contentSize, commonTextSize));
        contentPaint.setColor(ta.getColor(R.styleable.MenuView_contentColor, commonContentColor));

        ta.recycle();
    }

    /**
     * n wrapped lines take n line heights plus n-1 spacings: 3 lines of height 20 with spacing 4
     * give 68.
     */
    private float measureHeight(String text, float width, Paint textPaint){
        List<String> l = wrapText(text, width, textPaint);
        float textHeight = textPaint.descent() - textPaint.ascent();
        return l.size() * textHeight + (l.size() - 1) * lineSpacing;
    }

    /**
     * Splits text into lines no wider than width. A chunk is also cut at a newline found after its
     * first character, and that newline is dropped.
     */
    private List<String> wrapText(String string, float width, Paint textPaint) {

        List<String> result = new ArrayList<String>();

        int length = string.length();
        int begin = 0;
        float[] measuredWidth = new float[1];

        while (begin < length)
        {
            int next = textPaint.breakText(string, begin, length, true, width, measuredWidth);
            // Forces progress by one character when not even one fits, so the loop always ends.
            next = Math.max(next, 1);

            int si = string.substring(begin, begin + next).indexOf('\n');
            if (si > 0){
                result.add(string.substring(begin, begin + si));
                begin += si + 1;
                continue;
            }

            result.add(string.substring(begin, begin + next));

            begin += next;
        }

        // 最后一行只有一个右括号时，把它并入上一行
        if (result.size() > 1){
            // For example, lines "价格(含税" and ")" become the single line "价格(含税)", even if the
            // joined line exceeds the width.
            String temp = result.get(result.size() - 1);
            if ("）".equals(temp) || ")".equals(temp)){
                result.remove(result.size() - 1);
                result.add(result.remove(result.size() - 1) + temp);
            }
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (items != null) {
            int horizontalBound = getMeasuredWidth();
            int leftEdge = this.getPaddingLeft();
            int rightEdge = this.getPaddingRight();
            // yPos is the top of the next entry; each line's baseline is yPos minus ascent plus
            // the offset gathered so far.
            float yPos = this.getPaddingTop();
            for (int i = 0; i < items.size(); i++) {
                MenuItem2 item = items.get(i);
                if (item instanceof SeparatorItem) {
                    yPos += sepPadding;
                } else if (item instanceof TextItem) {
                    TextItem textItem = (TextItem) item;
                    List<String> titles = this.wrapText(textItem.getText(), horizontalBound
                            - leftEdge - rightEdge, titlePaint);
                    // Entries after the first get titlePadding above them and all but the last get
                    // it below, so middle entries get two paddings, as in onMeasure.
                    float offset = 0;
                    if(i > 0){
                        offset += titlePadding;
                    }
                    for (int j = 0; j < titles.size(); j++) {
                        canvas.drawText(titles.get(j), leftEdge, yPos - titlePaint.ascent() + offset, titlePaint);
                        offset += titlePaint.descent() - titlePaint.ascent();
                        if (j < titles.size() - 1) {
                            offset += lineSpacing;
                        }
                    }
                    yPos += offset;
                    if (i < items.size() - 1) {
                        yPos += titlePadding;
                    }
                } else if (item instanceof KeyValueItem) {
                    KeyValueItem keyValueItem = (KeyValueItem) item;
                    String key = keyValueItem.getKey();
                    String value = keyValueItem.getValue();

                    float valueWidth = contentPaint.measureText(value);
                    // Keys wrap in the width left after the value and pricePadding, so a long name
                    // wraps instead of running into the price.
                    List<String> keys = this.wrapText(key, horizontalBound
                            - leftEdge - pricePadding - valueWidth - rightEdge, contentPaint);

                    float offset = 0;
                    if(i > 0){
                        offset += contentPadding;
                    }

                    // The value sits on the first key line's baseline and ends the left padding
                    // short of the measured width.
                    canvas.drawText(value, horizontalBound - leftEdge - valueWidth,
                            yPos - contentPaint.ascent() + offset, contentPaint);
                    for (int j = 0; j < keys.size(); j++) {
                        canvas.drawText(keys.get(j), leftEdge, yPos - contentPaint.ascent() + offset,
                                contentPaint);
                        offset += contentPaint.descent() - contentPaint.ascent();
                        if (j < keys.size() - 1) {
                            offset += lineSpacing;
                        }
                    }
                    yPos += offset;
                    if (i < items.size() - 1) {
                        yPos += contentPadding;
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (items == null) {
            setMeasuredDimension(0, 0);
        } else {
            // Takes the spec size whatever its mode, so the width always comes from the parent.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int leftEdge = this.getPaddingLeft();
            int rightEdge = this.getPaddingRight();
            int topEdge = this.getPaddingTop();
            int bottomEdge = this.getPaddingBottom();
            float yPos = 0;
            yPos += topEdge;
            for (int i = 0; i < items.size(); i++) {
                MenuItem2 item = items.get(i);
                if (item instanceof SeparatorItem) {
                    yPos += sepPadding;
                } else if (item instanceof TextItem) {
                    TextItem textItem = (TextItem) item;
                    float textHeight = this.measureHeight(textItem.getText(), width - leftEdge - rightEdge, titlePaint);
                    yPos += textHeight;
                    // First and last entries get one padding and middle ones get two: three titles
                    // with padding 8 add 8+16+8 = 32, matching onDraw.
                    if (i == 0 || i == items.size() - 1) {
                        yPos += titlePadding;
                    } else {
                        yPos += 2 * titlePadding;
                    }
                } else if (item instanceof KeyValueItem) {
                    KeyValueItem keyValueItem = (KeyValueItem) item;
                    float valueWidth = contentPaint.measureText(keyValueItem.getValue());
                    float keyHeight = this.measureHeight(keyValueItem.getKey(),
                            width - leftEdge - pricePadding - valueWidth - rightEdge, contentPaint);
                    yPos += keyHeight;
                    if (i == 0 || i == items.size() - 1) {
                        yPos += contentPadding;
                    } else {
                        yPos += 2 * contentPadding;
                    }
                }
            }
            yPos += bottomEdge;
            setMeasuredDimension(width, (int) yPos);
        }
    }

    /**
     * A null list is ignored and the previous list kept. The list is held by reference, so later
     * changes to it show after the next layout.
     */
    public void setMenuItems(List<MenuItem2> items) {
        if(items != null) {
            this.items = items;
            this.requestLayout();
        }
    }
}
