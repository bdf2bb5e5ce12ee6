/*
 * Holds two objects but exposes only the first, as getPayload(); the second has no getter.
 */
package com.dianping.dataservice.c;

import com.dianping.dataservice.Payload;

public class Pair2 implements Payload {

    private Object first;
    private Object second;

    public Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Object getPayload() {
        return first;
    }

}
