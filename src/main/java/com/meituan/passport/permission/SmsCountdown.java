/*
 * Runs a per-phone resend countdown for SMS codes. A static map shares one CountdownRecord per key
 * across all instances, and startCountdown works out the seconds left from the record's last send
 * time. A Handler then posts message 8 every tickMillis and reports each remaining value to a
 * weakly held listener until the count drops below zero. Starting a fresh countdown marks the
 * record unsendable until allowSend is called.
 */
package com.meituan.passport.permission;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SmsCountdown {
    private int interval = 60;
    private int tickMillis = 1000;
    private CountdownRecord current;
    private String phone;
    private WeakReference<CountdownListener> listenerRef;

    public SmsCountdown(final String newPhone, CountdownListener listener) {
        listenerRef = new WeakReference<>(listener);
        phone = newPhone;
        // The Handler binds to the Looper of the thread that constructs this object. Starting from
        // 60, the listener sees 61 ticks, 60 down to 0, then onFinish. If the listener has been
        // collected, the loop stops and no further messages are sent.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CountdownListener listener = listenerRef.get();
                if (remaining >= 0 && listener != null) {
                    listener.onTick(remaining);
                    remaining--;
                    sendEmptyMessageDelayed(8, tickMillis);
                } else {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        };
    }

    private int remaining = 0;
    private Handler handler;


    /**
     * interval is in seconds. A record last used for a different phone is reset first. For
     * example, with interval 60 and a send 15,500 ms ago, 60 - 15 gives 45; once 60 s or more have
     * passed it restarts at 60.
     */
    private int computeRemaining(CountdownRecord record) {
        if (!TextUtils.equals(phone, record.phone)) {
            record.lastSentTime = -1;
            record.phone = phone;
        }
        if (record.lastSentTime < 0) {
            return interval;
        }
        long passed = System.currentTimeMillis() - record.lastSentTime;
        int remaining = interval - (int) (passed / 1000);
        if (remaining <= 0) {
            remaining = interval;
        }
        return remaining;
    }

    private static Map<String, CountdownRecord> records;

    /**
     * Creates the map lazily and builds a default record (empty phone, no send time, sendable) for
     * a new key. The put also runs for a record that already exists.
     */
    public static final CountdownRecord getRecord(String key) {
        if (records == null) {
            records = new HashMap<>();
        }
        CountdownRecord record = records.get(key);
        if (record == null) {
            record = new CountdownRecord();
            record.phone = "";
            record.lastSentTime = -1L;
            record.sendable = true;
        }
        records.put(key, record);
        return record;
    }

    public void cancel() {
        handler.removeMessages(8);
    }


    private static class CountdownRecord {
        private long lastSentTime;
        private String phone;
        private boolean sendable;
    }

    public void setInterval(int interval) {
        this.interval = interval;

    }

    public boolean canSend(String phone) {
        // Also makes this key's record current, as allowSend and startCountdown do.
        current = getRecord(phone);
        return current.sendable;
    }

    public void allowSend(String phone) {
        current = getRecord(phone);
        current.sendable = true;
    }

    public void startCountdown(String phone) {
        current = getRecord(phone);
        remaining = computeRemaining(current);
        // A result equal to interval marks a fresh countdown: it stamps the send time and blocks
        // sending, while a resumed countdown keeps the original time. A resume within the first
        // second also yields interval and restamps the time.
        if (remaining == interval) {
            current.lastSentTime = System.currentTimeMillis();
            current.sendable = false;
            current.phone = this.phone;
        }
        // Pending ticks are removed first so that two loops never count down at once.
        cancel();
        handler.sendEmptyMessage(8);
    }

    public interface CountdownListener {
        void onTick(int time);

        void onFinish();
    }
}
