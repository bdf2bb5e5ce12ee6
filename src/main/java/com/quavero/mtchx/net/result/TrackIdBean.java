/*
 * Holds the int track id from a server reply; it stays 0 if the reply never sets it.
 */
package com.quavero.mtchx.net.result;

/**
 * The track id the server gives for a recorded position.
 */
public class TrackIdBean {
    private int trackId;

    public int getTrackId() {
        return trackId;
    }
}
