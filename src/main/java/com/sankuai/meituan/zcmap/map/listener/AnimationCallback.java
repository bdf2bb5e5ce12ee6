package com.sankuai.meituan.zcmap.map.listener;

/**
 * Callback pair for a camera animation: interruption or completion.
 */
public interface AnimationCallback {
    void onCancel();

    void onFinish();
}
