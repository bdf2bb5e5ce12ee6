/*
 * Shows a vertical stack of title and content rows, one inflated row per data item that has both
 * texts. setTextDataList passes each item to addItemView, which skips incomplete items and appends
 * the rest. Rows already present are kept, so a second call adds to them.
 */
package com.meituan.smartcar.ui.dayrent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavero.mtchx.R;

import java.util.List;

public class MultiLineTextView extends LinearLayout {

    public MultiLineTextView(Context context) {
        this(context, null);
    }

    public MultiLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains to this one. Because the orientation is set after super, the
        // stack is vertical even if the XML says otherwise.
        setOrientation(VERTICAL);
    }

    private void addItemView(TextItem item) {
        // An item with a null or empty title or content is dropped. For example, ("Fee", "")
        // produces no row.
        if (item == null || TextUtils.isEmpty(item.getTitle()) || TextUtils.isEmpty(item.getContent())) {
            return;
        }
        // Inflating with this layout as parent, but not attached, gives the row this container's
        // layout params. addView then attaches it exactly once.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_multi_line_text, this, false);
        ((TextView)view.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView)view.findViewById(R.id.tv_content)).setText(item.getContent());
        addView(view);
    }

    public void setTextDataList(List<TextItem> data) {
        // A null or empty list leaves the current rows untouched; it does not clear them.
        if (data == null || data.isEmpty()) {
            return;
        }
        for (TextItem item : data) {
            addItemView(item);
        }
    }

    public static class TextItem {
        private String title;
        private String content;

        public TextItem(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

}
