/*
 * One-method cancel contract; CancelHelper cancels an object only if it implements Cancelable, and
 * does nothing for null or any other object.
 */
package com.meituan.android.yoda.listener;

public interface Cancelable {
    void cancel();

    class CancelHelper {
        public static void cancelIfCancelable(Object object) {
            if (object instanceof Cancelable) {
                ((Cancelable) object).cancel();
            }
        }
    }
}
