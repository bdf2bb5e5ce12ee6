/*
 * Singleton list of open Activities in insertion order; the finish methods remove each Activity
 * before finishing it.
 */
package com.garsanex.braretix.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的页面栈：旧版 BaseActivity 创建时加入、销毁时移除；按实例或按类关闭页面
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are ignored, so an Activity appears at most once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed before finish, so the list stops holding it even if removeActivity is never
            // called.
            activities.remove(activity);
            activity.finish();
        }
    }

    /** Finishes every open page of this class. */
    public void finishActivity(Class<?> cls) {
        // Iterates a copy because finishActivity removes from the live list; matching is by exact
        // class, so subclasses are not finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishActivityOfClass(Class<?> cls) {
        finishActivity(cls);
    }

    /** Finishes every open page. */
    public void finishAll(Activity current) {
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
        // current is finished even when it was never added.
        current.finish();
    }
}
