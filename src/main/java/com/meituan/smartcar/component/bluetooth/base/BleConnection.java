/*
 * Owns one BleController built from a device's MAC address, PIN code and security code. The
 * constructor binds and registers the controller, so a link exists from creation until release.
 * toControl returns 0 for commands with no BLE form, which BluetoothManager2 treats as already
 * done by the server.
 */
package com.meituan.smartcar.component.bluetooth.base;

import android.app.Activity;

import com.meituan.smartcar.component.bluetooth.bean.VechDevice;

import cn.zaldarix.ble_control.BleController;

/**
 * A Bluetooth LE link to one car's module (through the zaldarix BLE controller). Commands: LOCK_DOOR is
 * control byte 1 (arm), OPEN_DOOR is 2 (disarm); other commands have no BLE form.
 */
public class BleConnection {
    private final BleController controller;
    private final VechDevice device;

    public BleConnection(Activity activity, VechDevice device) {
        this.device = device;
        controller = BleController.create(true, "2.0", device.getMacAddress(), device.getPinCode(),
                device.getSecurityCode(), activity);
        // Constructing the object starts the link at once. Only release undoes it.
        controller.bindAndRegister();
    }

    public VechDevice getDevice() {
        return device;
    }

    public static byte toControl(String command) {
        if ("LOCK_DOOR".equals(command)) {
            return 1;
        } else if ("OPEN_DOOR".equals(command)) {
            return 2;
        }
        return 0;
    }

    public boolean send(byte control) {
        // Returns the controller's answer to the send. BluetoothManager2 ignores this value and
        // waits for the result event instead.
        return controller.sendControl(control);
    }

    public void release() {
        controller.release();
    }
}
