/*
 * Filled once per bridge call; TitleBarBaseHandler reads argsJson directly and writes type from
 * the "type" arg, so argsJson must be set before execute.
 */
package com.dianping.titans.js;

import org.json.JSONObject;

/**
 * The parts of one bridge call "js://_?method=..&args=..&callbackId=..": argsJson, data and params
 * all hold the parsed args.
 */
public class JsParams {
    public String url;
    public String method;
    public String args;
    public JSONObject argsJson;
    public JSONObject data;
    public JSONObject params;
    public String callbackId;
    public String type;
}
