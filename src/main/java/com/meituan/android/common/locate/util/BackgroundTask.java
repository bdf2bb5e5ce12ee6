/*
 * Runs doInBackground on the IoExecutor pool, then posts its result to onPostExecute on the shared
 * MainThreadHelper handler thread, not the app's UI thread. cancel only sets a flag, and execute
 * never reads it.
 */
package com.meituan.android.common.locate.util;

public abstract class BackgroundTask<T> {

    private boolean cancelled = false;
    protected abstract T doInBackground(Void... params);
    protected abstract void onPostExecute(T result);

    public void cancel() {
        cancelled = true;
    }

    public final void execute() {
        IoExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final T result = doInBackground();
                MainThreadHelper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }

    public final void executeIfNotCancelled() {
        IoExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final T params = doInBackground();
                // The flag is checked only after doInBackground has finished, so cancelling never
                // stops the background work; it only skips the posted onPostExecute.
                if (!cancelled) {
                    MainThreadHelper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            onPostExecute(params);
                        }
                    });
                }
            }
        }, true);
    }

}
