/*
 * Keeps the characteristic UUID as a string constant shared within the presenter package.
 */
package cn.zaldarix.ble_control.presenter;

/**
 * UUID of the car module's characteristic that is read and notified after service discovery.
 */
class BleUuids {
    static final String characteristicUuid = "0000fff4-0000-1000-8000-00805f9b34fb";
}
