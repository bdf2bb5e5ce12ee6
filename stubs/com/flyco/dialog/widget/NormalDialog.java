// Stand-in for FlycoDialog's NormalDialog (com.flyco.dialog, not served): a message with two buttons (left,
// right), each reported to its OnBtnClickL. Plain views.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    private final TextView contentView;
    private final Button leftButton;
    private final Button rightButton;

    public NormalDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        contentView = new TextView(context);
        contentView.setPadding(24, 24, 24, 24);
        LinearLayout buttons = new LinearLayout(context);
        leftButton = new Button(context);
        leftButton.setText(android.R.string.cancel);
        rightButton = new Button(context);
        rightButton.setText(android.R.string.ok);
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
    }

    public NormalDialog content(String content) {
        contentView.setText(content);
        return this;
    }

    /**
     * Only left and right buttons exist here, so a third listener is dropped, while the library
     * gives it to a middle button.
     */
    public void setOnBtnClickL(final OnBtnClickL... listeners) {
        Button[] targets = {leftButton, rightButton};
        for (int i = 0; i < targets.length && i < listeners.length; i++) {
            final OnBtnClickL listener = listeners[i];
            targets[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBtnClick();
                    }
                }
            });
        }
    }
}
