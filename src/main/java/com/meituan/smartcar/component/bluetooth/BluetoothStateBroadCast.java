/*
 * Once registered for the adapter state and ACL link actions, it maps each broadcast to one
 * listener call. Only the final STATE_ON and STATE_OFF states are passed on, so the turning-on and
 * turning-off steps are dropped.
 */
package com.meituan.smartcar.component.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the system's Bluetooth state and ACL link broadcasts into BluetoothConnectionListener calls.
 */
public class BluetoothStateBroadCast extends BroadcastReceiver {
    private final BluetoothConnectionListener listener;

    public BluetoothStateBroadCast(BluetoothConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // ERROR is the fallback when the extra is missing, and it matches neither branch, so
            // nothing is reported.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                listener.onBluetoothEnabled();
            } else if (state == BluetoothAdapter.STATE_OFF) {
                listener.onBluetoothDisabled();
            }
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            // The device is the one whose link changed, read from EXTRA_DEVICE. Any other action
            // is ignored.
            listener.onBluetoothConnected((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            listener.onBluetoothDisconnected((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        }
    }
}
