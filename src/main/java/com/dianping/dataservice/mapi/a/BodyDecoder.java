/*
 * Decodes the whole array as UTF-8; malformed bytes become replacement characters rather than an
 * error, and a null array throws NullPointerException.
 */
package com.dianping.dataservice.mapi.a;

import java.nio.charset.Charset;

/**
 * Turns the body bytes of an MApi answer into the response's payload (UTF-8 text).
 */
class BodyDecoder {

    static Object decode(byte[] body) {
        return new String(body, Charset.forName("UTF-8"));
    }
}
