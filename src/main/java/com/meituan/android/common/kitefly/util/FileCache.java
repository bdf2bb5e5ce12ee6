/*
 * Keeps a directory of files bounded to a fixed count by deleting the file with the oldest
 * recorded timestamp. The constructor indexes the files already present, putFile registers a file
 * and evicts until there is room, and getFile looks a file up by name and refreshes its timestamp.
 * Timestamps are stored both in the map and on disk through setLastModified, so loadExistingFiles
 * can rebuild the same order after a restart.
 */
package com.meituan.android.common.kitefly.util;

import com.meituan.android.common.kitefly.DebugSwitch;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class FileCache {

    /**
     * Maps each tracked file to its last-use time in milliseconds; iteration must hold the map's
     * lock, as evictOldest and getFile do, because a synchronized map guards only single calls.
     */
    private final Map<File, Long> entries = Collections.synchronizedMap(new HashMap<File, Long>());
    private final File directory;

    private int maxSize;
    /**
     * Running total of sizeOf over the tracked files, which is simply the number of files because
     * every file weighs 1.
     */
    private final AtomicInteger currentSize;

    public FileCache(final File dir) {
        // Default limit of 7 files.
        this(dir, 7);
    }

    private FileCache(final File dir, final int maxSize) {
        this.directory = dir;
        this.maxSize = maxSize;
        this.currentSize = new AtomicInteger();

        loadExistingFiles();
    }

    /**
     * Every file counts as one unit, so maxSize caps the number of files, not bytes.
     */
    private int sizeOf(final File file) {
        return 1;
    }

    /**
     * Creates the directory if it is missing, then seeds the map with each existing entry and its
     * modification time on disk; a null from listFiles leaves the size at 0.
     */
    private void loadExistingFiles() {
        try {
            if (directory == null || entries == null) {
                return;
            }
            if (!directory.exists()) {
                directory.mkdirs();
            }

            final File[] files = directory.listFiles();
            if (files != null) {
                int size = 0;
                for (final File file : files) {
                    size += sizeOf(file);
                    entries.put(file, file.lastModified());
                }
                currentSize.set(size);
            }
        } catch (Throwable e) {
            if (DebugSwitch.debugEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans for the smallest timestamp under the map lock, deletes that file, and drops it from
     * the map only if the delete succeeds. Returns the size of the chosen file, or 0 when the map
     * is empty or an error occurs, which putFile treats as a signal to stop evicting.
     */
    private int evictOldest() {
        int size = 0;
        try {
            if (entries.isEmpty()) {
                return size;
            }

            File oldest = null;
            Long oldestValue = null;
            final Set<Entry<File, Long>> entrySet = entries.entrySet();
            synchronized (entries) {
                for (final Entry<File, Long> entry : entrySet) {
                    if (oldest == null) {
                        oldest = entry.getKey();
                        oldestValue = entry.getValue();
                    } else {
                        final Long entryValue = entry.getValue();
                        if (entryValue < oldestValue) {
                            oldest = entry.getKey();
                            oldestValue = entryValue;
                        }
                    }
                }
            }

            size = sizeOf(oldest);
            if (oldest != null && oldest.delete()) {
                entries.remove(oldest);
            }
        } catch (Throwable e) {
            if (DebugSwitch.debugEnabled) {
                e.printStackTrace();
            }
            size = 0;
        }
        return size;
    }

    private void onChanged() {

    }

    /**
     * Matches on the file name only, not the full path; a hit gets a fresh timestamp on disk and
     * in the map, which makes it the last candidate for eviction.
     */
    public File getFile(final String path) {
        synchronized (entries) {
            for (final Entry<File, Long> entry : entries.entrySet()) {
                final File file = entry.getKey();
                if (file.getName().equals(path)) {
                    final Long now = System.currentTimeMillis();
                    file.setLastModified(now);
                    entries.put(file, now);
                    onChanged();
                    return file;
                }
            }
        }
        // A miss returns a file in the cache directory without registering it; that file is
        // counted, and can be evicted, only after putFile.
        final File file = new File(directory, path);
        onChanged();
        return file;
    }

    public void putFile(final String path, final File file) {
        try {
            int valueSize = sizeOf(file);

            int curSize = currentSize.get();
            // Example with the default limit: 7 tracked files plus one new file is 8 > 7, so one
            // file is evicted and the count drops to 6; 6 + 1 = 7 no longer exceeds the limit, so
            // the loop ends and the count becomes 7.
            while (curSize + valueSize > maxSize) {
                final int freedSize = evictOldest();
                if (freedSize == 0) {
                    break;
                }
                curSize = currentSize.addAndGet(-freedSize);
            }
            currentSize.addAndGet(valueSize);

            // The same timestamp goes to disk and to the map, so the order seen after a restart
            // matches the order used now.
            final Long currentTime = System.currentTimeMillis();
            file.setLastModified(currentTime);
            entries.put(file, currentTime);

            onChanged();
        } catch (Throwable e) {
            if (DebugSwitch.debugEnabled) {
                e.printStackTrace();
            }
        }
    }

}
