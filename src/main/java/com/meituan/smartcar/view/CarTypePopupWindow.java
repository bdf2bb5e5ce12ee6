/*
 * Pops up a dimmed window, a third of the screen high, that lists sixteen fixed car type codes and
 * writes the chosen one into the given EditText. The constructor builds the list first, then
 * inflates the layout and binds the list to a RecyclerView through CarTypeAdapter. Tapping an item
 * sets the text and dismisses the window, and lifting a finger above the inner car_type_layout
 * area also dismisses it.
 */
package com.meituan.smartcar.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.quavero.mtchx.R;
import com.meituan.smartcar.adapter.CarTypeAdapter;
import com.meituan.smartcar.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CarTypePopupWindow extends PopupWindow {

    private View mCarTypeView;
    private List<String> mCarTypes;

    public CarTypePopupWindow(final Activity context, final EditText editText) {

        super(context);

        // Must come before the adapter is built, because CarTypeAdapter is handed mCarTypes
        // directly.
        initCarTypes();

        LayoutInflater inflater = LayoutInflater.from(editText.getContext());
        // If no inflater is obtained, no content, size or listeners are set and the window stays
        // empty.
        if (inflater != null) {
            mCarTypeView = inflater.inflate(R.layout.popup_car_type, null);

            RecyclerView carTypeRecyclerView = (RecyclerView) mCarTypeView.findViewById(R.id.recyclerView);

            CarTypeAdapter carTypeAdapter = new CarTypeAdapter(mCarTypes);
            carTypeRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            carTypeRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            carTypeRecyclerView.setAdapter(carTypeAdapter);

            carTypeAdapter.setOnItemCarClickListener(new CarTypeAdapter.OnItemCarClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The adapter position indexes mCarTypes directly, so the list order is the
                    // order shown.
                    if (mCarTypes != null && mCarTypes.size() > 0) {
                        editText.setText(mCarTypes.get(position));
                        dismiss();
                    }
                }
            });

            // 设置弹出窗体的 View
            setContentView(mCarTypeView);

            // 设置弹出窗体的宽
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            // 设置弹出窗体的高
            setHeight(DisplayUtils.getScreenHeight(context) / 3);

            // 设置弹出窗体可点击
            setFocusable(true);

            // 设置弹出窗体的背景
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // A semi-transparent black background dims the part of the window outside the list.
            setBackgroundDrawable(dw);

            // 触碰弹出窗体内容区域上方时销毁弹出窗体
            mCarTypeView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    // The top of the inner layout, in the content view's coordinates, marks where
                    // the list starts. For example, with a top of 300, an ACTION_UP at y 120
                    // dismisses the window, while one at y 450 does not.
                    int height = mCarTypeView.findViewById(R.id.car_type_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    // Every touch is consumed, whether or not it dismisses the window.
                    return true;
                }
            });
        }
    }

    /**
     * Rebuilt on each construction. The insertion order here is what the adapter shows and what
     * the click positions map to.
     */
    private void initCarTypes() {
        mCarTypes = new ArrayList<>();
        mCarTypes.add("A1");
        mCarTypes.add("A2");
        mCarTypes.add("A3");
        mCarTypes.add("B1");
        mCarTypes.add("B2");
        mCarTypes.add("C1");
        mCarTypes.add("C2");
        mCarTypes.add("C3");
        mCarTypes.add("C4");
        mCarTypes.add("C5");
        mCarTypes.add("D");
        mCarTypes.add("E");
        mCarTypes.add("F");
        mCarTypes.add("M");
        mCarTypes.add("N");
        mCarTypes.add("P");
    }
}
