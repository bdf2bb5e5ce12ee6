/*
 * Collects a message, two button texts and two listeners through chained setters. create then
 * inflates custom_dialog, puts the message in it and wires both buttons through bind. Each call to
 * create builds a new layout and AlertDialog, but every dialog built from one builder shares the
 * same stored texts and listeners.
 */
package com.meituan.smartcar.ui.dayrent.prepare.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavero.mtchx.R;

/**
 * A confirm/cancel dialog on the app's custom_dialog layout (cancel on the left, confirm on the right; texts not set keep
 * the layout's word, confirm says str_ok); each button runs its listener, then closes the dialog.
 */
public class ConfirmDialogBuilder {
    private String content;
    private String confirmText;
    private String cancelText;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public ConfirmDialogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public ConfirmDialogBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmDialogBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmDialogBuilder setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public ConfirmDialogBuilder setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public AlertDialog create(Activity activity) {
        // Inflated with no parent, because the AlertDialog takes the view through setView.
        View layout = LayoutInflater.from(activity).inflate(R.layout.custom_dialog, null);
        // The dialog is created before the buttons are bound, because each click handler needs it
        // in order to dismiss.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).create();
        ((TextView) layout.findViewById(R.id.tv_dialog_message)).setText(content);
        bind((Button) layout.findViewById(R.id.dialog_ok), confirmText != null ? confirmText : activity.getString(R.string.str_ok), confirmListener, dialog);
        bind((Button) layout.findViewById(R.id.dialog_cancel), cancelText, cancelListener, dialog);
        return dialog;
    }

    /**
     * Sets the text only when it is non-null, then installs a handler that calls the listener, if
     * any, and then dismisses. The listener therefore runs while the dialog is still open but
     * cannot keep it open.
     */
    private static void bind(Button button, String text, final View.OnClickListener listener, final AlertDialog dialog) {
        if (text != null) {
            button.setText(text);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }
}
