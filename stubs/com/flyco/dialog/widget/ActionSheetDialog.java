// Stand-in for FlycoDialog's ActionSheetDialog (com.flyco.dialog, not served): a title, a list of items and a
// cancel button; picking an item reports it to the OnOperItemClickL. Plain views, no animation.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public class ActionSheetDialog extends Dialog {
    private final TextView titleView;
    private final TextView cancelView;
    private final ListView listView;
    private int itemTextColor = Color.BLACK;
    private float itemTextSize = 16f;
    private OnOperItemClickL onOperItemClickL;

    /**
     * The animateView argument is not used by this stub.
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setPadding(24, 24, 24, 24);
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(itemTextColor);
                view.setTextSize(itemTextSize);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        cancelView = new TextView(context);
        cancelView.setPadding(24, 24, 24, 24);
        cancelView.setText(android.R.string.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(titleView);
        root.addView(listView);
        root.addView(cancelView);
        setContentView(root);
    }

    public ActionSheetDialog title(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public ActionSheetDialog titleBgColor(int color) {
        titleView.setBackgroundColor(color);
        return this;
    }

    public ActionSheetDialog titleTextColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public ActionSheetDialog itemTextColor(int color) {
        itemTextColor = color;
        return this;
    }

    /**
     * The colour is ignored here, so pressed items keep the default list highlight, while the
     * library paints pressed items in this colour.
     */
    public ActionSheetDialog itemPressColor(int color) {
        return this;
    }

    public ActionSheetDialog cancelTextColor(int color) {
        cancelView.setTextColor(color);
        return this;
    }

    public ActionSheetDialog itemTextSize(float size) {
        itemTextSize = size;
        return this;
    }

    public ActionSheetDialog layoutAnimation(LayoutAnimationController controller) {
        listView.setLayoutAnimation(controller);
        return this;
    }

    public ActionSheetDialog cancelText(String text) {
        cancelView.setText(text);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }
}
