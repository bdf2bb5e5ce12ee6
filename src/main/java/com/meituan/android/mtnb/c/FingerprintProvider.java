/*
 * Supplies the fingerprint string that FingerprintHandler places in its result.
 */
package com.meituan.android.mtnb.c;

public interface FingerprintProvider {

    String getFingerprint();

}
