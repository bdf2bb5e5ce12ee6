/*
 * Turns each connectivity broadcast into one number from getNetWorkState and hands it to the
 * NetEvent set with setNetEvent.
 */
package com.quavero.mtchx.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives android.net.conn.CONNECTIVITY_CHANGE and passes the network type (-1 none, 0 mobile, 1 Wi-Fi) to the NetEvent.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    private NetEvent netEvent;

    public void setNetEvent(NetEvent netEvent) {
        this.netEvent = netEvent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and broadcasts arriving before a NetEvent is set, are dropped.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && netEvent != null) {
            netEvent.onNetChange(getNetWorkState(context));
        }
    }

    private static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing manager, no active network or one not yet connected all count as no network.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any connected type other than Wi-Fi, such as mobile or Ethernet, reports 0.
        return 0;
    }
}
