/*
 * Throttles single log entries on their way to the processor. submit hands each entry to a
 * producer thread, which drops blacklisted tags and rate-limited caught-exception reports and
 * offers the rest to a queue capped at 500 under a fair lock. A consumer thread loops forever,
 * taking entries and calling processLog. When the queue is full, the producer rebuilds the shared
 * blacklist from queued tags that are both frequent and bursty, then waits.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.kitefly.util.DebugLog;
import com.meituan.android.common.kitefly.util.LogDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/** @noinspection ALL*/
class LogThrottler {
    /**
     * Per-tag state kept in a file: the window start time in ms and the number of reports counted
     * since.
     */
    private static class ThrottleRecord {
        long timestamp;
        int count;
    }

    private final Context context;
    /**
     * enqueue caps this at 500 entries. The lock and conditions below coordinate the producer and
     * the consumer.
     */
    private final ConcurrentLinkedQueue<Log> logQueue;

    private final ReentrantLock lock;
    private final Condition notEmpty;
    private final Condition notFull;

    private OperateThread producerThread;
    private OperateThread consumerThread;
    private LogProcessor listener;

    LogThrottler(Context context, LogProcessor listener) {
        this.logQueue = new ConcurrentLinkedQueue<Log>();
        this.context = context;

        lock = new ReentrantLock(true);
        notEmpty = lock.newCondition();
        notFull = lock.newCondition();

        if (producerThread == null) {
            producerThread = new OperateThread("productor", listener);
            producerThread.start();
            producerThread.createHandler();
        }

        if (consumerThread == null) {
            consumerThread = new OperateThread("consumer", listener);
            consumerThread.start();
            consumerThread.createHandler();
            // The task loops forever and occupies the consumer thread's handler. Its counters
            // persist across iterations and change only when DebugSwitch is on.
            consumerThread.postTask(new Runnable() {
                int logCount = 0;
                int successCount = 0;
                int failCount = 0;

                @Override
                public void run() {
                    try {
                        while (true) {
                            // start is taken before waiting, so the logged duration includes time
                            // blocked on an empty queue plus processLog.
                            long start = -1L;
                            if (DebugSwitch.enabled) {
                                start = System.currentTimeMillis();
                            }
                            Log entry = null;
                            try {
                                lock.lockInterruptibly();
                            } catch (InterruptedException ex) {
                            }
                            try {
                                // Re-checking after each wake-up keeps poll from running on an
                                // empty queue.
                                while (logQueue.size() == 0) {
                                    notEmpty.await();
                                }
                                entry = logQueue.poll();
                                notFull.signal();
                            } finally {
                                lock.unlock();
                            }
                            // processLog runs outside the lock, so the producer can keep offering
                            // while an entry is processed.
                            if (entry != null && listener != null) {
                                boolean processed = listener.processLog(entry);

                                if (DebugSwitch.enabled) {
                                    if (processed) {
                                        successCount++;
                                    } else {
                                        failCount++;
                                    }
                                    DebugLog.d("FLY_DEBUG", "log tag:" + entry.tag);
                                    DebugLog.d("FLY_DEBUG", "log info:" + entry.log);
                                    DebugLog.d("FLY_DEBUG", "log count:" + ++logCount);
                                    DebugLog.d("FLY_DEBUG", "log success count:" + successCount);
                                    DebugLog.d("FLY_DEBUG", "log fail count:" + failCount);
                                    DebugLog.d("FLY_DEBUG", "log duration:" + (System.currentTimeMillis() - start));
                                    DebugLog.d("FLY_DEBUG", "log end:" + System.currentTimeMillis());
                                    DebugLog.d("FLY_DEBUG", "log env:" + Thread.currentThread().getName());
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // Any Throwable ends the loop permanently; it is logged and reported
                        // through the listener field.
                        DebugLog.e("FLY_DEBUG", "Throttler mConsumer", t);
                        if (LogThrottler.this.listener != null) {
                            LogThrottler.this.listener.reportCrash(t);
                        }
                    }
                }
            });
        }
        this.listener = listener;
    }

    /**
     * This set is static and shared by all instances. Nothing in this class removes a tag, and
     * enqueue drops every entry whose tag is listed.
     */
    private static final Set<String> blacklist = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Counts entries per non-empty tag in one pass and returns the tags with at least 250, half
     * the 500 cap. Example: with 300 entries tagged "a" and 200 tagged "b", only "a" is returned.
     */
    private Set<String> findFrequentTags(Queue<Log> logQueue) {
        Set<String> tags = new HashSet<String>();
        if (logQueue != null) {
            Map<String, Integer> tagCounts = new HashMap<String, Integer>();
            Iterator<Log> it = logQueue.iterator();
            while (it.hasNext()) {
                Log logEntry = it.next();
                String tag = logEntry.tag;
                if (!TextUtils.isEmpty(tag)) {
                    Integer count = tagCounts.get(tag);
                    if (count == null) {
                        tagCounts.put(tag, 1);
                    } else {
                        tagCounts.put(tag, count + 1);
                    }
                }
            }
            for (Map.Entry<String, Integer> entry : tagCounts.entrySet()) {
                if (entry.getValue() >= 250) {
                    tags.add(entry.getKey());
                }
                DebugLog.d("FLY_DEBUG", "calDiffTypeCounts::" + entry.getKey() + ":" + entry.getValue());
            }
        }
        return tags;
    }

    // Tags whose first and last queued entries are less than 30 ms apart.
    private Set<String> findBurstTags(Queue<Log> logQueue) {
        Set<String> tags = new HashSet<String>();
        if (logQueue != null) {
            Iterator<Log> it = logQueue.iterator();
            Map<String, Long> firstTimes = new HashMap<String, Long>();
            Map<String, Long> lastTimes = new HashMap<String, Long>();
            while (it.hasNext()) {
                Log logEntry = it.next();
                String tag = logEntry.tag;
                long timestamp = logEntry.ts;

                // An entry without a positive timestamp is stamped with the current time. This
                // also changes the entry itself before it is processed.
                if (timestamp <= 0) {
                    timestamp = System.currentTimeMillis();
                    logEntry.ts = timestamp;
                }
                // Keeping the earliest and latest timestamp per tag makes queue order irrelevant;
                // a null tag is tracked as its own key.
                Long known = firstTimes.get(tag);
                if (known == null) {
                    firstTimes.put(tag, timestamp);
                } else if (timestamp < known) {
                    firstTimes.put(tag, timestamp);
                }
                known = lastTimes.get(tag);
                if (known == null) {
                    lastTimes.put(tag, timestamp);
                } else if (timestamp > known) {
                    lastTimes.put(tag, timestamp);
                }
            }
            for (Map.Entry<String, Long> entry : firstTimes.entrySet()) {
                String tag = entry.getKey();
                Long firstTime = entry.getValue();
                Long lastTime = lastTimes.get(tag);
                if (lastTime != null && firstTime != null) {
                    long between = lastTime - firstTime;
                    // Example: a tag seen at 1000 and 1025 ms gives 25 and is added. A tag with a
                    // single queued entry gives 0, so it is always added.
                    if (between < 30) {
                        tags.add(tag);
                    }
                    DebugLog.d("FLY_DEBUG", "calSameTypeGap::" + tag + ":" + between);
                }
            }
        }
        return tags;
    }

    // Tags that are both frequent and bursty are blacklisted.
    private void updateBlacklist() {
        Set<String> tags1 = findFrequentTags(logQueue);
        Set<String> tags2 = findBurstTags(logQueue);
        Set<String> intersection = new HashSet<String>();

        intersection.addAll(tags1);
        intersection.retainAll(tags2);
        // Tags are only ever added, so a tag once listed stays blocked while the class is loaded.
        blacklist.addAll(intersection);

        if (!blacklist.isEmpty()) {
            if (listener != null) {
                Map<String, Object> mmm = new HashMap<String, Object>();
                mmm.put("blackinfo", blacklist.toString());
                // While any tag is listed, each call caches a log carrying the whole blacklist, so
                // one is cached on every full-queue wait.
                listener.cacheLog(new Log.Builder("throttler blacklist").tag("black").priority(1).optional(mmm).build());
            }
            DebugLog.d("FLY_DEBUG", "backlist is not empty~" + blacklist.toString());
        }
    }

    /**
     * Each tag gets its own file, named from the tag, in a kitefly folder under the cache
     * directory.
     */
    private File getReportFile(String tag) {
        return new File(context.getCacheDir() + "/kitefly", tag + "_last_report");
    }

    /**
     * Replaces the tag's file with an object stream holding the timestamp, then the count. On any
     * failure the file is deleted, so the next load finds no record and resets the window.
     */
    private void saveLastReport(String tag, long timestamp, int count) {
        ObjectOutputStream os = null;
        LogDatabase storage = null;
        File file = null;
        try {
            storage = LogDatabase.getInstance(context);

            file = getReportFile(tag);
            if (file.exists()) {
                file.delete();
            }

            file.getParentFile().mkdirs();
            file.createNewFile();

            os = new ObjectOutputStream(new FileOutputStream(file));
            os.writeLong(timestamp);
            os.writeInt(count);
            os.flush();
        } catch (Throwable t) {
            try {
                if (file != null && file.exists()) {
                    file.delete();
                }
            } catch (Exception ee) {
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable th) {
                }
            }
            if (storage != null) {
                try {
                    storage.close();
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * Returns a zero record when no file exists, the stored values when they read cleanly, and
     * null on any error. Fields must be read in the order saveLastReport wrote them.
     */
    private ThrottleRecord loadLastReport(String tag) {
        LogDatabase storage = null;
        ObjectInputStream os = null;

        ThrottleRecord r = null;
        try {
            storage = LogDatabase.getInstance(context);

            File file = getReportFile(tag);
            if (!file.exists()) {
                r = new ThrottleRecord();
                r.timestamp = 0;
                r.count = 0;
                return r;
            }

            os = new ObjectInputStream(new FileInputStream(file));

            r = new ThrottleRecord();
            r.timestamp = os.readLong();
            r.count = os.readInt();

            return r;
        } catch (Throwable t) {
            return null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable th) {
                }
            }
            if (storage != null) {
                try {
                    storage.close();
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * Returns at once because enqueue runs on the producer thread. A full queue blocks that
     * thread, and later submits wait in its handler queue instead of the caller.
     */
    void submit(final Log entry) {
        producerThread.postTask(new Runnable() {
            @Override
            public void run() {
                enqueue(entry);
            }
        });
    }

    private void enqueue(Log entry) {
        try {
            if (entry == null)
                return;

            // Entries whose status is not 2 are counted before any filtering, so dropped entries
            // still count.
            if (entry.status != 2) {
                LogStats.recordHappen(context);
            }

            if (blacklist.contains(entry.tag)) {
                return;
            }
            if (shouldThrottle(entry.tag)) {
                return;
            }

            try {
                lock.lockInterruptibly();
            } catch (InterruptedException ex) {
            }
            try {
                DebugLog.d("FLY_DEBUG", "logQueues's length" + logQueue.size());
                // At 500 entries the producer rebuilds the blacklist and waits for the consumer's
                // notFull signal. Each wake-up that still finds the queue full rebuilds it again.
                while (500 == logQueue.size()) {
                    updateBlacklist();
                    notFull.await();
                }
                // An entry that waited here is offered even if its tag was blacklisted during the
                // wait.
                logQueue.offer(entry);
                notEmpty.signal();
            } finally {
                lock.unlock();
            }
        } catch (Throwable t) {
            DebugLog.e("FLY_DEBUG", "Throttler productor", t);
            if (listener != null) {
                listener.reportCrash(t);
            }
        }
    }

    // Limits how many caught-exception reports pass within one hour.
    boolean shouldThrottle(String tag) {
        // Only the "catchexception" tag is limited; every other tag passes.
        if ("catchexception".equals(tag)) {
            long now = System.currentTimeMillis();
            ThrottleRecord r = loadLastReport(tag);
            if (r == null) {
                // An unreadable record blocks the report.
                return true;
            } else {
                long delta = now - r.timestamp;
                // A window older than one hour (3,600,000 ms), or one starting in the future,
                // restarts at count 0 and lets this report through. Example: with no file, the
                // timestamp is 0, so the first report resets the window and passes.
                if (delta < 0 || delta > 3600000) {
                    saveLastReport(tag, System.currentTimeMillis(), 0);
                    return false;
                }
                // Counts 0 through 9 pass and are incremented, so each window lets 11 reports
                // through: the resetting one plus ten more.
                if (r.count >= 10) {
                    return true;
                }
                // The window start is kept rather than now, so the hour is measured from the
                // report that opened the window.
                saveLastReport(tag, r.timestamp, ++r.count);
                return false;
            }
        }
        return false;
    }
}
