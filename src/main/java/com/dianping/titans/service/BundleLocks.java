/*
 * Coordinates access to cache files by name, keeping a per-path count of concurrent users next to
 * an exclusive flag. Both maps are guarded by one monitor, so they always change together. A path
 * is never both counted and exclusive: counting is refused while the flag is set, and setting the
 * flag is refused while the count is above zero.
 */
package com.dianping.titans.service;

import com.sankuai.meituan.android.knb.KnbSdk;

import java.util.HashMap;

final class BundleLocks {
    private static final Object LOCK = new Object();
    private static final HashMap<String, Integer> refCounts = new HashMap<>();
    private static final HashMap<String, Boolean> locked = new HashMap<>();

    /**
     * When dec is true the count goes up by one, otherwise it goes down by one, and an entry that
     * reaches zero is removed, so an absent path means zero. Example: two true calls leave 2, then
     * two false calls remove the path. Returns false with no change while the path is held
     * exclusively. Going below zero throws in test mode and otherwise clamps to zero.
     */
    static boolean updateRef(String path, boolean dec) {
        synchronized (LOCK) {
            boolean ok;

            if (locked.containsKey(path)) {
                ok = false;
            } else {
                Integer ref = refCounts.get(path);
                if (ref == null) {
                    ref = 0;
                }

                if (dec) {
                    refCounts.put(path, ref + 1);
                } else {
                    ref = ref - 1;
                    if (ref < 0) {
                        if (KnbSdk.isTestMode()) {
                            throw new RuntimeException("incorrectly read state: " + path);
                        } else {
                            ref = 0;
                        }
                    }

                    if (ref == 0) {
                        refCounts.remove(path);
                    } else {
                        refCounts.put(path, ref);
                    }
                }

                ok = true;
            }

            return ok;
        }
    }

    /**
     * Compare-and-set that succeeds only when no count is held and the current flag equals curr.
     * Putting a null value still makes containsKey true, so the map works as a set.
     */
    static boolean setExclusive(String path, boolean curr, boolean next) {
        synchronized (LOCK) {
            boolean ok;
            Integer ref = refCounts.get(path);
            if (ref != null && ref > 0) {
                ok = false;
            } else if (locked.containsKey(path) != curr) {
                ok = false;
            } else {
                if (next) {
                    locked.put(path, null);
                } else {
                    locked.remove(path);
                }
                ok = true;
            }

            return ok;
        }
    }
}
