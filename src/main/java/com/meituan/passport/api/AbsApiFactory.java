/*
 * Subclasses supply the API interface and a base URL per network environment; create turns them
 * into an API proxy through a Retrofit client cached on the factory instance. That client runs the
 * configured interceptors and then the device, risk and utm parameter interceptors. Its converter
 * parses each body as JSON and throws ApiException for an error object. The Rx call adapter then
 * unwraps that exception from its wrapper, so subscribers receive the ApiException itself. A
 * changed base URL or clearRetrofit causes a rebuild on the next create.
 */
package com.meituan.passport.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.GsonProvider;
import com.meituan.passport.UserCenter;
import com.meituan.passport.core.AppComponent;
import com.meituan.passport.core.NetworkConfig;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.interceptor.DeviceParamInterceptor;
import com.meituan.passport.interceptor.RiskParamInterceptor;
import com.meituan.passport.interceptor.UtmParamInterceptor;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.exception.ConversionException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Builds (once per base URL, which follows the network environment) the Retrofit client of one passport host. The host comes
 * from the subclass; the system property "passport.host" (scheme://host:port) replaces its scheme
 * and host. A body {"error":{code,message,type}} becomes an ApiException.
 */
public abstract class AbsApiFactory<T> {
    /**
     * The cached client and the base URL it was built for; create is not synchronized, so
     * concurrent calls may each build a client.
     */
    private Retrofit retrofit;
    private String retrofitBaseUrl;

    protected abstract Class<T> getApiClass();

    protected abstract String getBaseUrl(int environment);

    public T create() {
        NetworkConfig config = AppComponent.getInstance().getNetworkConfig();
        // The environment is read on every call, so switching environments gives a new base URL
        // and a rebuild at the next create.
        String baseUrl = getBaseUrl(config.getNetEnv());
        String host = System.getProperty("passport.host");
        if (host != null && host.length() > 0) {
            baseUrl = host + baseUrl.substring(baseUrl.indexOf('/', baseUrl.indexOf("//") + 2));
        }
        // Built on first use or when the URL no longer matches; the stored URL is updated before
        // building.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofitBaseUrl = baseUrl;
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callFactory(config.getCallFactory())
                    .addInterceptors(config.addInterceptors())
                    .addInterceptor(new DeviceParamInterceptor(UserCenter.appContext))
                    .addInterceptor(RiskParamInterceptor.getInstance())
                    .addInterceptor(UtmParamInterceptor.getInstance())
                    .addConverterFactory(new ApiConverterFactory())
                    .addCallAdapterFactory(new ApiCallAdapterFactory())
                    .build();
        }
        return retrofit.create(getApiClass());
    }

    /**
     * Forces the next create to rebuild even when the base URL is unchanged.
     */
    void clearRetrofit() {
        retrofit = null;
    }

    static class ApiConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    // The whole body is read into a string and parsed once; the same tree serves
                    // both the error check and the conversion.
                    String body = value.string();
                    JsonElement json = new JsonParser().parse(body);
                    // Only an object-valued "error" counts; an "error" that is a string, null or
                    // array leaves the body to be converted normally.
                    if (json.isJsonObject() && json.getAsJsonObject().has("error") && json.getAsJsonObject().get("error").isJsonObject()) {
                        JsonObject error = json.getAsJsonObject().getAsJsonObject("error");
                        String message = error.has("message") ? error.get("message").getAsString() : "";
                        int code = error.has("code") ? error.get("code").getAsInt() : 0;
                        String errorType = error.has("type") ? error.get("type").getAsString() : "";
                        // Missing fields default to message "", code 0 and type ""; data stays
                        // null when absent and is otherwise kept as raw JSON text, so {"k":1}
                        // becomes the string {"k":1}.
                        String data = error.has("data") ? error.get("data").toString() : null;
                        throw new ApiException(message, code, errorType, data);
                    }
                    return GsonProvider.getInstance().getGson().fromJson(json, type);
                }
            };
        }
    }

    /**
     * RxJava adapter on the io scheduler whose errors reach the error chains as the ApiException
     * the converter raised.
     */
    static class ApiCallAdapterFactory extends CallAdapter.Factory {
        /**
         * Calls made through the delegate are subscribed on the io scheduler.
         */
        private final RxJavaCallAdapterFactory delegate = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

        @Override
        public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            final CallAdapter<?> adapter = delegate.get(returnType, annotations, retrofit);
            // Returning null leaves return types the delegate does not handle to other factories.
            if (adapter == null) {
                return null;
            }
            return new CallAdapter<Observable<?>>() {
                @Override
                public Type responseType() {
                    return adapter.responseType();
                }

                @Override
                public <R> Observable<?> adapt(Call<R> call) {
                    return ((Observable) adapter.adapt(call)).onErrorResumeNext(new Func1<Throwable, Observable>() {
                        @Override
                        public Observable call(Throwable t) {
                            // When the failure is a ConversionException caused by an ApiException,
                            // the cause is emitted instead, so subscribers can test for
                            // ApiException directly; all other errors pass on unchanged.
                            return Observable.error(t instanceof ConversionException && t.getCause() instanceof ApiException ? t.getCause() : t);
                        }
                    });
                }
            };
        }
    }
}
