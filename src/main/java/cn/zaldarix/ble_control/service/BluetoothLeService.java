/*
 * Owns a single BluetoothGatt connection and turns GATT callbacks into broadcasts limited to this
 * app. A client binds, calls initialize to obtain the adapter, then calls connect with a device
 * address; on link-up the callback broadcasts ACTION_GATT_CONNECTED and starts service discovery,
 * whose success is broadcast in turn. Characteristic reads skip broadcasts and go straight to the
 * registered GattEventListener, while notifications are broadcast with their value as hex. gatt,
 * address and connectionState are the state every method reads, and unbinding closes the
 * connection.
 */
package cn.zaldarix.ble_control.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.zaldarix.ble_control.util.ByteUtils;
import cn.zaldarix.ble_control.util.LogUtil2;

import java.util.List;

/**
 * Bound service that holds the GATT link to the car module and re-broadcasts GATT events as the
 * com.example.bluetooth.le.* intents LowBleControlPresenter listens for (data as a hex string in
 * EXTRA_DATA).
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";

    public interface GattEventListener {
        void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * LocalBinder hands clients this service instance, so they call its methods directly.
     */
    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private String address;
    /**
     * Mirrors the last state that connect or the callback set; it starts disconnected and is read
     * through getConnectionState.
     */
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    private GattEventListener listener;

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectionState = BluetoothProfile.STATE_CONNECTED;
                broadcastUpdate("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
                // Discovery is started only here, after a connected state, so the discovered
                // broadcast follows the connected one for the same link.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
                broadcastUpdate("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
            } else {
                // A failed discovery sends no broadcast, so receivers waiting for the discovered
                // event hear nothing for this link.
                LogUtil2.w(TAG, "onServicesDiscovered status " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Read results reach only a registered listener; with none set, they are dropped.
            if (listener != null) {
                listener.onCharacteristicRead(g, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Each notification becomes an ACTION_DATA_AVAILABLE broadcast that carries the new
            // value.
            broadcastUpdate("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Dropping the last binding releases the GATT client, so a later bind must connect again.
        close();
        return super.onUnbind(intent);
    }

    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing BluetoothManager yields a null adapter and a false result, and connect then
        // refuses every address.
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    public void setGattEventListener(GattEventListener listener) {
        this.listener = listener;
    }

    public boolean connect(String address) {
        if (adapter == null || address == null) {
            return false;
        }
        // With the same address and a live gatt, the existing client reconnects instead of a
        // second one being opened.
        if (gatt != null && address.equals(this.address)) {
            connectionState = BluetoothProfile.STATE_CONNECTING;
            return gatt.connect();
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // autoConnect false asks for a direct connection; the outcome arrives later in
        // onConnectionStateChange, so true here only means the attempt was started.
        gatt = device.connectGatt(this, false, callback);
        this.address = address;
        connectionState = BluetoothProfile.STATE_CONNECTING;
        return true;
    }

    public void disconnect() {
        if (gatt != null) {
            // Leaves the gatt object alive, so a connect with the same address can reuse it; close
            // is what frees it.
            gatt.disconnect();
        }
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            // Clearing gatt makes the next connect open a fresh client, even for the same address.
            gatt = null;
        }
    }

    public int getConnectionState() {
        return connectionState;
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Returns null, not an empty list, before connect or after close.
        return gatt == null ? null : gatt.getServices();
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (gatt != null) {
            gatt.readCharacteristic(characteristic);
        }
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Returns false when there is no gatt or when the stack refused to queue the write.
        return gatt != null && gatt.writeCharacteristic(characteristic);
    }

    public void writeDescriptor(BluetoothGattDescriptor descriptor) {
        if (gatt != null) {
            // Whatever value the descriptor held is replaced with the enable-notification value
            // before writing.
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (gatt != null) {
            gatt.setCharacteristicNotification(characteristic, enabled);
        }
    }

    private void broadcastUpdate(String action) {
        Intent intent = new Intent(action);
        // Pinning the intent to this app's package keeps the broadcast inside the app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    public void broadcastUpdate(String action, BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        // The value travels as hex text from ByteUtils, so receivers must decode it back into
        // bytes.
        intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", ByteUtils.bytesToHex(characteristic.getValue()));
        sendBroadcast(intent);
    }
}
