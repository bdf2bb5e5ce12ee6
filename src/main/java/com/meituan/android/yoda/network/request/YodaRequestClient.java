/*
 * Sends the Yoda verification HTTP calls through an NVNetwork client and returns the parsed
 * results to callbacks. A caller first runs init or attach. That stores the application context
 * and builds the client, with a request-logging interceptor when debug logging is on. Each public
 * request method picks a path under the configured base URL and hands off to one of three private
 * senders. postForRequestCode and postForYodaResult POST form-encoded params and parse the JSON
 * body as a YodaResult. postForBitmap GETs an image and decodes it off the main thread. Each
 * sender runs the call on the io scheduler and delivers callbacks on the Android main thread.
 */
package com.meituan.android.yoda.network.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dianping.nvnetwork.Interceptor3;
import com.dianping.nvnetwork.NetworkClient;
import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.Response2;
import com.dianping.nvnetwork.util.UrlEncodedStream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.Analytics;
import com.meituan.android.yoda.config2.UrlConfig;
import com.meituan.android.yoda.listener.VerifyCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.network.SslTrustHelper;
import com.meituan.android.yoda.network.YodaNetworkHelper;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.util.YodaLog;
import com.meituan.metrics.traffic.hook.TrafficHook;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collections;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class YodaRequestClient extends YodaNetworkHelper {
    private static final String TAG = YodaRequestClient.class.getSimpleName();
    /**
     * Both fields are written only by init and read by the request methods, so init or attach must
     * run before any request. They are volatile so a client built on one thread is seen by
     * requests made from another.
     */
    private volatile Context appContext;
    private volatile NetworkClient networkClient;

    private YodaRequestClient() {
    }

    /**
     * Any exception from Gson, such as malformed JSON, is reported to analytics with the raw text
     * and becomes null. The senders treat that null as an unrecognised reply and answer with an
     * empty error.
     */
    private YodaResult parseResult(String json) {
        YodaResult result;
        try {
            result = new Gson().fromJson(json, new TypeToken<YodaResult>() {}.getType());
        } catch (Exception e) {
            Analytics.Reporter.getInstance().report("\u89e3\u6790YodaResult\u5931\u8d25", this, json);
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Package-level entry point so BitmapResponseMapper can reach the private decoder; null means
     * no image could be decoded.
     */
    static ImageResult toBitmapResult(Response2 response) {
        return parseBitmap(response);
    }

    /**
     * The action already carries its query string. The call and the decoding map both run on io
     * threads, and only the finished ImageResult is passed to the main thread. A null result, from
     * an unsuccessful response or undecodable bytes, and any stream error both end in onFailure
     * with a blank error.
     */
    private void postForBitmap(final String requestCode, final String action,
                               final String operationName,
                               final VerifyCallback<ImageResult> callback) {
        Request2 request = SslTrustHelper.applySslIfNeeded(new Request2.Builder().setUrl(UrlConfig.getInstance().getBaseUrl() + action).setHeaders(Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded")).setMethod("GET")).build();
        networkClient.exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(BitmapResponseMapper.getInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ImageResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YodaLog.error(TAG, requestCode + " postForBitmap onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }
                        callback.onFailure(operationName, CommonUtils2.newBlankError());
                    }

                    @Override
                    public void onNext(ImageResult image) {
                        YodaLog.error(TAG, requestCode + " postForBitmap bitmap:" + image);
                        if (image != null) {
                            callback.onSuccess(operationName, image);
                        } else {
                            callback.onFailure(operationName, CommonUtils2.newBlankError());
                        }
                    }
                });
    }

    /**
     * Outcomes are checked in a fixed order. A response_code means success and an id under
     * nextVerifyMethodId means a further verification step. After that comes the server's own
     * error object, then the transport error from response.getPayload(). Any response matching none of
     * these ends in an empty error, so the listener always hears exactly once.
     */
    private void postForRequestCode(final String requestCode, final String action, final String operationName, HashMap<String, String> params, final VerifyEventListener callback) {
        Request2 request = SslTrustHelper.applySslIfNeeded(new Request2.Builder().setUrl(UrlConfig.getInstance().getBaseUrl() + action).setHeaders(Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded")).setBody(new UrlEncodedStream(params, "UTF-8")).setMethod("POST")).build();
        networkClient.exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response2>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YodaLog.error(TAG, requestCode + " postForRequestCode onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }
                        callback.onError(operationName, CommonUtils2.newErrorFromThrowable(e));
                    }

                    @Override
                    public void onNext(Response2 response) {
                        YodaLog.error(TAG, requestCode + " postForRequestCode response:" + (response == null ? null : "result:" + (response.getBody() == null ? null : CommonUtils2.bytesToUtf8(response.getBody())) + " ,error:" + response.getPayload()));
                        if (response != null) {
                            // A successful response with a null body skips parsing and is judged
                            // by its payload instead. An unsuccessful response with a null payload
                            // falls through to the empty error at the end.
                            if (response.isSuccess() && response.getBody() != null) {
                                String result = CommonUtils2.bytesToUtf8(response.getBody());
                                YodaResult yodaResult = parseResult(result);
                                if (yodaResult != null) {
                                    // {status:1, data:{response_code:"abc"}} gives onSuccess with
                                    // "abc". {status:1, data:{nextVerifyMethodId:"4"}} gives
                                    // onNextVerify with 4 via parseInt. If status is 1 and data
                                    // holds neither key, the result is the empty error and the
                                    // error field is not read. Status 1 with null data goes on to
                                    // the error check.
                                    if (yodaResult.status == 1 && yodaResult.data != null) {
                                        Object responseCode = yodaResult.data.get("response_code");
                                        if (responseCode != null) {
                                            callback.onSuccess(operationName, responseCode.toString());
                                            return;
                                        } else {
                                            Object nextMethodId = yodaResult.data.get("nextVerifyMethodId");
                                            if (nextMethodId != null) {
                                                callback.onNextVerify(operationName, CommonUtils2.parseInt(nextMethodId.toString()), null);
                                                return;
                                            }
                                        }
                                    } else if (yodaResult.error != null) {
                                        callback.onError(operationName, yodaResult.error);
                                        return;
                                    }
                                }
                            } else if (response.getPayload() != null) {
                                callback.onError(operationName, CommonUtils2.newErrorFromObject(response.getPayload()));
                                return;
                            }
                        }
                        callback.onError(operationName, CommonUtils2.newEmptyError());
                    }
                });
    }

    /**
     * Like postForRequestCode, but the whole parsed YodaResult goes to a VerifyCallback. Status 1
     * succeeds whatever data holds. Any other status reports the server's error object if there is
     * one. Next the transport payload is tried, and every remaining outcome ends in onFailure with
     * an empty error.
     */
    private void postForYodaResult(final String requestCode, final String action, final String operationName, HashMap<String, String> params, final VerifyCallback<YodaResult> callback) {
        Request2 request = SslTrustHelper.applySslIfNeeded(new Request2.Builder().setUrl(UrlConfig.getInstance().getBaseUrl() + action).setHeaders(Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded")).setBody(new UrlEncodedStream(params, "UTF-8")).setMethod("POST")).build();
        networkClient.exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response2>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YodaLog.error(TAG, requestCode + " postForYodaResult onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }

                        callback.onFailure(operationName, CommonUtils2.newErrorFromThrowable(e));
                    }

                    @Override
                    public void onNext(Response2 response) {
                        YodaLog.error(TAG, requestCode + " postForYodaResult post response:" + (response == null ? null : " result:" + (response.getBody() == null ? null : CommonUtils2.bytesToUtf8(response.getBody())) + " ,error:" + response.getPayload()));
                        if (response != null) {
                            if (response.isSuccess() && response.getBody() != null) {
                                String result = CommonUtils2.bytesToUtf8(response.getBody());
                                YodaResult yodaResult = parseResult(result);
                                if (yodaResult != null) {
                                    // {status:0, error:{...}} gives onFailure with that error;
                                    // {status:0} with no error object falls through to the empty
                                    // error.
                                    if (yodaResult.status == 1) {
                                        callback.onSuccess(operationName, yodaResult);
                                        return;
                                    } else if (yodaResult.error != null) {
                                        callback.onFailure(operationName, yodaResult.error);
                                        return;
                                    }
                                }
                            } else if (response.getPayload() != null) {
                                callback.onFailure(operationName, CommonUtils2.newErrorFromObject(response.getPayload()));
                                return;
                            }
                        }
                        callback.onFailure(operationName, CommonUtils2.newEmptyError());
                    }
                });
    }

    /**
     * A payload is only logged here, never returned, so the caller sees a failed download only as
     * null. When headers exist, the Picinfo header is URL-decoded into the result's text. Any
     * Throwable from decoding, including OutOfMemoryError on a large image, is caught and gives
     * null.
     */
    private static ImageResult parseBitmap(Response2 response) {
        if (response != null && response.getPayload() != null) {
            YodaLog.error(TAG, "postForBitmap error:" + response.getPayload());
        }

        if (response != null && response.isSuccess() && response.getBody() != null) {
            try {
                // decodeByteArray returns null instead of throwing when the bytes are not an
                // image, and the check below turns that into a null result.
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.getBody(), 0, response.getBody().length);
                if (bitmap != null) {
                    ImageResult imageResult = new ImageResult();
                    imageResult.image = bitmap;
                    if (response.getHeaders() != null) {
                        imageResult.text = CommonUtils2.urlDecode(response.getHeaders().get("Picinfo"));
                    }

                    return imageResult;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Creates a new, uninitialised client on each call; every instance needs its own init before
     * it can send.
     */
    public static YodaRequestClient getInstance() {
        return new YodaRequestClient();
    }

    /**
     * Reads appContext, so init must set it first. The debug interceptor is added only if debug
     * logging is on when the client is built.
     */
    private void buildClient() {
        NetworkClient.Builder builder = new NetworkClient.Builder(appContext);
        TrafficHook.install(builder);
        builder = builder.setEnabled(true);
        if (YodaLog.isDebugEnabled()) {
            builder.addInterceptor(new Interceptor3() {
                @Override
                public Observable<Response2> intercept(Interceptor3.Chain chain) {
                    Request2 request = chain.getRequest();
                    // Checked again on each request, so logging stops if debug is switched off
                    // after the client was built.
                    if (YodaLog.isDebugEnabled()) {
                        YodaLog.error(TAG, "intercept url:" + request.getUrl());
                        // Reading consumes the body stream, so reset rewinds it before
                        // chain.proceed sends the request. If reading fails for any reason, a
                        // missing body included, the trace is printed, reset is still tried and
                        // the request proceeds.
                        InputStream body = request.getBody();
                        try {
                            char[] buffer = new char[1024];
                            StringBuilder stringBuilder = new StringBuilder();
                            Reader reader = new InputStreamReader(body, "UTF-8");
                            // read can return fewer chars than the 1024 buffer, so only count
                            // chars are appended; -1 ends the loop.
                            while (true) {
                                int count = reader.read(buffer, 0, buffer.length);
                                if (count < 0) {
                                    break;
                                }
                                stringBuilder.append(buffer, 0, count);
                            }
                            try {
                                reader.close();
                            } catch (Exception ex) {
                            }
                            YodaLog.error(TAG, "intercept data:" + stringBuilder.toString());
                            body.reset();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            try {
                                body.reset();
                            } catch (Exception ex2) {
                            }
                        }
                    }

                    return chain.proceed(request);
                }
            });
        }

        networkClient = builder.build();
    }

    @Override
    protected YodaNetworkHelper reset() {
        return this;
    }

    @Override
    public YodaNetworkHelper attach(Context context) {
        // Goes through init, so repeated attach calls reuse the client built the first time.
        return init(context);
    }

    @Override
    public void sendRequestWithListener(String requestCode, int methodId, String action, String source, String packageName, HashMap<String, String> extPass, VerifyEventListener callback) {
        // Posts to v2/ext_api/<action>/verify; for action "sms" the path is base +
        // "v2/ext_api/sms/verify". source is also the operation name passed back to the listener.
        HashMap<String, String> params = buildParams(methodId, source, packageName, extPass);
        postForRequestCode(requestCode, "v2/ext_api/" + action + "/verify", source, params, callback);
    }

    @Override
    public void sendRequest(String requestCode, int methodId, String action, String source, String packageName, HashMap<String, String> extPass, VerifyCallback<YodaResult> callback) {
        // Same params as the verify call, but posts to the /info path and returns the full
        // YodaResult.
        HashMap<String, String> params = buildParams(methodId, source, packageName, extPass);
        postForYodaResult(requestCode, "v2/ext_api/" + action + "/info", source, params, callback);
    }

    @Override
    public void fetchResult(String requestCode, VerifyCallback<YodaResult> callback) {
        // Sends only requestCode and source fixed at "4". Here requestCode is the operation name
        // given to the callback, and "getPageData" is only the log label.
        HashMap<String, String> params = new HashMap<>(4);
        params.put("requestCode", requestCode);
        params.put("source", String.valueOf(4));
        postForYodaResult("getPageData", "v2/ext_api/page_data", requestCode, params, callback);
    }

    @Override
    public void fetchImage(String requestCode, String type, VerifyCallback<ImageResult> callback) {
        // The first argument is only a log label. requestCode, type and the inherited feVersion
        // are joined into the query as given, so r1, img and v give
        // v2/captcha?request_code=r1&action=img&feVersion=v.
        postForBitmap("captchaBitmap", "v2/captcha?request_code=" + requestCode + "&action=" +
                        type + "&feVersion=" + feVersion, requestCode,
                callback);
    }

    public YodaRequestClient init(Context context) {
        // Builds only when the context or the client is missing, so a later call with another
        // context keeps the first one. Storing the application context means no Activity passed in
        // is held.
        if (appContext == null || networkClient == null) {
            appContext = context.getApplicationContext();
            buildClient();
        }
        return this;
    }

    @Override
    public void sendRequestAsync(final String requestCode, final int methodId, final String action, final String source,
                                 final String sessionId, final HashMap<String, String> extPassMap,
                                 final VerifyCallback<YodaResult> callback) {
        // Same /verify path as sendRequestWithListener, but the reply is parsed as a full
        // YodaResult for a VerifyCallback. sessionId fills the buildParams slot that the other
        // calls fill with packageName.
        HashMap<String, String> params = buildParams(methodId, source, sessionId, extPassMap);
        postForYodaResult(requestCode, "v2/ext_api/" + action + "/verify", source, params, callback);
    }
}
