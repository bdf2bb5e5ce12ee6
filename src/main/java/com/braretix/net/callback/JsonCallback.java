/*
 * Turns an HTTP response whose body is a JSON object with errcode, message and data members into
 * an instance of the class given to the constructor, and reports request timing and sizes through
 * uploadCatPV. onBefore records the start time, and convertSuccess parses the body and keeps the
 * code and message in fields. onAfter and onError then read those fields to choose between
 * onMessage and onErrors. Failures leave convertSuccess as IllegalStateException whose message
 * begins with 错误码 or 数据异常, and both later callbacks branch on those prefixes. Subclasses override
 * loginOutDate, onCodeCheck, onMessage and onErrors to react.
 */
package com.braretix.net.callback;

import com.braretix.net.Convert;
import com.braretix.net.ErrorCodeException;
import com.dianping.monitor.NetworkTypeDetector;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavero.mtchx.RentalApplication;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.meituan.smartcar.component.monitor.MonitorService;
import com.meituan.smartcar.component.TaskExecutor;
import com.meituan.smartcar.component.passport.UserCenterConfig;
import com.meituan.smartcar.utils.NumberParser;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONTokener;

/** 约定服务器返回的所有数据中使用此 Callback，约定好data字段，获取到data字段中的数据 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Class<T> mClazz;//需要解析的类
    /**
     * Set by convertSuccess and read afterwards by onAfter, onError and the getters; null until a
     * body has been parsed.
     */
    private String mErrorCode;//错误码
    private String mMessage;//错误信息
    /**
     * Length of the body string in default-charset bytes, filled by convertSuccess; stays 0 when
     * no body was read.
     */
    private long mResponseBytes;//服务器返回数据大小
    private long mRequestBytes = 0L;//客户端请求数据大小
    /**
     * Set in onBefore; uploadCatPV subtracts it from the current time, so onBefore must run first
     * for a real duration.
     */
    private long startTime;//访问开始时间
    private long endTime;//访问结束时间

    public JsonCallback(Class<T> clazz) {
        this.mClazz = clazz;
    }

    /**
     * 上报CatPV
     *
     * @param statusCode
     * @param response
     */
    private void uploadCatPV(final int statusCode, final Response response) {
        if (response != null) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                HttpUrl httpUrl = response.request().url();
                String domain = "";
                String path = "";
                if (httpUrl != null) {
                    domain = httpUrl.url().getHost();
                    path = httpUrl.url().getPath();
                }
                // Only host and path are joined, so any query string is left out; with no URL both
                // parts stay empty.
                final String url = domain + path;
                if (response.request() != null) {
                    RequestBody requestBody = response.request().body();
                    if (requestBody != null) {
                        mRequestBytes = requestBody.contentLength();
                    }
                }
                int netType = new NetworkTypeDetector(RentalApplication.getInstance()).getNetworkType();
                endTime = System.currentTimeMillis();
                final long responseTime = endTime - startTime; //单位毫秒
                final int workType = netType; //网络模式
                final long requestTime = currentTimeMillis; //请求发生时间
                // requestTime, url, workType and responseTime are fixed before the hop to a
                // background thread, while the two byte counts are read from the fields when the
                // task runs.
                TaskExecutor.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        MonitorService smartCarComponent = RentalApplication.getInstance().getSmartCarComponent();
                        if (smartCarComponent != null) {
                            smartCarComponent.pv4(requestTime,
                                    url,
                                    workType,
                                    3,
                                    statusCode,
                                    (int) mRequestBytes,
                                    (int) mResponseBytes,
                                    (int) responseTime,
                                    "",
                                    "");
                        }
                    }
                });
            } catch (Exception e) {
                // A failure while gathering the figures only prints the trace and skips the
                // report.
                e.printStackTrace();
            }
        }
    }

    @Override
    public T convertSuccess(Response response) {
        try {
            T t = null;
            ResponseBody body = response.body();
            if (null != body) {
                // The body is read once into a string; its byte length becomes the response size,
                // e.g. 12 ASCII characters count as 12.
                String responseString = body.string();
                mResponseBytes = responseString.getBytes().length;
                JsonParser jsonParer = new JsonParser();
                // A body that is not a JSON object throws here and ends as the 数据异常 exception.
                JsonObject jsonObj = jsonParer.parse(responseString).getAsJsonObject();
                if (jsonObj.get("message") != null) {
                    mMessage = jsonObj.get("message").getAsString();
                } else {
                    mMessage = "获取成功";
                }
                // A missing errcode makes get return null and this call throw, which also ends as
                // 数据异常.
                mErrorCode = jsonObj.get("errcode").getAsString();
                // Code 14 and the listed 90xx codes go to loginOutDate or onCodeCheck and return
                // null, without parsing data or throwing.
                switch (mErrorCode) {
                    case "14":
                        loginOutDate();
                        break;
                    case "9001":
                    case "9011":
                    case "9012":
                    case "9013":
                    case "9014":
                    case "9015":
                    case "9016":
                    case "9017":
                    case "9018":
                    case "9019":
                    case "9020":
                    case "9021":
                        onCodeCheck(mErrorCode, mMessage);
                        break;
                    default:
                        // Only a code of "0" is reported from this method.
                        if ("0".equals(mErrorCode)) {
                            uploadCatPV(NumberParser.toInt(mErrorCode), response);
                        }
                        if (jsonObj.get("data") != null) {
                            String data = jsonObj.get("data").toString();
                            JSONTokener jsonTokener = new JSONTokener(data);
                            Object nextValue = jsonTokener.nextValue();
                            // A top-level array such as [1,2] is wrapped as {data:[1,2]}, so the
                            // text given to Convert.fromJson is an object with a data member.
                            if (nextValue instanceof JSONArray) {
                                data = "{data:" + data + "}";
                            }
                            t = Convert.fromJson(data, mClazz);
                            response.close();
                            // A nonzero code, or data that converted to null, raises
                            // ErrorCodeException with the code and message in its text.
                            if (!"0".equals(mErrorCode) || t == null) {
                                throw new ErrorCodeException(mErrorCode, "错误码：" + mErrorCode + "，错误信息：" + mMessage);
                            }
                        } else {
                            // With no data member, code 0 counts as success and returns null.
                            if (!"0".equals(mErrorCode)) {
                                throw new ErrorCodeException(mErrorCode, "错误码：" + mErrorCode + "，错误信息：" + mMessage);
                            }
                        }
                }
            }
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            // The caught exception is replaced: a message starting with 错误码 is rebuilt from the
            // stored code and message, and anything else, parse errors included, becomes 数据异常.
            if (e.getMessage() != null && e.getMessage().startsWith("错误码")) {
                throw new IllegalStateException("错误码：" + mErrorCode + "，错误信息：" + mMessage);
            } else {
                throw new IllegalStateException("数据异常");
            }
        }
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * 登录过期，在这里处理你的业务逻辑
     */
    public void loginOutDate() {
        // Logout and the login screen are started on the UI thread through TaskExecutor; the
        // code-14 branch that calls this returns a null result.
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RentalApplication.instance.logout();
                UserCenterConfig.getInstance().startLogin(RentalApplication.instance.getApplicationContext());
            }
        });
    }

    /**
     * 可以在这里处理不同的错误码数据
     *
     * @param errorCode
     * @param msg
     */
    public void onCodeCheck(String errorCode, String msg) {

    }

    @Override
    public void onAfter(T t, Exception e) {
        super.onAfter(t, e);
        // With no exception the stored code and message go to onMessage, so it also runs on
        // success; 数据异常 maps to -100, a 错误码 message to the stored pair, and any other message to
        // -101 through onErrors.
        if (e != null && e.getMessage() != null) {
            if (e.getMessage().startsWith("数据异常")) {
                onMessage("-100", "数据异常");
            } else if (e.getMessage().startsWith("错误码")) {
                onMessage(mErrorCode, mMessage);
            } else {
                onErrors("-101", "网络连接失败,请检查网络连接");
            }
        } else {
            onMessage(mErrorCode, mMessage);
        }
    }


    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        // A code failure is reported as errcode plus 10000, e.g. a parsed 9001 becomes 19001;
        // otherwise the HTTP status is used, or 0 with no response.
        int statusCode = 0;
        if (e instanceof ErrorCodeException) {
            statusCode = NumberParser.toInt(mErrorCode) + 10000;
        } else if (response != null) {
            statusCode = response.code();
        }
        uploadCatPV(statusCode, response);
        // Uses the same prefix mapping as onAfter, but every case goes to onErrors.
        if (e != null && e.getMessage() != null) {
            if (e.getMessage().startsWith("数据异常")) {
                onErrors("-100", "数据异常");
            } else if (e.getMessage().startsWith("错误码")) {
                onErrors(mErrorCode, mMessage);
            } else {
                onErrors("-101", "网络连接失败,请检查网络连接");
            }
        }
    }

    /**
     * 消息回调
     *
     * @param code
     * @param msg
     */
    public void onMessage(String code, String msg) {

    }

    /**
     * 失败的回调
     *
     * @param code
     * @param msg
     */
    public void onErrors(String code, String msg) {

    }
}
