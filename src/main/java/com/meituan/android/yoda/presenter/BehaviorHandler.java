/*
 * Sends a behavior verification payload to the server as request type 71 and turns the reply into
 * a listener call. A next verification type becomes onFinish; otherwise a response code, or an
 * empty one, becomes onSuccess. TrajectoryBuilder separately assembles a JSON string from
 * slide-gesture samples and environment values.
 */
package com.meituan.android.yoda.presenter;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.listener.VerifyCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.network.YodaNetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CommonUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

public final class BehaviorHandler extends BaseVerifyHandler {

    private static final String TAG = BehaviorHandler.class.getSimpleName();

    private String behavior;
    private String token;

    public BehaviorHandler(FragmentActivity activity, VerifyEventListener callback,
                           String behavior, String token) {
        super(activity);
        this.callback = callback;
        this.behavior = behavior;
        this.token = token;
    }

    /**
     * callback is called without a null check in the async reply, so the listener passed to the
     * constructor must be non-null. The reply's data map is checked in this order:
     * nextVerifyMethodId, then response_code, then an empty success.
     */
    public void submitBehavior(final String requestCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("behavior", behavior);
        YodaNetworkHelper.getInstance().sendRequestAsync(TAG, 71, token, requestCode, "0", params, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, YodaResult result) {
                if (result.data != null) {
                    Object jumpId = result.data.get("nextVerifyMethodId");
                    if (jumpId != null) {
                        // -2147483647 is passed as the fallback and then tested, so a next step is
                        // reported only when parseIntOr returns any other value. For example, "4"
                        // yields onFinish(requestCode, 4, null); a value for which it returns the
                        // fallback falls through to the response_code check.
                        int jumpType = CommonUtils2.parseIntOr(jumpId.toString(), -2147483647);
                        if (jumpType != -2147483647) {
                            callback.onFinish(requestCode, jumpType, null);
                            return;
                        }
                    }
                    Object verifyResult = result.data.get("response_code");
                    if (verifyResult != null) {
                        callback.onSuccess(requestCode, verifyResult.toString());
                        return;
                    }
                }
                // Reached when data is null or holds neither key, so success is still reported,
                // with an empty response code.
                callback.onSuccess(requestCode, "");
            }

            @Override
            public void onFailure(String requestCode, Error error) {
                callback.onError(requestCode, error);
            }
        });
    }

    /**
     * A builder pattern class to encapsulate all behavior params.
     */
    public static class TrajectoryBuilder {
        //env and trajectory are two main fields for behavior authentication
        private Map<String, Object> env;
        private Map<String, Object> payload;
        /**
         * Holds one map per non-empty sample list, filled from index 0 upward by trajectoryIdx.
         * The array is sized by the queue, so slots for skipped empty lists remain null at the
         * end.
         */
        private HashMap<String, Object>[] trajectory;
        private int trajectoryIdx;

        public TrajectoryBuilder() {
            env = new HashMap<>();
            payload = new HashMap<>();
            trajectoryIdx = 0;
        }

        /**
         * Each env setter overwrites its key, so calling the same setter twice keeps only the last
         * value.
         */
        public TrajectoryBuilder addZone(float x, float y) {
            float[] zone = {x, y};
            env.put("zone", zone);
            return this;
        }

        public TrajectoryBuilder addCount(int count) {
            env.put("count", count);
            return this;
        }

        public TrajectoryBuilder addTimestamp(long start, long end) {
            long[] Timestamp = {start, end};
            env.put("Timestamp", Timestamp);
            return this;
        }

        /**
         * Does nothing for a null or empty queue, which leaves trajectory null; build then stores
         * that null under the trajectory key.
         */
        public TrajectoryBuilder addTrajectory(Queue<List<float[]>> slideTrajectory) {
            if (slideTrajectory != null && slideTrajectory.size() != 0) {
                trajectory = new HashMap[slideTrajectory.size()];
                for (List<float[]> sampling : slideTrajectory) {
                    int len = sampling.size();
                    if (len > 0) {
                        float[][] trajectoryOrigin = new float[len][4];
                        for (int j = 0; j < len; j++) {
                            for (int k = 0; k < 4; k++) {
                                // Each of the four values per sample is truncated toward zero to
                                // three decimals. For example, 12.34567 becomes 12345.67, then
                                // 12345, then 12.345, and -1.2345 becomes -1.234. Each sample must
                                // hold at least four floats.
                                trajectoryOrigin[j][k] = (int) (sampling.get(j)[k] * 1000) / 1000f;
                            }
                        }
                        trajectory[trajectoryIdx] = new HashMap<>();
                        Map<String, Object> partialTrajectory = trajectory[trajectoryIdx++];
                        partialTrajectory.put("point", trajectoryOrigin);
                        // Every segment is tagged with orientation h, whatever the direction of
                        // the samples.
                        partialTrajectory.put("orientation", "h");
                    }
                }
            }
            return this;
        }

        /**
         * Writes env and trajectory into payload and serializes it with org.json. Calling it again
         * after more setters returns an updated string.
         */
        public String build() {
            payload.put("env", env);
            payload.put("trajectory", trajectory);
            return new JSONObject(payload).toString();
        }

        public TrajectoryBuilder addClient(float x, float y) {
            float[] client = {x, y};
            env.put("client", client);
            return this;
        }

        public TrajectoryBuilder addTimeout(int timeout) {
            env.put("timeout", timeout);
            return this;
        }

    }
}
