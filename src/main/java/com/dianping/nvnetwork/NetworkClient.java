/*
 * Offers two paths to the same send step. exec with a listener queues work on the Dispatcher, runs
 * send on a pool thread, and posts the report to the main thread. exec without a listener returns
 * a lazy Observable that runs the interceptor chain and then send and report on the subscribing
 * thread. send either calls the handler or returns a disabled failure, then stamps the request's
 * extra, the cache flag and the elapsed time onto a copy of the answer.
 */
package com.dianping.nvnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dianping.dataservice.b.RawService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Runs requests in the background through its handler (plain HTTP, RawService, when none is set)
 * and reports each outcome to the request's TaskListener (and the listeners added to the builder)
 * on the main thread; exec(Request2) gives the outcome as an Observable instead, through the
 * builder's interceptors.
 */
public class NetworkClient {
    private final Context context;
    private final ExecHandler handler;
    /**
     * The builder's default is false, so unless setEnabled(true) is called, every send returns
     * status -1 and never calls the handler.
     */
    private final boolean enabled;
    private final List<TaskListener> listeners;
    private final List<Interceptor3> interceptors;
    private final Dispatcher dispatcher = new Dispatcher();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NetworkClient(Builder builder) {
        this.context = builder.context;
        // One RawService is built per client, and every request goes to its execute method.
        this.handler = builder.handler != null ? builder.handler : new RawService(builder.context)::execute;
        this.enabled = builder.enabled;
        // The builder's own lists are kept without copying, so listeners or interceptors added to
        // the builder after build also reach this client.
        this.listeners = builder.listeners;
        this.interceptors = builder.interceptors;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public void exec(final Request2 request, final TaskListener listener) {
        dispatcher.submit(new Runnable() {
            @Override
            public void run() {
                final Response2 result = send(request);
                // This prunes other futures that are already done; this task's own future is not
                // yet done while it runs.
                dispatcher.finished();
                // If cancelAll interrupted the thread, no listener is called; an interrupt that
                // arrives after this check still lets the report through.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The builder's listeners come first and the per-call listener last; the
                        // listener passed in must not be null, because report calls it directly.
                        List<TaskListener> all = new ArrayList<TaskListener>(listeners);
                        all.add(listener);
                        report(all, request, result);
                    }
                });
            }
        });
    }

    /**
     * The request's answer, once subscribed: the interceptors see it in turn, then the handler
     * runs it on the subscribing thread and the builder's listeners hear the outcome there.
     */
    public Observable<Response2> exec(Request2 request) {
        // Nothing runs until subscription, and each subscription runs the whole chain again.
        return proceed(0, request);
    }

    private Observable<Response2> proceed(final int index, final Request2 request) {
        // Example: with two interceptors, proceed(0) calls the first one, its chain's proceed
        // calls proceed(1) for the second, and that chain's proceed reaches proceed(2), the
        // callable.
        if (index < interceptors.size()) {
            return interceptors.get(index).intercept(new Interceptor3.Chain() {
                @Override
                public Request2 getRequest() {
                    return request;
                }

                @Override
                public Observable<Response2> proceed(Request2 next) {
                    return NetworkClient.this.proceed(index + 1, next);
                }
            });
        }
        return Observable.fromCallable(new Callable<Response2>() {
            @Override
            public Response2 call() {
                Response2 result = send(request);
                // Only the builder's listeners hear this path, on the subscribing thread.
                report(listeners, request, result);
                return result;
            }
        });
    }

    private Response2 send(Request2 request) {
        long start = System.currentTimeMillis();
        Response2 response = enabled ? handler.exec(request)
                : new Response2(-1, null, null, "network client disabled");
        // Cached answers get an elapsed time of 0; for example, a handler that takes 120 ms for a
        // network answer gives 120.
        return response.with(request.getExtra(), response.isFromCache(),
                response.isFromCache() ? 0 : System.currentTimeMillis() - start);
    }

    /**
     * Each listener gets onFinish first, then onSuccess for a 2xx status or onFailure for anything
     * else, including the -1 of a disabled client.
     */
    private static void report(List<TaskListener> all, Request2 request, Response2 result) {
        for (TaskListener l : all) {
            l.onFinish(request);
            if (result.isSuccess()) {
                l.onSuccess(request, result);
            } else {
                l.onFailure(request, result);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private ExecHandler handler;
        private boolean enabled;
        private final List<TaskListener> listeners = new ArrayList<TaskListener>();
        private final List<Interceptor3> interceptors = new ArrayList<Interceptor3>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHandler(ExecHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * A listener that hears every request of the built client (the traffic hook uses it).
         */
        public Builder addTaskListener(TaskListener listener) {
            listeners.add(listener);
            return this;
        }

        /**
         * Interceptors run in the order they were added.
         */
        public Builder addInterceptor(Interceptor3 interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public NetworkClient build() {
            return new NetworkClient(this);
        }
    }
}
