/*
 * Decides whether a calling package may use the SSO service by comparing MD5 hex strings of
 * signing certificates. isTrustedPackage accepts the app's own package outright. Otherwise it
 * checks the caller's hash against a fixed list and then against this app's own hash. getSignature
 * supplies the first certificate's bytes, and md5Hex turns text into lowercase hex.
 */
package com.meituan.passport.sso;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

class SignatureChecker {

    private static final List<String> trustedSignatures =Arrays.asList(
            "69898dff4a7be36cf36a49cf9970d19a",
            "e5c418104f3e3e404b254ebcd484bc8a",
            "c5004af5f0b10acbcb031e9e61df2fd8");

    static String md5Hex(String text) {
        if (TextUtils.isEmpty(text)) {
            // Empty or null text yields an empty string rather than a hash.
            return "";
        }

        byte[] digest;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digest = md5.digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Log.d("Passport", e.getMessage(), e);
            // A missing algorithm or charset yields null, which callers must handle.
            return null;
        }

        StringBuilder sb = new StringBuilder(digest.length * 2);

        for (byte b : digest) {
            // Bytes below 16 get a leading zero so each byte takes two characters, e.g. 0x0a
            // becomes "0a", giving 32 characters for MD5.
            if ((b & 255) < 16) {
                sb.append("0");
            }

            sb.append(Integer.toHexString(b & 255));
        }

        return sb.toString();
    }

    @SuppressLint({"PackageManagerGetSignatures"})
    static byte[] getSignature(Context context, String appPackageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(appPackageName, PackageManager.GET_SIGNATURES);
            int count = info.signatures.length;

            for (int i = 0; i < count; ++i) {
                Signature sign = info.signatures[i];
                byte[] signature = sign.toByteArray();
                // Returns the first certificate that has bytes; null if the package is unknown or
                // has none.
                if (signature != null) {
                    return signature;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isTrustedPackage(Context context, String callingPackageName) {
        boolean result=false;
        if (TextUtils.isEmpty(callingPackageName)) {
            return false;
        } else if (TextUtils.equals(callingPackageName, context.getPackageName())) {
            return true;
        } else {
            try {
                // The certificate bytes are decoded with the platform charset before hashing; a
                // null signature makes this constructor throw, which the catch below turns into
                // false.
                String sig = md5Hex(new String(getSignature(context, callingPackageName)));
                result = trustedSignatures.contains(sig);
                // Callers signed with the same certificate as this app are trusted too.
                if (!result && !TextUtils.isEmpty(sig)) {
                    String currSig = md5Hex(new String(getSignature(context, context.getPackageName())));
                    result = sig.equals(currSig);
                }
            } catch (Exception ignored) {
                // any failure leaves the caller untrusted
            }

            return result;
        }
    }
}
