/*
 * Extends the default container so that its WebView also gets an mtnb JsBridge once the base setup
 * has run.
 */
package com.sankuai.meituan.android.knb;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.mtnb.JsBridge;

/**
 * The container of protocols 1 and 2: besides the Titans bridge, "business.module.method" calls
 * go to an mtnb {@link JsBridge} attached to the same WebView.
 */
class BridgeHost extends DefaultWebContainer {
	private JsBridge bridge;

	BridgeHost(Context context, ActivityHost activityHost) {
		super(context, activityHost);
	}

	@Override
	protected void initWebView() {
		// Runs the base setup first, then attaches the second bridge to the same WebView.
		super.initWebView();
		// Created once and reused; each later initWebView call only rebinds it to the current
		// activity and WebView.
		if (bridge == null) {
			bridge = new JsBridge();
		}
		Activity activity = getActivity();
		bridge.setActivity(activity);
		bridge.attachWebView(webView);
	}

	JsBridge getBridge() {
		return bridge;
	}
}
