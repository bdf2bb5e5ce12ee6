/*
 * Chain node that pulls a request code out of an ApiException's data string for three error codes
 * and hands it to a listener. Code 101190 reads the data as JSON with a requestCode field; codes
 * 121048 and 121060 read it first as a URL-style query string and then as JSON with request_code.
 * Once one of these codes matches, the error is consumed even if no code was found, and the
 * listener then receives null.
 */
package com.meituan.passport.errorchain.handler;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.exception.ApiException;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class RequestCodeHandler extends BaseErrorHandler {
    private RequestCodeListener listener;

    public RequestCodeHandler(FragmentActivity activity, RequestCodeListener listener) {
        super(activity, null);
        this.listener = listener;
    }

    /**
     * Tries query parameters first and falls back to JSON only when "request_code" occurs in the
     * text; a JSON parse failure yields null.
     */
    private String parseRequestCodeFromQuery(String errorData) {
        Map<String, String> parseQueryMap;
        String resultStr = null;

        // parseQueryParams never returns null; data without '?' gives an empty map and moves on to
        // the JSON branch.
        parseQueryMap = parseQueryParams(errorData);
        //从查询参数中取requestCode
        if (parseQueryMap.size() > 0 && parseQueryMap.containsKey("requestCode")) {
            resultStr = parseQueryMap.get("requestCode");
        } else if (errorData.contains("request_code")) {
            //否则按json解析
            try {
                // A document that is not an object, or one without a request_code field, ends in
                // the catch and gives null.
                JsonObject jsObj = new JsonParser().parse(errorData).getAsJsonObject();
                resultStr = jsObj.get("request_code").getAsString();
            } catch (Exception e) {
                resultStr = null;
            }
        }

        return resultStr;
    }

    /**
     * Unlike the query path, parse exceptions here are not caught and reach the caller of
     * handleApiException.
     */
    private String parseRequestCodeFromJson(String errorData) {
        String resultStr = null;
        JsonObject jsonObject = new JsonParser().parse(errorData).getAsJsonObject();
        if (jsonObject != null && jsonObject.has("requestCode")) {
            resultStr = jsonObject.get("requestCode").getAsString();
        }

        return resultStr;
    }

    /**
     *  将字符串中'?'之后的查询参数解析成 Map
     */
    private Map<String,String> parseQueryParams(String queryString){
        HashMap<String,String> params = new HashMap<String,String>();
        try {
            if(queryString != null) {
                //采用'?'分割成二部分
                String[] pairs = queryString.split("\\?",2);
                if(pairs.length >= 2) {
                    //先去掉'?'，解析'&'分割
                    StringBuilder builder = new StringBuilder();

                    builder.append(pairs[1]);
                    if(builder != null) {
                        if(builder.toString().contains("&")) {
                            String[] split = builder.toString().split("&");
                            for (int i = 0; i < split.length; i++) {
                                // Each pair is split on every '=', so a value stops at a second
                                // '='; e.g. "k=a=b" maps k to "a", and a pair with no '=' maps its
                                // key to an empty string.
                                String[] keyValue = split[i].toString().split("=");
                                if (keyValue.length <= 1) {
                                    params.put(URLDecoder.decode(keyValue[0], "UTF-8"), "");
                                } else {
                                    params.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
                                }
                            }
                        } else {
                            //可能就只有一个，也就不用分割'&'了。
                            String[] keyValue = builder.toString().split("=");
                            if (keyValue.length <= 1) {
                                params.put(URLDecoder.decode(keyValue[0], "UTF-8"), "");
                            } else {
                                params.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
        }
        return params;
    }

    @Override
    protected ApiException handleApiException(ApiException e) {
        ApiException result = e;
        // Errors with empty data, or arriving after the activity is gone, pass on unchanged.
        if (e != null && getActivity() != null && !TextUtils.isEmpty(e.data)) {
            String requestCode;
            if (e.code == 101190) {
                requestCode = parseRequestCodeFromJson(e.data);
            } else if (e.code == 121048 || e.code == 121060) {
                requestCode = parseRequestCodeFromQuery(e.data);
            } else {
                // 如果不是要异常处理的错误码，直接向后传递
                return result;
            }
            if (listener != null) {
                listener.onRequestCode(requestCode);
            }

            // The error is consumed even when requestCode is null or no listener is set.
            result = null;
        }

        return result;

    }

    public interface RequestCodeListener {
        void onRequestCode(String requestCode);
    }
}
