/*
 * Shows a full-width popup with the number and a cancel item, both wired to one caller-supplied
 * listener, which must tell them apart by view id.
 */
package com.quavero.mtchx.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavero.mtchx.R;

/**
 * 拨打电话弹窗：显示号码（call_no）和取消（call_cancel），点击交给页面的监听
 */
public class PhoneCallPopup extends PopupWindow {

    public PhoneCallPopup(Activity context, View.OnClickListener listener, String phoneNumber) {
        // The last argument makes the popup focusable, so it takes touches and the back key.
        super(LayoutInflater.from(context).inflate(R.layout.popup_phone_call, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        TextView callView = (TextView) view.findViewById(R.id.call_no);
        callView.setText(phoneNumber);
        callView.setOnClickListener(listener);
        view.findViewById(R.id.call_cancel).setOnClickListener(listener);
        // A background drawable is set alongside outside-touchable so that touches outside the
        // popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }
}
