/*
 * Runs one service method invocation at most once, either on the caller's thread or on a shared
 * pool of daemon threads with the callback posted to the Android main thread. run() builds the
 * Request from the stored arguments and sends it through a RealChain, which hands it to each
 * Retrofit interceptor in turn and, after the last one, gets a RawCall from the call factory and
 * executes it. parseResponse then turns the RawResponse into a Response. The canceled flag and the
 * rawCall field are shared by cancel() and the chain, so a cancel that comes before or during the
 * exchange stops it.
 */
package com.sankuai.meituan.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.meituan.retrofit2.exception.ConversionException;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The {@link Call} of a service method: builds the request, passes it through the interceptors to
 * the raw call factory, and converts the response.
 */
final class ServiceCall<T> implements Call<T> {

    /**
     * A cached pool creates threads on demand and reuses idle ones; daemon threads do not keep the
     * JVM alive when only they remain.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "retrofit-mt");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Retrofit retrofit;

    private final ServiceMethod serviceMethod;

    private final Object[] args;

    /**
     * Read and written only inside the synchronized markExecuted, and never reset, so each
     * instance runs once; clone() gives a fresh instance for another attempt.
     */
    private boolean executed;

    /**
     * Volatile because cancel() may run on a different thread from the one running the chain.
     */
    private volatile boolean canceled;

    /**
     * Set by RealChain.proceed just before the exchange so that cancel() can reach the in-flight
     * call; null until then.
     */
    private volatile RawCall rawCall;

    ServiceCall(Retrofit retrofit, ServiceMethod serviceMethod, Object[] args) {
        this.retrofit = retrofit;
        this.serviceMethod = serviceMethod;
        // A method with no parameters may give null args; the empty array keeps indexing by
        // parameter count in toRequest valid.
        this.args = args == null ? new Object[0] : args;
    }

    @Override
    public Response<T> execute() throws IOException {
        // A second execute or enqueue on the same instance fails here with IllegalStateException.
        markExecuted();
        return run();
    }

    /**
     * Runs the call on a worker thread; the callback is called on the main thread.
     */
    @Override
    public void enqueue(final Callback<T> callback) {
        if (callback == null) {
            throw new NullPointerException("callback == null");
        }
        // Checked on the caller's thread, so a second enqueue fails at once rather than on a
        // worker.
        markExecuted();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response = null;
                Throwable failure = null;
                // Every Throwable is caught, including conversion and interceptor errors, so it
                // reaches onFailure instead of ending the worker task.
                try {
                    response = ServiceCall.this.run();
                } catch (Throwable t) {
                    failure = t;
                }
                final Response<T> finalResponse = response;
                final Throwable finalFailure = failure;
                // The callback always runs on the main thread, including when the call was
                // canceled, which arrives as an IOException in onFailure.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalFailure != null) {
                            callback.onFailure(ServiceCall.this, finalFailure);
                        } else {
                            callback.onResponse(ServiceCall.this, finalResponse);
                        }
                    }
                });
            }
        });
    }

    private synchronized void markExecuted() {
        if (executed) {
            throw new IllegalStateException("Already executed.");
        }
        executed = true;
    }

    private Response<T> run() throws IOException {
        // A call canceled before it starts fails without building a request.
        if (canceled) {
            throw new IOException("Canceled");
        }
        Request request = serviceMethod.toRequest(args);
        // Chain 0 hands the request to interceptor 0, together with chain 1 for it to continue.
        RawResponse rawResponse = new RealChain(0, request).proceed(request);
        return parseResponse(rawResponse);
    }

    @SuppressWarnings("unchecked")
    private Response<T> parseResponse(RawResponse rawResponse) throws IOException {
        ResponseBody rawBody = rawResponse.body();
        int code = rawResponse.code();
        // Any status outside 200 to 299 is an error, so a 304 or a 404 both end in Response.error,
        // with the converter never called.
        if (code < 200 || code >= 300) {
            // The error body is read into memory so the connection can be released.
            ResponseBody errorBody = null;
            if (rawBody != null) {
                try {
                    errorBody = ResponseBody.create(rawBody.contentType(), rawBody.contentLength(), rawBody.source());
                } finally {
                    rawBody.close();
                }
            }
            return Response.error(errorBody, rawResponse);
        }
        // For 204 and 205 the body is closed unread, and success carries a null body, so a caller
        // sees isSuccessful() with body() == null.
        if (code == 204 || code == 205 || rawBody == null) {
            if (rawBody != null) {
                rawBody.close();
            }
            return Response.success(null, rawResponse);
        }
        try {
            return Response.success((T) serviceMethod.toResponse(rawBody), rawResponse);
        } catch (Throwable e) {
            rawBody.close();
            throw new ConversionException("Unable to convert the response of " + rawResponse.url(), e);
        }
    }

    @Override
    public void cancel() {
        // Setting the flag first means a chain that has not yet created its RawCall sees it in
        // proceed; one already created is canceled here.
        canceled = true;
        RawCall call = rawCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public Call<T> clone() {
        // The new instance shares retrofit, serviceMethod and the args array, and starts with
        // executed and canceled both false.
        return new ServiceCall<T>(retrofit, serviceMethod, args);
    }

    /**
     * Walks the interceptors; after the last one the raw call factory makes the exchange.
     */
    private final class RealChain implements Interceptor.Chain {

        /**
         * Position of the interceptor that this chain's proceed calls next.
         */
        private final int index;

        private final Request request;

        RealChain(int index, Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public RawResponse proceed(Request request) throws IOException {
            List<Interceptor> interceptors = retrofit.interceptors;
            // With two interceptors, chain 0 calls interceptor 0 with chain 1, chain 1 calls
            // interceptor 1 with chain 2, and chain 2 reaches the call factory; each interceptor
            // may pass on a different request.
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new RealChain(index + 1, request));
            }
            RawCall call = retrofit.callFactory.get(request);
            // Published before the canceled check, so a cancel() that races with this line either
            // finds the call in rawCall or sets the flag that is checked next.
            rawCall = call;
            if (canceled) {
                call.cancel();
                throw new IOException("Canceled");
            }
            return call.execute();
        }
    }
}
