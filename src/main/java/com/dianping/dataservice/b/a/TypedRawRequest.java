/*
 * Pairs a raw object and a payload with a type code and headers, implementing TypedRequest on top
 * of Pair2.
 */
package com.dianping.dataservice.b.a;

import org.apache.http.NameValuePair;
import com.dianping.dataservice.b.TypedRequest;
import com.dianping.dataservice.c.Pair2;

import java.util.List;

public class TypedRawRequest extends Pair2 implements TypedRequest {

    private int type;
    private List<NameValuePair> headers;

    public TypedRawRequest(int type, Object raw, List<NameValuePair> headers, Object payload) {
        // raw becomes Pair2's first element, so getPayload() returns raw, not payload.
        super(raw, payload);
        this.type = type;
        this.headers = headers;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public List<NameValuePair> getHeaders() {
        return headers;
    }


}
