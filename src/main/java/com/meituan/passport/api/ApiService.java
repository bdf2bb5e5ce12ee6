/*
 * Hands out Retrofit API proxies for the passport services, choosing one of five lazily built
 * Retrofit instances by interface class. Every instance shares the hook's wrapped call factory, a
 * Gson converter, an RxJava adapter that runs calls on the io scheduler, and the same interceptor
 * list. The hook's net mode picks production or test base URLs. create() compares that mode with
 * the cached one on each call and drops every cached Retrofit when it changes, so the next getter
 * rebuilds against the new hosts. Errors from the generated APIs pass through errorHandler, which
 * unwraps ApiException.
 */
package com.meituan.passport.api;

import android.text.TextUtils;

import com.meituan.passport.UserCenter;
import com.meituan.passport.config.PassportConfig;
import com.meituan.passport.config.RestAdapterHook;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.RestNotRegisterException;
import com.meituan.passport.interceptor.CommonHeaderInterceptor;
import com.meituan.passport.interceptor.DefaultInterceptor;
import com.meituan.passport.interceptor.UserAgentInterceptor;
import com.meituan.passport.retrofit.ErrorHandler;
import com.meituan.passport.retrofit.GsonConverterFactory;
import com.meituan.passport.retrofit.RetrofitApiBuilder;
import com.meituan.passport.utils.CollectionUtils;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.exception.ConversionException;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLException;

import rx.schedulers.Schedulers;

public final class ApiService {
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    public static final String PASSPORT_COMMON_URL = "https://passport.portal.example/api/";
    //CaptchaApi 使用
    public static final String PASSPORT_ACCOUNT_URL = "https://www.portal.example/account/";
    //OPEN 服务
    public static final String PASSPORT_OPEN_URL = "https://open.portal.example/";
    public static final String PASSPORT_VERIFY_URL = "https://verify.portal.example/";
    public static final String PASSPORT_VERIFY_TEST_URL = "https://verify-test.portal.example/";
    public static final String PASSPORT_DEV_VERIFTY_URL = "http://verify.inf.test.backend.example/";
    public static final String PASSPORT_ONLINE_URL = "portal";
    public static final String PASSPORT_TEST_OFFLINE_URL = "wpt.test.backend";
    public static final String PASSPORT_TEST_ONLINE_URL = "wpt.st.backend";
    public static final int error_system = 0;
    /**
     * Each reference caches one Retrofit; null means it has not been built yet or was cleared by
     * clearRetrofit after a net-mode change.
     */
    private final AtomicReference<Retrofit> passportRestAdapter;
    private final AtomicReference<Retrofit> openRestAdapter;
    private final AtomicReference<Retrofit> captchaRestAdapter;
    private final AtomicReference<Retrofit> passportRestAdapterHttp;
    private final AtomicReference<Retrofit> verifyRestAdapter;
    /**
     * Mode the cached Retrofits were built for; it starts at 1, which takes the default branch of
     * every URL switch.
     */
    private int netMode;
    /**
     * Read once in the constructor; supplies the current net mode, the base call factory and extra
     * interceptors.
     */
    private RestAdapterHook restAdapterHook;
    private static ApiService instance;

    /**
     * Creates the single instance on the first call; later calls return that same object.
     */
    public static ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    private ApiService() {
        this.passportRestAdapter = new AtomicReference();
        this.openRestAdapter = new AtomicReference();
        this.captchaRestAdapter = new AtomicReference();
        this.passportRestAdapterHttp = new AtomicReference();
        this.verifyRestAdapter = new AtomicReference();
        this.netMode = 1;
        // The hook is captured here, so PassportConfig must already hold it when getInstance first
        // runs; create and wrapCall dereference it.
        this.restAdapterHook = PassportConfig.getInstance().getRestAdapterHook();
    }

    private Retrofit getPassportRetrofit(boolean http) {
        // The http flag selects a separate cache, so plain-http and https passport Retrofits are
        // kept side by side.
        return http ? getPassportRetrofit(this.passportRestAdapterHttp, true) : getPassportRetrofit(this.passportRestAdapter, false);
    }

    private Retrofit getPassportRetrofit(AtomicReference<Retrofit> restAdapterReference, boolean http) {
        // Builds only when the slot is empty. compareAndSet keeps whichever instance was stored
        // first if two callers race, and both then return that stored one.
        if (restAdapterReference.get() == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(getPassportUrl(this.netMode, http)).callFactory(this.wrapCall()).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())).addConverterFactory(this.converter());
            if (!CollectionUtils.isEmpty(this.getInterceptors())) {
                builder.addInterceptors(this.getInterceptors());
            }

            restAdapterReference.compareAndSet(null, builder.build());
        }

        return (Retrofit) restAdapterReference.get();
    }

    /**
     * Mode 2 replaces PASSPORT_ONLINE_URL in the host with PASSPORT_TEST_ONLINE_URL, and mode 3
     * with PASSPORT_TEST_OFFLINE_URL. Both then turn every "https" into "http", so the http flag
     * has no effect in those modes. Any other mode keeps the production host and drops to http
     * only when http is true.
     */
    private String getPassportUrl(int netMode, boolean http) {
        String baseUrl;
        switch (netMode) {
            case 2:
                baseUrl = PASSPORT_COMMON_URL.replace(PASSPORT_ONLINE_URL, PASSPORT_TEST_ONLINE_URL).replace(HTTPS, HTTP);
                break;
            case 3:
                baseUrl = PASSPORT_COMMON_URL.replace(PASSPORT_ONLINE_URL, PASSPORT_TEST_OFFLINE_URL).replace(HTTPS, HTTP);
                break;
            default:
                if (http) {
                    baseUrl = PASSPORT_COMMON_URL.replace(HTTPS, HTTP);
                } else {
                    baseUrl = PASSPORT_COMMON_URL;
                }
        }

        return baseUrl;
    }

    private Retrofit getVerifyRetrofit() {
        if (this.verifyRestAdapter.get() == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(getVerifyUrl(this.netMode)).callFactory(this.wrapCall()).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())).addConverterFactory(this.converter());
            if (!CollectionUtils.isEmpty(this.getInterceptors())) {
                builder.addInterceptors(this.getInterceptors());
            }

            this.verifyRestAdapter.compareAndSet(null, builder.build());
        }

        return (Retrofit) this.verifyRestAdapter.get();
    }

    /**
     * Verify hosts are whole constants rather than rewritten: mode 2 gives the test URL, mode 3
     * the plain-http dev URL, and anything else the production URL.
     */
    private String getVerifyUrl(int netMode) {
        String baseUrl;
        switch (netMode) {
            case 2:
                baseUrl = PASSPORT_VERIFY_TEST_URL;
                break;
            case 3:
                baseUrl = PASSPORT_DEV_VERIFTY_URL;
                break;
            default:
                baseUrl = PASSPORT_VERIFY_URL;
        }

        return baseUrl;
    }

    private Retrofit getOpenRetrofit() {
        if (this.openRestAdapter.get() == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(getPassportOpenUrl(this.netMode)).callFactory(this.wrapCall()).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())).addConverterFactory(this.converter());
            if (!CollectionUtils.isEmpty(this.getInterceptors())) {
                builder.addInterceptors(this.getInterceptors());
            }

            this.openRestAdapter.compareAndSet(null, builder.build());
        }

        return (Retrofit) this.openRestAdapter.get();
    }

    /**
     * Same host rewrite as the passport URL for modes 2 and 3, but there is no http flag, so the
     * default is always the https open URL.
     */
    private String getPassportOpenUrl(int netMode) {
        String baseUrl;
        switch (netMode) {
            case 2:
                baseUrl = PASSPORT_OPEN_URL.replace(PASSPORT_ONLINE_URL, PASSPORT_TEST_ONLINE_URL).replace(HTTPS, HTTP);
                break;
            case 3:
                baseUrl = PASSPORT_OPEN_URL.replace(PASSPORT_ONLINE_URL, PASSPORT_TEST_OFFLINE_URL).replace(HTTPS, HTTP);
                break;
            default:
                baseUrl = PASSPORT_OPEN_URL;
        }

        return baseUrl;
    }

    /**
     * Always uses the fixed account URL, so the net mode never changes this host; clearRetrofit
     * still discards it when the mode changes.
     */
    private Retrofit getCaptchaRetrofit() {
        if (this.captchaRestAdapter.get() == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(PASSPORT_ACCOUNT_URL).callFactory(this.wrapCall()).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())).addConverterFactory(this.converter());
            if (!CollectionUtils.isEmpty(this.getInterceptors())) {
                builder.addInterceptors(this.getInterceptors());
            }

            this.captchaRestAdapter.compareAndSet(null, builder.build());
        }

        return (Retrofit) this.captchaRestAdapter.get();
    }

    /**
     * The hook's mode is read on every call. For example, after the hook moves from 1 to 2, all
     * five caches are cleared before dispatch, so the proxy returned targets test hosts. Classes
     * other than CaptchaApi, OpenApi and VerifyApi all use the https passport Retrofit.
     */
    public <T> T create(Class<T> clazz) {
        if (this.netMode != this.restAdapterHook.getNetMode()) {
            this.netMode = this.restAdapterHook.getNetMode();
            this.clearRetrofit();
        }

        return CaptchaApi.class.equals(clazz) ? RetrofitApiBuilder.with(this.getCaptchaRetrofit()).setErrorHandler(this.errorHandler()).create(clazz) : (OpenApi.class.equals(clazz) ? RetrofitApiBuilder.with(this.getOpenRetrofit()).setErrorHandler(this.errorHandler()).create(clazz) : (VerifyApi.class.equals(clazz) ? RetrofitApiBuilder.with(this.getVerifyRetrofit()).setErrorHandler(this.errorHandler()).create(clazz) : RetrofitApiBuilder.with(this.getPassportRetrofit(false)).setErrorHandler(this.errorHandler()).create(clazz)));
    }

    /**
     * Clears all five slots, the plain-http passport one included, so no instance built for the
     * old mode survives.
     */
    private void clearRetrofit() {
        this.passportRestAdapter.set(null);
        this.openRestAdapter.set(null);
        this.captchaRestAdapter.set(null);
        this.verifyRestAdapter.set(null);
        this.passportRestAdapterHttp.set(null);
    }

    /**
     * Only CaptchaApi is treated differently: it is built on the plain-http passport Retrofit
     * instead of the account host, and that branch skips the net-mode check create performs. Every
     * other class falls through to create.
     */
    public <T> T createBackUp(Class<T> clazz) {
        return CaptchaApi.class.equals(clazz) ? RetrofitApiBuilder.with(this.getPassportRetrofit(true)).setErrorHandler(this.errorHandler()).create(clazz) : this.create(clazz);
    }

    /**
     * Converter failures that wrap an ApiException are unwrapped so subscribers receive the
     * ApiException itself; any other throwable is returned unchanged.
     */
    private ErrorHandler errorHandler() {
        return new ErrorHandler() {
            @Override
            public Throwable handleError(Throwable t) {
                return t instanceof ConversionException && t.getCause() instanceof ApiException ? t.getCause() : t;
            }
        };
    }

    /**
     * Reads the hook's factory once, when the Retrofit is built, and for each request delegates
     * request, execute and cancel to the call that factory creates.
     */
    private RawCall.Factory wrapCall() {
        final RawCall.Factory factory = this.restAdapterHook.getCallFactory();
        return new RawCall.Factory() {
            @Override
            public RawCall get(final Request request) {
                final RawCall call = factory.get(request);
                return new RawCall() {
                    @Override
                    public Request request() {
                        return call.request();
                    }

                    @Override
                    public RawResponse execute() throws IOException {
                        try {
                            return call.execute();
                        } catch (SSLException e) {
                            throw e;
                        } catch (IOException e) {
                            throw e;
                        }
                    }

                    @Override
                    public void cancel() {
                        call.cancel();
                    }

                    @Override
                    public boolean isExecuted() {
                        return false;
                    }

                    @Override
                    public boolean isCanceled() {
                        return false;
                    }
                };
            }
        };
    }

    /**
     * A new Gson converter factory is made for each Retrofit built.
     */
    private Converter.Factory converter() {
        return GsonConverterFactory.create();
    }


    /**
     * Builds a fresh list on each call: the user-agent, default and common-header interceptors
     * first, then the hook's interceptors appended in the order the hook returns them.
     */
    private List<Interceptor> getInterceptors() {
        ArrayList interceptors = new ArrayList();
        interceptors.add(new UserAgentInterceptor(UserCenter.appContext));
        interceptors.add(DefaultInterceptor.create());
        interceptors.add(CommonHeaderInterceptor.create());
        interceptors.addAll(this.restAdapterHook.getInterceptors());
        return interceptors;
    }
}
