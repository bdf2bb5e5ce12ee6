/*
 * Receives activity results and permission results with their Android request codes, and answers
 * canGoBack as a yes-or-no query.
 */
package com.meituan.android.yoda.listener;

import android.content.Intent;

public interface ActivityResultListener {

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    boolean canGoBack();

    void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
