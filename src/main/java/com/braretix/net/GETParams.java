/*
 * Request parameters rendered as a URL query, for example "page=1&size=20&", instead of JSON text.
 */
package com.braretix.net;

import com.braretix.helper.FormatUtils;

import org.json.JSONObject;

public class GETParams extends NetParams {
    public GETParams() {
        super(new JSONObject());
    }
    @Override
    public String toString() {
        return FormatUtils.toUrlQuery(toJSON());
    }
}
