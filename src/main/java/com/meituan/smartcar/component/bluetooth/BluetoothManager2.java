/*
 * A process-wide singleton that ties car commands to the bound order. Lock, unlock and horn go to
 * the server first, and its answer reaches the listener as onServerResponse. The screen then calls
 * sendCommand, which sends the matching control byte over the BLE link, opening the link first if
 * needed. Opening a link looks up the order's device over the network and needs the listener to be
 * an Activity. BLE results arrive on the main thread through EventBus and become onCommandSuccess
 * or onCommandFailure Bundles. bindOrder and setListener must come before any command.
 */
package com.meituan.smartcar.component.bluetooth;

import android.app.Activity;
import android.os.Bundle;

import com.braretix.net.callback.JsonCallback;
import com.meituan.smartcar.component.bluetooth.base.BleConnection;
import com.meituan.smartcar.component.bluetooth.bean.VechDevice;
import com.meituan.smartcar.model.request.SendCommandNewRequest;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.GetCarDeviceRequest;
import com.quavero.mtchx.net.result.CarDeviceInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.zaldarix.ble_control.event.BleEvents;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Car control for the order in use: each command goes to the server first (SEND_COMMAND), and the screen
 * then forwards it over the car's Bluetooth LE module (BleConnection; the module's address, token and key
 * come from the order's device info, GET_DEVICE_NEW). BLE results arrive as BleEvents.ResultEvent.
 */
public class BluetoothManager2 {
    /**
     * Created lazily under the class lock. The constructor registers this one object with the
     * default EventBus.
     */
    private static BluetoothManager2 instance;

    /**
     * Also serves as the Activity handed to BleConnection. A listener that is not an Activity
     * stops a link from opening.
     */
    private BluetoothListener listener;
    /**
     * Null while no link is open. stopScan releases and clears it, and the device lookup callback
     * creates it.
     */
    private BleConnection connection;
    private String orderNo;
    private String vehicleId;

    public static synchronized BluetoothManager2 getInstance() {
        if (instance == null) {
            instance = new BluetoothManager2();
        }
        return instance;
    }

    private BluetoothManager2() {
        EventBus.getDefault().register(this);
    }

    /** The order whose car is controlled from now on (a new order drops the old link). */
    public void bindOrder(String partner, String orderNo, String vehicleId) {
        // Only a different non-null order drops the link. Binding the same order again keeps the
        // link, and a null order keeps the link but clears orderNo.
        if (orderNo != null && !orderNo.equals(this.orderNo)) {
            stopScan();
        }
        this.orderNo = orderNo;
        this.vehicleId = vehicleId;
    }

    public void setListener(BluetoothListener listener) {
        this.listener = listener;
    }

    public BleConnection getConnection() {
        return connection;
    }

    public void startScan() {
        // Does nothing if a link exists. Without a command it only sets up the link.
        if (connection == null) {
            openConnection(null);
        }
    }

    public void stopScan() {
        if (connection != null) {
            connection.release();
            connection = null;
        }
    }

    public void reconnect() {
        // The old link is released before a new one opens, and the new link waits for a fresh
        // device lookup.
        stopScan();
        startScan();
    }

    public void sendLockCommand() {
        sendServerCommand("LOCK_DOOR");
    }

    public void unlockAfterLocate() {
        sendServerCommand("OPEN_DOOR");
    }

    public void sendHornCommand() {
        sendServerCommand("SEARCH_CAR");
    }

    /** Forwards a command the server accepted to the car over Bluetooth. */
    public void sendCommand(String command) {
        // Any command other than LOCK_DOOR and OPEN_DOOR maps to 0, so SEARCH_CAR and unknown
        // commands take the success path below.
        byte control = BleConnection.toControl(command);
        if (control == 0) {
            // no Bluetooth form (horn): the server has carried it out
            Bundle bundle = new Bundle();
            bundle.putString("result", "1");
            bundle.putString("message", "");
            if (listener != null) {
                listener.onCommandSuccess(bundle);
            }
            return;
        }
        // With no link, the command waits in the lookup callback and is sent once the link is
        // built. With a link, it goes out at once.
        if (connection == null) {
            openConnection(command);
        } else {
            connection.send(control);
        }
    }

    /** Results of screens the manager asked for (111: the user's answer to turning Bluetooth on). */
    public void sendMessage(int requestCode, Bundle bundle) {
        if (requestCode == 111 && listener != null) {
            listener.onConnectResult(bundle);
        }
    }

    private void sendServerCommand(final String command) {
        SendCommandNewRequest request = new SendCommandNewRequest();
        request.setCommand(command);
        request.setOrderNo(orderNo);
        // Tells the server whether a link object exists right now, not whether the car answers.
        request.setIsBluetooth(connection != null ? 1 : 0);
        RentalApplication.getInstance().getNetManager().getData(ServerApi.Api.SEND_COMMAND, request,
                new JsonCallback<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        serverResponse(true, getMessage());
                    }

                    @Override
                    public void onErrors(String errorCode, String errorMsg) {
                        super.onErrors(errorCode, errorMsg);
                        // A server failure reaches the listener as onServerResponse with status
                        // false, not as onError.
                        serverResponse(false, errorMsg);
                    }
                });
    }

    private void serverResponse(boolean status, String message) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("status", status);
        bundle.putString("message", message);
        if (listener != null) {
            listener.onServerResponse(bundle);
        }
    }

    private void openConnection(final String command) {
        // Needs both an order and an Activity listener. Without them, a waiting command is
        // reported as an error, while startScan fails without notice.
        if (orderNo == null || !(listener instanceof Activity)) {
            if (listener != null && command != null) {
                listener.onError("no order bound for Bluetooth");
            }
            return;
        }
        // The lookup sends the user id and token held in ServerApi together with the bound order
        // and vehicle.
        GetCarDeviceRequest request = new GetCarDeviceRequest(ServerApi.userId, ServerApi.token, orderNo, vehicleId);
        RentalApplication.getInstance().getNetManager().getData(ServerApi.Api.GET_DEVICE_NEW, request,
                new JsonCallback<CarDeviceInfo>(CarDeviceInfo.class) {
                    @Override
                    public void onSuccess(CarDeviceInfo info, Call call, Response response) {
                        // The listener may have changed while the lookup ran, so the Activity
                        // check is made again.
                        if (info == null || !(listener instanceof Activity)) {
                            return;
                        }
                        VechDevice device = new VechDevice();
                        device.setOrderNo(orderNo);
                        device.setMacAddress(info.getMacAddress());
                        device.setPinCode(info.getPinCode());
                        device.setSecurityCode(info.getSecurityCode());
                        device.setSnId(info.getSnId());
                        device.setSnPassword(info.getSnPassword());
                        // A link created meanwhile by an overlapping lookup is reused, not
                        // replaced.
                        if (connection == null) {
                            connection = new BleConnection((Activity) listener, device);
                        }
                        if (command != null) {
                            // startScan passes null and sends nothing. A command from sendCommand
                            // maps to 1 or 2 here.
                            connection.send(BleConnection.toControl(command));
                        }
                    }

                    @Override
                    public void onErrors(String errorCode, String errorMsg) {
                        super.onErrors(errorCode, errorMsg);
                        if (listener != null) {
                            // A lookup failure reaches the listener as onError, whether or not a
                            // command was waiting.
                            listener.onError(errorMsg);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(BleEvents.ResultEvent event) {
        // -3 (scan started) and -4 (module found, connecting) are progress notices
        if (listener == null || event.getCode() == -3 || event.getCode() == -4) {
            return;
        }
        Bundle bundle = new Bundle();
        // Success uses result "1", the same as the horn path in sendCommand, so the screen handles
        // both alike.
        if (event.isSuccess()) {
            bundle.putString("result", "1");
            bundle.putString("message", event.getMessage());
            listener.onCommandSuccess(bundle);
        } else {
            // The failure code is sent as text, for example -5 becomes "-5".
            bundle.putString("errorcode", String.valueOf(event.getCode()));
            bundle.putString("errormsg", event.getMessage());
            listener.onCommandFailure(bundle);
        }
    }
}
