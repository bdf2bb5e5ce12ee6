/*
 * Contract for an object that renders itself as JSON, with a category and a message.
 */
package com.dianping.codelog;

import org.json.JSONObject;

public interface Jsonable {
    JSONObject toJson();

    String getCategory();

    String getMessage();
}
