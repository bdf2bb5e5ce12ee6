/*
 * Plain enum of four Bluetooth switch states, carrying no data or behaviour.
 */
package cn.zaldarix.ble_control.state;

/**
 * State of the phone's Bluetooth switch as LowBleControlPresenter records it.
 */
public enum BLUETOOTH_ENABLE {
    NONE, ENABLING, ABLE, UNABLE
}
