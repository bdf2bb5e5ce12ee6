/*
 * URL-encoded UTF-8 form body built from alternating key and value strings.
 */
package com.dianping.dataservice.mapi;

import com.dianping.nvnetwork.util.UrlEncodedStream;

import java.util.HashMap;

public class FormBody extends UrlEncodedStream {

    public FormBody(String... params) {
        super(toMap(params), "UTF-8");
    }

    private static HashMap<String, String> toMap(String... params) {
        // An odd trailing key is dropped: ("a","1","b") gives count 1 and {a=1}; repeated keys
        // keep the last value.
        int count = params.length / 2;
        HashMap<String, String> result = new HashMap<String, String>(count);
        for (int i = 0; i < count; i++) {
            result.put(params[i * 2], params[i * 2 + 1]);
        }
        return result;
    }

}
