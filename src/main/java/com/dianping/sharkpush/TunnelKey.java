/*
 * Holds a key string and id together with secure and compressed flags and a listener. Two
 * instances are equal when they share the same listener instance, an equal non-null key and the
 * same id. The secure and compressed flags play no part in equality.
 */
package com.dianping.sharkpush;

public class TunnelKey {

    private String key;

    private int id;

    private boolean secure;

    private boolean compressed;

    private Listener callback;

    public TunnelKey(String key, int id, boolean secure, boolean compressed, Listener callback) {
        this.key = key;
        this.id = id;
        this.callback = callback;
        this.secure = secure;
        this.compressed = compressed;
    }

    public String getKey() {
        return key;
    }

    public int getId() {
        return id;
    }

    public Listener getCallback() {
        return callback;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isCompressed() {
        return compressed;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj != null && obj instanceof TunnelKey) {
            final TunnelKey oth = (TunnelKey) obj;
            if (callback == oth.getCallback() && key != null && key.equals(oth.key) && id == oth.id) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Receives the payload bytes or a failure status and message for the given key.
     */
    public static interface Listener {
        void onFailure(String key, int status, String msg);

        void onData(String key, byte[] data);
    }

}
