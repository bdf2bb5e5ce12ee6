/*
 * Loads an RSA public key from an app asset of X.509-encoded bytes. The buffer is sized by
 * available(), and read or parse failures propagate to the caller.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;

import java.io.DataInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

class RsaKeyLoader {
    static PublicKey loadPublicKey(Context context) throws Exception {
        DataInputStream s = new DataInputStream(context.getAssets().open("kitefly_rsa_public.key"));
        byte[] key = new byte[s.available()];
        s.readFully(key);
        s.close();
        X509EncodedKeySpec input = new X509EncodedKeySpec(key);
        return KeyFactory.getInstance("RSA").generatePublic(input);
    }
}
