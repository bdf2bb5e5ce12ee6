/*
 * Event classes that MyBluetoothReceiver posts on EventBus for device sightings, bonding, the end
 * of discovery, disconnects and the adapter switching off. Each event carries at most the single
 * value given to its constructor and exposes it through a getter.
 */
package cn.zaldarix.ble_control.event;

import android.bluetooth.BluetoothDevice;

public class DeviceEvents {

    public static class DeviceFoundEvent {

        private BluetoothDevice device;

        public DeviceFoundEvent(BluetoothDevice device) {
            this.device = device;
        }

        public BluetoothDevice getDevice() {
            return device;
        }
    }

    public static class BondStateEvent {

        /**
         * Set to the bonded device when bonding succeeds, and null when a bond is removed, so
         * subscribers must handle getDevice() returning null.
         */
        private final BluetoothDevice device;

        public BondStateEvent(BluetoothDevice device) {
            this.device = device;
        }

        public BluetoothDevice getDevice() {
            return device;
        }
    }

    public static class DiscoveryFinishedEvent {

        /**
         * The receiver's autoConnect setting at the moment discovery finished.
         */
        private final boolean autoConnect;

        public DiscoveryFinishedEvent(boolean autoConnect) {
            this.autoConnect = autoConnect;
        }

        public boolean getAutoConnect() {
            return autoConnect;
        }
    }

    public static class DeviceDisconnectedEvent {

        private BluetoothDevice device;

        public DeviceDisconnectedEvent(BluetoothDevice device) {
            this.device = device;
        }

        public BluetoothDevice getDevice() {
            return device;
        }
    }

    public static class BluetoothOffEvent {
    }

}
