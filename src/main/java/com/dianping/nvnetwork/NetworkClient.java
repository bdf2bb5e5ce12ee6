package com.dianping.nvnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs requests in the background through its handler and reports each outcome to the request's
 * TaskListener (and the listeners added to the builder) on the main thread.
 */
public class NetworkClient {
    private final Context context;
    private final ExecHandler handler;
    private final boolean enabled;
    private final List<TaskListener> listeners;
    private final Dispatcher dispatcher = new Dispatcher();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NetworkClient(Builder builder) {
        this.context = builder.context;
        this.handler = builder.handler;
        this.enabled = builder.enabled;
        this.listeners = builder.listeners;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public void exec(final Request2 request, final TaskListener listener) {
        dispatcher.submit(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                Response2 response = enabled ? handler.exec(request)
                        : new Response2(-1, null, null, "network client disabled");
                final Response2 result = response.with(request.getExtra(), response.isFromCache(),
                        response.isFromCache() ? 0 : System.currentTimeMillis() - start);
                dispatcher.finished();
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<TaskListener> all = new ArrayList<TaskListener>(listeners);
                        all.add(listener);
                        for (TaskListener l : all) {
                            l.onFinish(request);
                            if (result.isSuccess()) {
                                l.onSuccess(request, result);
                            } else {
                                l.onFailure(request, result);
                            }
                        }
                    }
                });
            }
        });
    }

    public static class Builder {
        private final Context context;
        private ExecHandler handler;
        private boolean enabled;
        private final List<TaskListener> listeners = new ArrayList<TaskListener>();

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

        public NetworkClient build() {
            return new NetworkClient(this);
        }
    }
}
