/*
 * Turns Android Bluetooth system broadcasts into calls on a BleController and into EventBus
 * events, for one target device whose address is fixed at construction. Adapter power changes go
 * to the controller's onBluetoothStateChanged, and switching on also posts BluetoothOnEvent if an
 * enable was requested through setEnableRequested. Discovery start and end toggle the discovering
 * flag, which gates name-change matching; the end of discovery posts DiscoveryFinishedEvent once
 * until setDiscoveryNotified(false) re-arms it. Sightings of the target post DeviceFoundEvent
 * under a shared 50 ms throttle. PIN pairing prompts are answered from the stored pin, and bond
 * and ACL-disconnect changes are forwarded as device events.
 */
package cn.zaldarix.ble_control.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import cn.zaldarix.ble_control.BleController;
import cn.zaldarix.ble_control.event.BleEvents;
import cn.zaldarix.ble_control.event.DeviceEvents;
import cn.zaldarix.ble_control.state.BLUETOOTH_ENABLE;
import cn.zaldarix.ble_control.util.BluetoothUtils;
import cn.zaldarix.ble_control.util.LogUtil2;

public class MyBluetoothReceiver extends BroadcastReceiver {
    /**
     * Compared case-insensitively with the colon-free form produced by normalizeAddress, so it
     * matches only when given without colons, for example A0BCFA123456.
     */
    private String targetAddress;//目标蓝牙设备MAC地址
    /**
     * Copied into each DiscoveryFinishedEvent so that subscribers receive the setting that was
     * current when discovery ended.
     */
    private boolean autoConnect;
    private boolean discovering;
    /**
     * Keeps the discovery-finished event to one post: it is set true after posting, and only
     * setDiscoveryNotified clears it.
     */
    private boolean discoveryNotified = false;
    /**
     * STATE_ON posts BluetoothOnEvent only while this is true, and STATE_OFF clears it again.
     */
    private boolean enableRequested;
    /**
     * Time in ms of the last posted DeviceFoundEvent, where 0 means none has been posted yet. It
     * is only ever assigned the current time, so it is not reset for the life of this receiver.
     */
    private long lastMatchTime = 0;
    /**
     * Source of the pairing PIN; BluetoothUtils.setPin uses only its last four characters.
     */
    private String pin;
    /**
     * Called directly on every adapter state broadcast that has a handled state, so it must not be
     * null.
     */
    private BleController listener;

    public MyBluetoothReceiver(BleController listener, String pin, String bluetoothDeviceAddress) {
        LogUtil2.debug("MyBluetoothReceiver", "MyBluetoothReceiver: " + "bluetoothDeviceAddress=" + bluetoothDeviceAddress);
        this.targetAddress = bluetoothDeviceAddress;
        this.pin = pin;
        this.listener = listener;
        this.autoConnect = false;
        this.discovering = false;
        this.discoveryNotified = false;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public boolean getDiscovering() {
        return discovering;
    }

    /**
     * Overrides the flag that the discovery broadcasts maintain; the next STARTED or FINISHED
     * broadcast sets it again.
     */
    public void setDiscovering(boolean discovering) {
        this.discovering = discovering;
    }

    public void setDiscoveryNotified(boolean discoveryNotified) {
        this.discoveryNotified = discoveryNotified;
    }

    public void setEnableRequested(boolean enableRequested) {
        this.enableRequested = enableRequested;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil2.debug("MyBluetoothReceiver", "action:" + action);

        // BLUETOOTH 手机蓝牙开启状态
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // ERROR is the fallback when the extra is missing; it matches no case, so such a
            // broadcast changes nothing.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    LogUtil2.info("MyBluetoothReceiver", "STATE_OFF 手机蓝牙关闭");
                    listener.onBluetoothStateChanged(BLUETOOTH_ENABLE.UNABLE);
                    // Cleared so that a later STATE_ON the app did not request posts no
                    // BluetoothOnEvent.
                    enableRequested = false;
                    EventBus.getDefault().post(new DeviceEvents.BluetoothOffEvent());
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    listener.onBluetoothStateChanged(BLUETOOTH_ENABLE.NONE);
                    LogUtil2.info("MyBluetoothReceiver", "STATE_TURNING_OFF 手机蓝牙正在关闭");
                    break;
                case BluetoothAdapter.STATE_ON:
                    LogUtil2.info("MyBluetoothReceiver", "STATE_ON 手机蓝牙开启");
                    listener.onBluetoothStateChanged(BLUETOOTH_ENABLE.ABLE);
                    if (enableRequested) {
                        EventBus.getDefault().post(new BleEvents.BluetoothOnEvent());
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    LogUtil2.info("MyBluetoothReceiver", "STATE_TURNING_ON 手机蓝牙正在开启");
                    listener.onBluetoothStateChanged(BLUETOOTH_ENABLE.ENABLING);
                    break;
            }
        }
        // 启动扫描
        if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
            LogUtil2.info("MyBluetoothReceiver", "启动扫描 ");
            discovering = true;
        }
        // 结束扫描
        if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
            LogUtil2.info("MyBluetoothReceiver", "结束扫描");
            discovering = false;
            // Later FINISHED broadcasts stay silent until setDiscoveryNotified(false) is called.
            if (!this.discoveryNotified) {
                LogUtil2.debug("MyBluetoothReceiver", "结束扫描 发出通知");
                EventBus.getDefault().post(new DeviceEvents.DiscoveryFinishedEvent(this.autoConnect));
                this.discoveryNotified = true;
            }
        }
        // 请求打开蓝牙
        if (action.equals(BluetoothAdapter.ACTION_REQUEST_ENABLE)) {
        }
        if (action.equals(BluetoothDevice.ACTION_UUID)) {
        }
        if (intent.getAction().equals(BluetoothDevice.ACTION_NAME_CHANGED)) {
            BluetoothDevice currentDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil2.info("MyBluetoothReceiver", "扫描到可连接的蓝牙设备：" + currentDevice.getName() + "," + currentDevice.getAddress());
            // Name changes outside an active discovery are not counted as sightings, while
            // ACTION_FOUND below has no such gate.
            if (!discovering) {
                LogUtil2.debug("MyBluetoothReceiver", "不处理名称改变通知");
                return;
            }
            // For example, a0:bc:fa:12:34:56 becomes A0BCFA123456 before the comparison.
            String address = BluetoothUtils.normalizeAddress(currentDevice.getAddress());
            if (address.equalsIgnoreCase(targetAddress)) {//获取到的蓝牙地址与目标蓝牙地址比较
                // The first match posts. Later matches post only if more than 50 ms have passed
                // since the last one. The timer is shared with ACTION_FOUND.
                if (lastMatchTime == 0) {
                    EventBus.getDefault().post(new DeviceEvents.DeviceFoundEvent(currentDevice));
                    lastMatchTime = System.currentTimeMillis();
                } else {
                    // If the last post was at t=1000, a match at 1030 is dropped (30 is not over
                    // 50), while one at 1060 posts (60 > 50) and moves the timer to 1060.
                    if (System.currentTimeMillis() - lastMatchTime > 50) {
                        EventBus.getDefault().post(new DeviceEvents.DeviceFoundEvent(currentDevice));

                        lastMatchTime = System.currentTimeMillis();
                    }
                }
            }
        }
        if (intent.getAction().equals(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)) {
            int status = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, -1);
        }

        if (action.equals(BluetoothDevice.ACTION_FOUND)) {
            BluetoothDevice currentDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String s = "扫描找到设备, currentDevice : " + currentDevice.getName() + ", " + currentDevice.getAddress();
            LogUtil2.debug("MyBluetoothReceiver", s);
            String address = BluetoothUtils.normalizeAddress(currentDevice.getAddress());

            s = "和需要匹配的设备进行比较 targetDevice : " + targetAddress;
            LogUtil2.debug("MyBluetoothReceiver", s);
            if (address.equalsIgnoreCase(targetAddress)) {
                // The very first sighting posts DeviceFoundEvent; later ones follow the same
                // 50 ms rule as name changes.
                if (lastMatchTime == 0) {
                    EventBus.getDefault().post(new DeviceEvents.DeviceFoundEvent(currentDevice));
                    lastMatchTime = System.currentTimeMillis();
                } else {
                    if (System.currentTimeMillis() - lastMatchTime > 50) {
                        EventBus.getDefault().post(new DeviceEvents.DeviceFoundEvent(currentDevice));
                        lastMatchTime = System.currentTimeMillis();
                    }
                }
            }
        }

        if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            LogUtil2.debug("MyBluetoothReceiver", "创建蓝牙设备配对时，触发的广播");
            BluetoothDevice btDevice;
            int mType;
            btDevice = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // BluetoothDevice.ERROR is the fallback for a missing variant and matches no case.
            mType = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT,
                    BluetoothDevice.ERROR);
            LogUtil2.debug("MyBluetoothReceiver", "mType = " + mType);
            // Only the PIN variant is answered here; every other variant leaves the broadcast to
            // continue unaborted.
            switch (mType) {
                case BluetoothDevice.PAIRING_VARIANT_PIN:
                    try {
                        LogUtil2.debug("order...", "isOrderedBroadcast:" + isOrderedBroadcast() + ",isInitialStickyBroadcast:" + isInitialStickyBroadcast());
                        // 终止有序广播，避免弹出系统配对框
                        abortBroadcast();
                        // Passes the device's runtime class, so the setPin lookup only sees
                        // methods that class declares itself. Any reflection failure is caught
                        // below, after the broadcast has already been aborted.
                        boolean retVal = BluetoothUtils.setPin(btDevice
                                .getClass(), btDevice, pin);
                        LogUtil2.debug("MyBluetoothReceiver", "BluetoothUtils.setPin() retVal = " + retVal);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        // 绑定状态发生改变时，发送绑定改变广播
        if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) { // 判断绑定状态的广播类型
            BluetoothDevice btDevice = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil2.info("MyBluetoothReceiver", "device name: " + btDevice.getName());
            // -1 when the extra is missing, which matches no case.
            int currentState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            switch (currentState) {
                case BluetoothDevice.BOND_BONDING:
                    LogUtil2.info("MyBluetoothReceiver", "BOND_BONDING 正在绑定");
                    break;
                case BluetoothDevice.BOND_BONDED:
                    LogUtil2.info("MyBluetoothReceiver", "BOND_BONDED 绑定成功");
                    EventBus.getDefault().post(new DeviceEvents.BondStateEvent(btDevice));
                    break;
                case BluetoothDevice.BOND_NONE:
                    LogUtil2.info("MyBluetoothReceiver", "BOND_NONE 绑定移除");
                    // A null device marks removal, so the event does not say which device lost its
                    // bond.
                    EventBus.getDefault().post(new DeviceEvents.BondStateEvent(null));
                    break;
            }
        }

        if (intent.getAction().equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
            LogUtil2.debug("MyBluetoothReceiver", "连接状态改变事件通知");
        }
        // 当有设备连上时，发送广播
        if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            BluetoothDevice remoteDevice = intent.getParcelableExtra(
                    BluetoothDevice.EXTRA_DEVICE);
            LogUtil2.info("MyBluetoothReceiver", "接收蓝牙连接的广播, 远程设备: " + remoteDevice.getName() + " ACTION_ACL_CONNECTED");
        } else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil2.info("MyBluetoothReceiver", "接收蓝牙断开连接的广播, 远程设备: " + bluetoothDevice.getName() + " ACTION_ACL_DISCONNECTED");
            String address = bluetoothDevice.getAddress();
            BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
            LogUtil2.debug("MyBluetoothReceiver", "address is : " + address);
            LogUtil2.debug("MyBluetoothReceiver", "bluetoothClass is : " + bluetoothClass);
            // Posted for any device that disconnects, not only the target address.
            EventBus.getDefault().post(new DeviceEvents.DeviceDisconnectedEvent(bluetoothDevice));
        }

    }

}
