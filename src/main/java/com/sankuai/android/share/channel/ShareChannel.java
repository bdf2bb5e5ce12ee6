/*
 * Base for the share channels, holding the context each channel uses to start activities and show
 * toasts.
 */
package com.sankuai.android.share.channel;

import android.content.Context;

import com.sankuai.android.share.interfaces.IShareBase;

public abstract class ShareChannel implements IShareBase {
    Context context;

    public ShareChannel(Context context) {
        this.context = context;
    }
}
