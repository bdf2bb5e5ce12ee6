/*
 * ActivityHost that holds its Activity through a WeakReference, so the host does not keep the
 * Activity from being collected. Once the Activity is gone, every action is skipped and getIntent
 * and getActivity return null.
 */
package com.sankuai.meituan.android.knb;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class WeakActivityHost implements ActivityHost {
	private final WeakReference<Activity> activityRef;

	WeakActivityHost(Activity activity) {
		activityRef = new WeakReference<>(activity);
	}

	@Override
	public Activity getActivity() {
		return activityRef.get();
	}

	@Override
	public void setResult(int enterAnim, int exitAnim) {
		// Applies the given enter and exit transition animations through
		// overridePendingTransition.
		Activity act = activityRef.get();
		if (act != null) {
			act.overridePendingTransition(enterAnim, exitAnim);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		Activity act = activityRef.get();
		if (act != null) {
			act.startActivity(intent);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		Activity act = activityRef.get();
		if (act != null) {
			act.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void finish() {
		Activity act = activityRef.get();
		if (act != null) {
			act.finish();
		}
	}

	@Override
	public Intent getIntent() {
		Activity act = activityRef.get();
		return act != null ? act.getIntent() : null;
	}
}
