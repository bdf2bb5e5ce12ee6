/*
 * Plain enum of three link states, from disconnected through connecting to connected.
 */
package cn.zaldarix.ble_control.state;

/**
 * Connection state of the GATT link to the car's Bluetooth module.
 */
public enum BL_CONNECT_STATE {
    STATE_DISCONNECTED, STATE_CONNECTING, STATE_CONNECTED
}
