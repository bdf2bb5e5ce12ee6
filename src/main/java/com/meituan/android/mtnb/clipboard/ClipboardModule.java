/*
 * Declares the abstract clipboard command base and the parameter type that carries clipboard text
 * for a view.
 */
package com.meituan.android.mtnb.clipboard;

import com.meituan.android.mtnb.CommandHandler;

public abstract class ClipboardModule extends CommandHandler {

    public static class ClipboardParams extends CommandHandler.ViewIdentity {
        String text;

        public String getText() {
            return text;
        }
    }
}
