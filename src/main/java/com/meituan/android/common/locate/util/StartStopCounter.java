/*
 * Counts users of a resource: onStart runs when the count rises from 0 to 1, and onStop runs when
 * it falls back to 0. Nested acquire and release pairs therefore start and stop it once.
 */
package com.meituan.android.common.locate.util;

/**
 * 根据acquire和release次数来调用start，stop方法的抽象类
 */
public abstract class StartStopCounter {
    private int refCount;

    public abstract void onStart();

    public abstract void onStop();

    public abstract String getTag();

    public StartStopCounter() {
        refCount = 0;
    }

    /**
     * 计数加一，1时执行start操作
     */
    public void acquire() {
        LogUtils.d(getTag() + "increase");
        refCount++;
        if (refCount == 1) {
            LogUtils.d(getTag() + "onStart");
            onStart();
        }
    }

    /**
     * 计数减一，0时执行stop操作
     *
     * @return 当前计数为0返回false
     */
    public boolean release() {
        LogUtils.d(getTag() + "decrease");
        // A release at 0 returns false and leaves the count at 0, so unmatched releases can't make
        // it negative or call onStop twice.
        if (refCount == 0) {
            return false;
        } else {
            refCount--;
            if (refCount == 0) {
                LogUtils.d(getTag() + "onStop");
                onStop();
            }
            return true;
        }
    }
}
