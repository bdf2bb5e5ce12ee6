/*
 * Declares the operations a caller drives a BLE control session through, from binding and timeouts
 * to sending a control byte and releasing, plus a factory that always returns a
 * LowBleControlPresenter.
 */
package cn.zaldarix.ble_control;

import android.app.Activity;

import cn.zaldarix.ble_control.presenter.LowBleControlPresenter;
import cn.zaldarix.ble_control.state.BLUETOOTH_ENABLE;
import cn.zaldarix.ble_control.state.BL_CONNECT_STATE;

/**
 * One BLE control exchange with a car module. Results are posted as BleEvents.ResultEvent.
 * Control bytes: 1 unlock, 2 lock, 4/5 other commands (non-strict mode only), -1 query.
 */
public interface BleController {

    void bindAndRegister();

    void onBluetoothStateChanged(BLUETOOTH_ENABLE enable);

    void onReset();

    void setScanTimeout(long scanTimeout);

    void setConnectTimeout(long connectTimeout);

    BL_CONNECT_STATE getConnectState();

    boolean sendControl(byte controll);

    void release();

    /**
     * @param version protocol version of the module; "2.0" is the low-energy module this library drives
     */
    static BleController create(boolean strictMode, String version, String address, String token, String randomKey,
                                Activity activity) {
        // strictMode, address, token and randomKey are handed to the presenter's constructor in
        // that order.
        return new LowBleControlPresenter(strictMode, address, token, randomKey, activity);
    }
}
