/*
 * Sends every verification call as an asynchronous request through one API object built by init,
 * which attach calls and which must run before any request. Each call builds a full URL from
 * UrlConfig, reads the body into a YodaResult and maps the outcome to one callback. For a
 * VerifyEventListener that is onSuccess, onNextVerify or onError; for a VerifyCallback it is
 * onSuccess or onFailure. Transport failures, HTTP errors and unparsable bodies all end in a
 * failure callback. The captcha image call instead decodes the body as a bitmap and reads its
 * description from a response header.
 */
package com.meituan.android.yoda.network.retrofit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.Analytics;
import com.meituan.android.yoda.config2.UrlConfig;
import com.meituan.android.yoda.listener.VerifyCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.network.YodaNetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.util.YodaLog;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The verification service over the Retrofit fork. Every request goes to UrlConfig's base URL plus its path; the callbacks
 * run on the main thread. Answers are read as YodaRequestClient (NetworkManager's NV client, taken when NV is set up)
 * reads them: a response_code is a success, a nextVerifyMethodId asks for one more verify type, an "error" is the
 * server's refusal.
 */
public final class RetrofitNetworkHelper extends YodaNetworkHelper {

    private static final String TAG = RetrofitNetworkHelper.class.getSimpleName();
    private static final RetrofitNetworkHelper instance = new RetrofitNetworkHelper();

    private volatile YodaApi api;

    private RetrofitNetworkHelper() {
    }

    public static RetrofitNetworkHelper getInstance() {
        return instance;
    }

    public YodaNetworkHelper init(Context context) {
        // Built only once; later calls return the same helper. Until the first call api is null,
        // so init or attach must run before any request.
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(UrlConfig.getInstance().getBaseUrl())
                    .callFactory(UrlConnectionCallFactory.create())
                    .build()
                    .create(YodaApi.class);
        }
        return this;
    }

    @Override
    public YodaNetworkHelper attach(Context context) {
        return init(context);
    }

    @Override
    protected YodaNetworkHelper reset() {
        // Nothing is torn down; the API object is kept.
        return this;
    }

    private static String url(String path) {
        // Built from getBaseUrl on every call, not from the base URL given to Retrofit in init.
        return UrlConfig.getInstance().getBaseUrl() + path;
    }

    private YodaResult parseResult(String json) {
        try {
            return new Gson().fromJson(json, YodaResult.class);
        } catch (Exception e) {
            // Unparsable JSON is reported with its raw text and gives null, which the callers turn
            // into an empty error.
            Analytics.Reporter.getInstance().report("解析YodaResult失败", this, json);
            return null;
        }
    }

    private static byte[] readAll(ResponseBody body) throws IOException {
        InputStream in = body.source();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads 4096 bytes at a time until read returns 0 or -1. The body is closed only after the
        // whole stream has been read.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        body.close();
        return out.toByteArray();
    }

    /**
     * The answer's YodaResult, or null with the transport error in error[0].
     */
    private YodaResult read(Response<ResponseBody> response, Error[] error) {
        try {
            if (response.isSuccessful() && response.body() != null) {
                return parseResult(CommonUtils2.bytesToUtf8(readAll(response.body())));
            }
            // A non-2xx status or a missing body gives an error made of the status and its reason,
            // e.g. 404 and "Not Found" give "404 Not Found".
            error[0] = CommonUtils2.newErrorFromObject(response.code() + " " + response.message());
        } catch (IOException e) {
            // An I/O failure while reading gives null, with the exception turned into the error.
            error[0] = CommonUtils2.newErrorFromThrowable(e);
        }
        return null;
    }

    private void postForRequestCode(final String action, final String operationName, HashMap<String, String> params, final VerifyEventListener callback) {
        api.post(url(action), params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The one-element array lets read hand back the error alongside its return value.
                Error[] error = new Error[1];
                YodaResult yodaResult = read(response, error);
                YodaLog.debug(TAG, operationName + " " + action + ": " + yodaResult);
                if (yodaResult != null) {
                    // Checked in this order: response_code, then nextVerifyMethodId. Status 1 with
                    // neither falls through to an empty error. The error field is read only when
                    // the status isn't 1 or data is null.
                    if (yodaResult.status == 1 && yodaResult.data != null) {
                        Object responseCode = yodaResult.data.get("response_code");
                        if (responseCode != null) {
                            // operationName is the request code the callers pass, so the listener
                            // gets the request code as its first argument.
                            callback.onSuccess(operationName, responseCode.toString());
                            return;
                        }
                        Object nextMethodId = yodaResult.data.get("nextVerifyMethodId");
                        if (nextMethodId != null) {
                            // The id text becomes an int, e.g. "5" gives 5; the args are always
                            // null here.
                            callback.onNextVerify(operationName, CommonUtils2.parseInt(nextMethodId.toString()), null);
                            return;
                        }
                    } else if (yodaResult.error != null) {
                        callback.onError(operationName, yodaResult.error);
                        return;
                    }
                } else if (error[0] != null) {
                    callback.onError(operationName, error[0]);
                    return;
                }
                // Reached when the body parsed but held neither a usable answer nor an error, or
                // when parsing failed with no transport error.
                callback.onError(operationName, CommonUtils2.newEmptyError());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure before any response.
                callback.onError(operationName, CommonUtils2.newErrorFromThrowable(t));
            }
        });
    }

    private void postForYodaResult(final String action, final String operationName, HashMap<String, String> params, final VerifyCallback<YodaResult> callback) {
        api.post(url(action), params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Error[] error = new Error[1];
                YodaResult yodaResult = read(response, error);
                YodaLog.debug(TAG, operationName + " " + action + ": " + yodaResult);
                if (yodaResult != null) {
                    // Status 1 is enough here: the whole result goes to the caller, even when data
                    // is null.
                    if (yodaResult.status == 1) {
                        callback.onSuccess(operationName, yodaResult);
                        return;
                    } else if (yodaResult.error != null) {
                        callback.onFailure(operationName, yodaResult.error);
                        return;
                    }
                } else if (error[0] != null) {
                    callback.onFailure(operationName, error[0]);
                    return;
                }
                callback.onFailure(operationName, CommonUtils2.newEmptyError());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(operationName, CommonUtils2.newErrorFromThrowable(t));
            }
        });
    }

    @Override
    public void sendRequestWithListener(String requestUrl, int id, String action, String requestCode, String listIndex, HashMap<String, String> extra, VerifyEventListener listener) {
        // The action picks the path, e.g. action "a" posts to the base URL plus
        // "v2/ext_api/a/verify". The parameters come from buildParams with the verify type,
        // request code and group index.
        postForRequestCode("v2/ext_api/" + action + "/verify", requestCode, buildParams(id, requestCode, listIndex, extra), listener);
    }

    @Override
    public void sendRequest(String requestUrl, int id, String action, String requestCode, String listIndex, HashMap<String, String> extra, VerifyCallback<YodaResult> callback) {
        // Same parameters as the verify call, sent to the info path, and the whole YodaResult
        // comes back.
        postForYodaResult("v2/ext_api/" + action + "/info", requestCode, buildParams(id, requestCode, listIndex, extra), callback);
    }

    @Override
    public void sendRequestAsync(String requestUrl, int id, String action, String requestCode, String listIndex, HashMap<String, String> extra, VerifyCallback<YodaResult> callback) {
        // Uses the verify path, but the caller gets the full YodaResult instead of a response
        // code.
        postForYodaResult("v2/ext_api/" + action + "/verify", requestCode, buildParams(id, requestCode, listIndex, extra), callback);
    }

    @Override
    public void fetchResult(String requestCode, VerifyCallback<YodaResult> callback) {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("requestCode", requestCode);
        // Only the request code and source are sent; unlike the other calls, buildParams is not
        // used.
        params.put("source", String.valueOf(4));
        postForYodaResult("v2/ext_api/page_data", requestCode, params, callback);
    }

    @Override
    public void fetchImage(final String requestCode, String action, final VerifyCallback<ImageResult> callback) {
        // A GET with the request code, action and feVersion put into the query string as they are.
        api.get(url("v2/captcha?request_code=" + requestCode + "&action=" + action + "&feVersion=" + feVersion)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ImageResult imageResult = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        byte[] bytes = readAll(response.body());
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        // Bytes that don't decode to an image give a null bitmap and end as a
                        // failure.
                        if (bitmap != null) {
                            imageResult = new ImageResult();
                            imageResult.image = bitmap;
                            for (Header header : response.headers()) {
                                // Header names are compared ignoring case. If several match, the
                                // URL-decoded value of the last one is kept.
                                if ("Picinfo".equalsIgnoreCase(header.getName())) {
                                    imageResult.text = CommonUtils2.urlDecode(header.getValue());
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any throwable while reading or decoding is logged and becomes a failure
                    // instead of leaving the callback.
                    YodaLog.error(TAG, requestCode + " fetchImage: " + e);
                }
                if (imageResult != null) {
                    callback.onSuccess(requestCode, imageResult);
                } else {
                    // Every failure, whatever its cause, reaches the caller as the same blank
                    // error.
                    callback.onFailure(requestCode, CommonUtils2.newBlankError());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(requestCode, CommonUtils2.newBlankError());
            }
        });
    }
}
