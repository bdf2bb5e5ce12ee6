/*
 * Calls for the phone's Bluetooth turning on or off and for a device's link connecting or
 * dropping. The device is the one named in the system broadcast.
 */
package com.meituan.smartcar.component.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Phone Bluetooth switch and link changes, as BluetoothStateBroadCast reports them.
 */
public interface BluetoothConnectionListener {
    void onBluetoothEnabled();

    void onBluetoothDisabled();

    void onBluetoothConnected(BluetoothDevice device);

    void onBluetoothDisconnected(BluetoothDevice device);
}
