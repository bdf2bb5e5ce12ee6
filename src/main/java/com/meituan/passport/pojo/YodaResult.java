/*
 * Serializable holder of a status, an optional error and a string map of result data.
 */
package com.meituan.passport.pojo;

import java.io.Serializable;
import java.util.Map;

public class YodaResult implements Serializable {

    public int status;
    public YodaError error;
    public Map<String, String> data;

}
