/*
 * Runs one BLE control exchange with a single target device through the pre-Lollipop LE scan API
 * and a bound BluetoothLeService. sendControl validates its inputs and arms a connection timeout,
 * then either asks the user to enable Bluetooth or scans; onLeScan matches the target address and
 * connects. GATT events come back as broadcasts to stateReceiver, where service discovery selects
 * the write characteristic and then either finishes a query or sends the token request. Replies
 * are routed by sendStep: the first carries a random code that is encrypted with the key into the
 * command, and the second carries the result. Outcomes and progress are posted as
 * BleEvents.ResultEvent on the default EventBus, and bindAndRegister must run before sendControl,
 * with release undoing it.
 */
package cn.zaldarix.ble_control.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import cn.zaldarix.ble_control.BleController;
import cn.zaldarix.ble_control.event.BleEvents;
import cn.zaldarix.ble_control.transport.TransportData;
import cn.zaldarix.ble_control.util.BleCodeEncryptor;
import cn.zaldarix.ble_control.util.BluetoothUtils;
import cn.zaldarix.ble_control.util.ByteUtils;
import cn.zaldarix.ble_control.util.LogUtil2;
import cn.zaldarix.ble_control.util.StringUtils;
import cn.zaldarix.ble_control.service.BluetoothLeService;
import cn.zaldarix.ble_control.state.BLUETOOTH_ENABLE;
import cn.zaldarix.ble_control.state.BL_CONNECT_STATE;

import java.util.List;

/**
 * The instance is its own LeScanCallback, so the same object is passed to startLeScan and
 * stopLeScan; the fields below carry one exchange's progress across receiver, handler and scan
 * callbacks.
 */
@TargetApi(18)
public class LowBleControlPresenter implements BluetoothAdapter.LeScanCallback, BleController {

    /**
     * Looked up once in the constructor; when it is null, sendControl rejects every request with
     * -99.
     */
    private final BluetoothAdapter bluetoothAdapter;
    private final Activity activity;

    /**
     * When true, only controls 1, 2 and -1 are accepted; otherwise 4 and 5 are accepted too (see
     * setCommandType).
     */
    private final boolean strictMode;
    private final boolean hasBleFeature;

    private final String TAG = "LowBleControlPresenter";

    //状态记录:手机蓝牙开关状态
    private BLUETOOTH_ENABLE bluetoothState;

    /**
     * Assigned in onServiceConnected and cleared on disconnect or release; most methods
     * dereference it directly, so they assume the service binding has completed.
     */
    private BluetoothLeService leService;

    //控制类型 -1:查询, 0:默认
    private byte commandType;

    //获取控制指令的时候判断是否有数据
    private String token;
    /**
     * Combined with the device's random code by BleCodeEncryptor.encryptCode in sendCommand.
     */
    private String key;

    //目标蓝牙地址
    private String targetAddress;
    /**
     * Set when a scan finds the target; while it is non-null, scan() skips scanning and goes
     * straight to connect or sendToken. Only release clears it.
     */
    private BluetoothDevice device;

    //可写的characteristic
    private BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Created lazily by ensureHandler on the looper of the first caller, so that thread runs all
     * delayed tasks; release sets it back to null.
     */
    private Handler handler;

    private BroadcastReceiver stateReceiver;
    private ServiceConnection serviceConnection;
    private BluetoothLeService.GattEventListener gattListener;

    /**
     * Becomes false when there is no adapter, no BLE feature, or the service fails to initialize;
     * scan() returns early while it is false.
     */
    private boolean available;
    /**
     * Set when sendControl asked the user to enable Bluetooth, so the STATE_ON broadcast resumes
     * with scan(); cleared by cancelConnectTimeout and STATE_OFF.
     */
    private boolean pendingEnable;
    //记录自己是否发起了一次蓝牙连接
    private boolean connecting = false;
    //记录连接超时的时间
    private long connectTimeout = 20 * 1000;
    //发送指令的步骤: 1 - 发送token, 2 - 发送控制指令
    private int sendStep = 0;

    //扫描标志
    private boolean scanning;
    //记录扫描的时间
    private long scanTimeout = 5 * 1000;
    /**
     * Reused across scans and removed by stopScan; when it fires it reports -5 after scanTimeout
     * ms (default 5000).
     */
    private Runnable scanTimeoutTask;
    //连接超时任务
    private ConnectTimeoutTask connectTimeoutTask;

    /**
     * @param strictMode    是否是严格模式, 开锁指令， 关锁指令， 查询指令
     * @param address       目标蓝牙地址
     * @param token         连接标识
     * @param activity      上下文
     * @param randomKey 随机秘钥
     */
    public LowBleControlPresenter(boolean strictMode, String address, String token, String randomKey, Activity activity) {
        this.strictMode = strictMode;
        targetAddress = address;
        this.token = token;
        this.key = randomKey;
        this.activity = activity;
        commandType = 0;
        available = true;
        // Computed before the adapter lookup; either failure leaves available false, and
        // sendControl rechecks both conditions itself.
        hasBleFeature = checkBleFeature();
        pendingEnable = false;
        bluetoothAdapter = ((BluetoothManager) this.activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (bluetoothAdapter == null || !hasBleFeature) {
            available = false;
        }
    }

    /**
     * 连接成功后，进行服务的对象获取和相关属性的设置操作.
     * @param gattServices
     */
    private void handleServices(List<BluetoothGattService> gattServices) {
        // Visits every characteristic of every discovered service; two UUID matches matter: one
        // gets a delayed read plus notifications, and the other becomes the write target.
        if(gattServices != null) {
            for(BluetoothGattService gattService : gattServices) {
                final String uuid = gattService.getUuid().toString();
                LogUtil2.i(TAG, "Service uuid:" + uuid);

                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                for(BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String charUuid = gattCharacteristic.getUuid().toString();
                    // 特别对待特征Uuid为 characteristicUuid 的特征
                    if(gattCharacteristic.getUuid().toString().equals(BleUuids.characteristicUuid)) {
                        // The read runs 100 ms later; gattListener rebroadcasts its successful
                        // result as ACTION_DATA_AVAILABLE, so it follows the same path as other
                        // incoming data.
                        handler.postDelayed(new WriteCharacteristicTask(gattCharacteristic), 100);
                        leService.setCharacteristicNotification(gattCharacteristic, true);
                    }

                    List<BluetoothGattDescriptor> gattDescriptors = gattCharacteristic.getDescriptors();
                    // Every descriptor of every characteristic is written through the service;
                    // what value is written is decided inside BluetoothLeService.
                    for(BluetoothGattDescriptor gattDescriptor : gattDescriptors) {
                        LogUtil2.i(TAG, "---descriptor UUID:" + gattDescriptor.getUuid());
                        leService.writeDescriptor(gattDescriptor);
                    }

                    // A later match overwrites an earlier one; if nothing matches,
                    // writeCharacteristic keeps whatever value it had before, possibly null.
                    if(charUuid.equals("0000fff1-0000-1000-8000-00805f9b34fb")) {
                        writeCharacteristic = gattCharacteristic;
                    }
                }
            }
        } else {
            LogUtil2.e("displayGattServices()", "param: gattServices is null.");
        }
    }

    /**
     * Despite its name, this task reads the characteristic it holds rather than writing it.
     */
    private class WriteCharacteristicTask implements Runnable {
        private final BluetoothGattCharacteristic characteristic;

        WriteCharacteristicTask(BluetoothGattCharacteristic gattCharacteristic) {
            characteristic = gattCharacteristic;
        }

        @Override
        public void run() {
            leService.readCharacteristic(characteristic);
        }
    }

    /**
     * 发送传输数据到对应的characteristic
     * @param bytes
     */
    private void writeData(byte[] bytes) {

        // Data is dropped with only a warning when no write target exists; the connection timeout
        // then reports the failure.
        if(writeCharacteristic == null) {
            LogUtil2.w(TAG, "writeCharacteristic is null");
            return;
        }
        int properties = writeCharacteristic.getProperties();

        //判断当前可写的Characteristic是否有写属性
        if((properties | BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
            writeCharacteristic.setValue(bytes);
            // A false return schedules connect(), but these bytes are not queued to be sent again
            // afterwards.
            if(!leService.writeCharacteristic(writeCharacteristic)) {
                // 蓝牙连接断开了.
                connect();
            }
        }
    }

    /**
     * 发送控制指令 (计算随机码, 并进行加密，然后写给服务)
     * @param buf
     * @param controll
     */
    private void sendCommand(byte buf[], byte controll) {

        // 如果是查询 -1
        if(commandType == -1) {
            // A query needs no command, so reaching this point reports success, ends the timeout
            // and resets sendStep.
            EventBus.getDefault().post(new BleEvents.ResultEvent(true, "已经连接上设备", 0));
            cancelConnectTimeout();
            sendStep = 0;
            return;
        }
        // Moves the step from 1 to 2, so the next accepted reply is parsed as the command result.
        sendStep ++;

        LogUtil2.i(TAG, "sendData4Controll() controll = " + controll + ", data = " + ByteUtils.bytesToHex(buf));

        //获取随机数, 计算随机数
        byte[] randCodes = TransportData.parseRandCode(buf);
        // Counts zero bytes; when every byte is zero the code is rejected. For example, {0,0,0,0}
        // gives count 4, which equals the length, so -13 is posted and nothing is written. An
        // empty array also matches, since 0 equals 0.
        int count = 0;
        for(int i = 0; i < randCodes.length ;i ++) {
            if(randCodes[i] == 0){
                count++;
            }
        }
        //无效的随机数
        if(count == randCodes.length){
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "无授权连接.", -13));
            cancelConnectTimeout();
            return;
        }
        // The control byte goes into the encrypted frame together with the random code and the
        // key.
        byte[] data  = BleCodeEncryptor.encryptCode(randCodes, key, controll);
        writeData(data);
    }

    /**
     * 设置操作类型  -1:查询,  0: 默认
     * @param controll
     * @return
     */
    private boolean setCommandType(byte controll) {
        // Returns true only for an accepted control and stores it in commandType; on rejection
        // commandType is reset to 0. For example, strictMode with control 4 returns false, and
        // sendControl posts -92.
        boolean isValid = false;
        if(strictMode) {
            if(controll != 1 && controll != -1 && controll != 2) {
                commandType = 0;
                return isValid;
            }
        } else {
            if(controll != 1 && controll != 2 && controll != -1 && controll != 4 && controll != 5) {
                commandType = 0;
                return isValid;
            }
        }

        commandType = controll;
        return !isValid;
    }

    /**
     * 检测环境是否支持BLE蓝牙
     * @return
     */
    private boolean checkBleFeature() {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    // token数据传输要放在ACTION_GATT_SERVICES_DISCOVERED,
    // 然后根据commandType的不同做相应的处理.
    private void sendToken() {

        LogUtil2.i(TAG, "send");
        // sendStep is reset now but only becomes 1 inside the delayed task, so replies that arrive
        // within those 100 ms match neither branch in the receiver and are ignored.
        sendStep = 0;

        ensureHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendStep++;
                // The token must parse as an integer; if it doesn't, nothing is written, sendStep
                // stays 1 and only the connection timeout (-2) ends the exchange.
                Integer tk = StringUtils.parseInteger(token);
                if(tk == null) {
                    LogUtil2.w(TAG, "mToken convert to integer is null");
                    return;
                }
                byte []buf = TransportData.buildRandCodeRequest(tk);
                LogUtil2.i(TAG, "sendBinary()  buf length = " + buf.length);
                writeData(buf);
            }
        }, 100);
    }

    /**
     * 广播接受者需要过滤出的广播类型
     * @return
     */
    private static IntentFilter buildIntentFilter() {
        // Only the actions added here reach stateReceiver: the four GATT action strings broadcast
        // by the service, plus adapter on/off changes.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");

        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    /**
     * Also guards against re-entry: while connecting is true, another sendControl gets -95 and
     * false, and the running timeout is left untouched.
     */
    private boolean startConnectTimeout() {
        boolean canOption = true;
        if(!connecting) {
            ensureHandler();
            createConnectTimeoutTask();
            // Fires after connectTimeout ms, which defaults to 20000, unless cancelConnectTimeout
            // runs first.
            handler.postDelayed(connectTimeoutTask, connectTimeout);
            connecting = true;
        } else {
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "不要重复操作", -95));
            canOption = false;
        }
        return canOption;
    }

    /**
     * Called on the success, failure and timeout paths; it lets a new sendControl start and drops
     * any pending enable request.
     */
    private void cancelConnectTimeout() {
        if(connectTimeoutTask != null) {
            handler.removeCallbacks(connectTimeoutTask);
            connectTimeoutTask = null;
        }
        connecting = false;
        pendingEnable = false;
    }

    /**
     * 检查handler
     */
    private void ensureHandler() {
        // Binds to whichever thread first calls this; later calls reuse that same handler.
        if(handler == null) {
            handler = new Handler(Looper.myLooper());
        }
    }
    /**
     * 检查 ConnectTimeoutTask
     */
    private void createConnectTimeoutTask() {
        if(connectTimeoutTask == null) {
            connectTimeoutTask = new ConnectTimeoutTask();
        }
    }

    /**
     * Reports -2 when the exchange has not ended within connectTimeout; cancelConnectTimeout then
     * clears the task reference so a new one is made next time.
     */
    public class ConnectTimeoutTask implements Runnable {

        @Override
        public void run() {
            connecting = false;
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "连接超时", -2));
            cancelConnectTimeout();
        }
    }

    private void stopScan() {
        // Makes sure removeCallbacks has a handler even if stopScan runs before any delayed task
        // was posted.
        ensureHandler();
        LogUtil2.i(TAG, "停止扫描，蓝牙设备");
        if(scanning) {
            scanning = false;
            bluetoothAdapter.stopLeScan(this);
        }
        if(scanTimeoutTask != null) {
            handler.removeCallbacks(scanTimeoutTask);
            scanTimeoutTask = null;
        }

    }

    @Override
    public void bindAndRegister() {

        // The null checks create the listener, receiver and connection only once, yet every call
        // binds the service and registers the receiver again.
        if(gattListener == null) {
            gattListener = new BluetoothLeService.GattEventListener() {

                /**
                 * If it is using notification, it cant be called
                 * Using the gatt.readCharacteristic(characteristic) or BluetoothLeService.readCharacteristic() to call to this
                 */
                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
                    // 响应读取到的数据
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                            // Only successful reads are forwarded; the broadcast places the value
                            // under the data extra that the ACTION_DATA_AVAILABLE branch reads.
                            LogUtil2.w(TAG, "onCharacteristicRead " + gatt.getDevice().getName()
                                    + " setDataListener " + characteristic.getUuid().toString() + " -> "
                                    + ByteUtils.bytesToHex(characteristic.getValue()));
                        leService.broadcastUpdate("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
                    }
                }
            };
        }

        if(stateReceiver == null) {
            stateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    final String action = intent.getAction();

                    //蓝牙连接成功
                    if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                        LogUtil2.i(TAG, "receive : ACTION_GATT_CONNECTED");
                        LogUtil2.i(TAG, "BroadcastReceiver :device connected");
                    }
                    //蓝牙断开连接
                    else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                        LogUtil2.i(TAG, "receive : ACTION_GATT_DISCONNECTED");
                        LogUtil2.i(TAG, "BroadcastReceiver :device disconnected");
                        // On disconnect the GATT is closed and the write target is cleared. A
                        // later scan then reconnects instead of sending the token over a dead
                        // link.
                        leService.disconnect();
                        //关闭连接
                        leService.close();
                        writeCharacteristic = null;
                    }
                    //蓝牙发现服务
                    else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                        LogUtil2.i(TAG, "receive : ACTION_GATT_SERVICES_DISCOVERED");
                        // Runs first so writeCharacteristic is chosen before notifications are
                        // enabled on it and before the token is sent.
                        handleServices(leService.getSupportedGattServices());

                        LogUtil2.i(TAG, "BroadcastReceiver :device SERVICES_DISCOVERED");

                        if(writeCharacteristic != null ) {
                            int properties = writeCharacteristic.getProperties();
                            if((properties | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                LogUtil2.i(TAG, "kkkkkkkkkk+=" + writeCharacteristic.getUuid());
                                leService.setCharacteristicNotification(writeCharacteristic, true);
                            }
                        }

                        // 如果是查询操作.
                        if(commandType == -1) {
                            // A query (-1) ends as soon as services are found and sends no token.
                            EventBus.getDefault().post(new BleEvents.ResultEvent(true, "连接成功", 0));
                            cancelConnectTimeout();
                        } else {
                            sendToken();
                        }
                    }
                    //蓝牙有数据
                    else if (intent.getAction().equals("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")) {
                        LogUtil2.i(TAG, "receive : ACTION_DATA_AVAILABLE");
                        // The service sends the payload as a hex string, which is converted back
                        // into bytes below.
                        String data = intent.getExtras().getString("com.example.bluetooth.le.EXTRA_DATA");
                        LogUtil2.i(TAG, "Receiver : Data : " + data);

                        if(!StringUtils.isBlank(data)) {

                            byte[] buf_received = ByteUtils.hexToBytes(data);
                            LogUtil2.i(TAG, "bytes length : " + buf_received.length);

                            byte[] buf;
                            // Frame rules: a payload of at most 11 bytes that starts with 0xfe and
                            // ends with 0xef is used as-is. A longer one is accepted when byte 10
                            // is 0xef and is cut to its first 11 bytes; for example, a 14-byte
                            // payload fe..ef at index 10 keeps indexes 0 to 10. Anything else is
                            // dropped.
                            if(buf_received.length <= 11 && buf_received[0] == (byte)0xfe
                                    && buf_received[buf_received.length-1] == (byte)0xef) {
                                buf = buf_received;
                            } else if (buf_received.length > 10 && buf_received[0] == (byte)0xfe
                                    && buf_received[10] == (byte)0xef) {
                                buf = new byte[11];
                                for(int i = 0; i < buf.length; i++) {
                                    buf[i] = buf_received[i];
                                }
                            } else {
                                LogUtil2.i(TAG, "接受到的数据不是想要的数据");
                                return;
                            }

                            // Step 1 is the reply to the token, carrying the random code; step 2
                            // is the command result. Any other step value ignores the frame.
                            if(sendStep == 1) {
                                sendCommand(buf, commandType);
                            } else if(sendStep == 2) {
                                BleEvents.ResultEvent result = TransportData.parseControlCode(buf);
                                LogUtil2.i(TAG, result.isSuccess() + ", " + result.getMessage());
                                EventBus.getDefault().post(result);
                                cancelConnectTimeout();
                            }
                        }
                    }
                    //手机蓝牙状态改编
                    else if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE , BluetoothAdapter.ERROR);
                        switch(state){
                            case BluetoothAdapter.STATE_OFF:{
                                LogUtil2.d(TAG,"STATE_OFF 手机蓝牙关闭");
                                // onBluetoothStateChanged already posts -100 and cancels the
                                // timeout; the GATT is then closed and the write target cleared,
                                // so the next scan reconnects.
                                onBluetoothStateChanged(BLUETOOTH_ENABLE.UNABLE);
                                pendingEnable = false;
                                writeCharacteristic = null;
                                leService.disconnect();
                                leService.close();
                                break;
                            }
                            case BluetoothAdapter.STATE_TURNING_OFF:{
                                onBluetoothStateChanged(BLUETOOTH_ENABLE.NONE);
                                LogUtil2.d(TAG,"STATE_TURNING_OFF 手机蓝牙正在关闭");
                                break;
                            }
                            case BluetoothAdapter.STATE_TURNING_ON:{
                                LogUtil2.d(TAG,"STATE_TURNING_ON 手机蓝牙正在开启");
                                onBluetoothStateChanged(BLUETOOTH_ENABLE.ENABLING);
                                break;
                            }
                            case BluetoothAdapter.STATE_ON:{
                                LogUtil2.d(TAG, "STATE_ON 手机蓝牙开启");
                                onBluetoothStateChanged(BLUETOOTH_ENABLE.ABLE);
                                // Resumes a sendControl that was waiting for the user to turn
                                // Bluetooth on.
                                if(pendingEnable) {
                                    scan();
                                }
                                break;
                            }
                        }
                    }
                }
            };
        }

        if(serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    // If initialize fails, available is set to false, so scan returns early from
                    // then on.
                    leService = ((BluetoothLeService.LocalBinder) service).getService();
                    if (!leService.initialize()) {
                        LogUtil2.w(TAG, "Unable to initialize Bluetooth");
                        available = false;
                        writeCharacteristic = null;
                    }
                    // The listener is attached even when initialize failed.
                    leService.setGattEventListener(gattListener);
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    leService = null;
                }
            };
        }

        activity.bindService(new Intent(activity, BluetoothLeService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so other apps cannot deliver
            // the GATT actions, while the system state broadcast still arrives.
            activity.registerReceiver(stateReceiver, buildIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(stateReceiver, buildIntentFilter());
        }
    }

    @Override
    public void onBluetoothStateChanged(BLUETOOTH_ENABLE enable) {
        // Only UNABLE ends the exchange; other states are just recorded.
        bluetoothState = enable;
        if(bluetoothState == BLUETOOTH_ENABLE.UNABLE) {
            cancelConnectTimeout();
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "蓝牙关闭", -100));
        }
    }

    @Override
    public void onReset() {

    }
    @Override
    public void setScanTimeout(long scanTimeout) {
        this.scanTimeout = scanTimeout;
    }

    @Override
    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    @Override
    public BL_CONNECT_STATE getConnectState() {
        BL_CONNECT_STATE result;
        // DISCONNECTING and any unknown value are both reported as disconnected; leService must
        // already be bound.
        switch (leService.getConnectionState()) {
            case BluetoothProfile.STATE_DISCONNECTED:
                result = BL_CONNECT_STATE.STATE_DISCONNECTED;
                break;
            case BluetoothProfile.STATE_CONNECTING:
                result = BL_CONNECT_STATE.STATE_CONNECTING;
                break;
            case BluetoothProfile.STATE_CONNECTED:
                result = BL_CONNECT_STATE.STATE_CONNECTED;
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
            default:
                result = BL_CONNECT_STATE.STATE_DISCONNECTED;
                break;
        }
        return result;
    }

    @Override
    public boolean sendControl(byte controll) {
        // The checks run in a fixed order, each with its own code: -99 no BLE, -90 blank token,
        // -91 blank address, -92 rejected control, -93 type 0, -94 not bound, and -95 from
        // startConnectTimeout.
        boolean sended = false;
        if(bluetoothAdapter == null || !hasBleFeature) {
            LogUtil2.e(TAG, "设备不支持蓝牙！");
            available = false;
            bluetoothState = BLUETOOTH_ENABLE.NONE;
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "当前设备不支持蓝牙", -99));
            return sended;
        }
        if(StringUtils.isBlank(token)) {
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "没有连接标识", -90));
            return sended;
        }
        if(StringUtils.isBlank(targetAddress)) {
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "没有目标设备", -91));
            return sended;
        }

        if(!setCommandType(controll)) {
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "不支持的操作", -92));
            return sended;
        }

        if(commandType == 0) {
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "操作类型不正确", -93));
            return sended;
        }

        //初始化了
        if(stateReceiver == null) {
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "没有初始化", -94));
            return sended;
        }

        //开始连接超时
        if(startConnectTimeout()) {
            //查询蓝牙状态, 打开蓝牙， 或者直接扫描.
            if(!bluetoothAdapter.isEnabled()) {
                // Request code 111 is sent to the activity; pendingEnable makes the later STATE_ON
                // broadcast start the scan.
                activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 111);
                pendingEnable = true;
            } else {
                // 蓝牙已打开, 进行搜索
                scan();
            }
            // True means the exchange has started, not that it succeeded; the result comes later
            // through EventBus.
            sended = true;
        }
        return sended;
    }

    @Override
    public void release() {

        if(activity != null) {
            if(serviceConnection != null) {
                // The GATT is closed before unbinding, while leService is still reachable.
                if(leService != null) {
                    leService.disconnect();
                    leService.close();
                }
                activity.unbindService(serviceConnection);
            }
            if(stateReceiver != null) {
                activity.unregisterReceiver(stateReceiver);
            }

        }
        // Runs before handler is nulled so the pending timeout can still be removed.
        cancelConnectTimeout();
        leService = null;
        stateReceiver = null;
        device = null;
        writeCharacteristic = null;
        handler = null;
        // serviceConnection is kept, so a later bindAndRegister reuses it but creates a new
        // receiver and listener.
        gattListener = null;
    }


    public void connect() {
        LogUtil2.i(TAG, "conect");

        ensureHandler();
        // Connects 100 ms later by the remembered device's address; if the service or device is
        // missing, it only logs, and the connection timeout reports the failure.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (leService != null && device!= null
                        && !StringUtils.isBlank(device.getAddress())) {
                    leService.connect(device.getAddress());
                }
                else {
                    LogUtil2.w(TAG, "mBluetoothLeService is null or mDevice is null");
                }
            }
        }, 100);
    }

    /**
     * 准备搜索蓝牙设备
     */
    public void scan() {
        if(!available) {
            return;
        }
        LogUtil2.i(TAG, "scan()");
        // There are three paths: with no device, start a timed scan unless discovery or a scan is
        // already running; with a device but no write target, reconnect; with both, send the token
        // over the existing link.
        if(device == null) {
            if (!bluetoothAdapter.isDiscovering()) {
                LogUtil2.i(TAG, "开启蓝牙扫描");
                ensureHandler();

                if(!scanning) {
                    if(scanTimeoutTask == null) {
                        scanTimeoutTask = new Runnable() {
                            @Override
                            public void run() {
                                stopScan();
                                EventBus.getDefault().post(new BleEvents.ResultEvent(false, "没有找到蓝牙设备,请重试", -5));
                                cancelConnectTimeout();
                            }

                        };
                    }

                    handler.postDelayed(scanTimeoutTask, scanTimeout);

                    // A progress notice rather than a failure, even though success is false (code
                    // -3).
                    EventBus.getDefault().post(new BleEvents.ResultEvent(false, "开始扫描", -3));

                    // The flag is set right after starting, so a second scan() call before the
                    // timeout does not start another scan.
                    bluetoothAdapter.startLeScan(this);

                    scanning = true;
                    LogUtil2.i(TAG, "开始扫描，蓝牙设备");
                }

            } else {
                LogUtil2.i(TAG, "扫描正在进行中，请稍等。。");
            }
        }
        else {
            if(writeCharacteristic == null) {
                LogUtil2.i(TAG, "设备存在, 启动连接.");
                connect();
            } else {
                sendToken();
            }
        }
    }

    /**
     * 扫描到设备时的回调.
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        //蓝牙设备不为空
        if (device != null) {

            String curAddress = device.getAddress();
            //转换蓝牙地址格式
            curAddress = BluetoothUtils.normalizeAddress(curAddress);

            String name = device.getName();

            LogUtil2.i(TAG, "device address: #" + curAddress + "#");
            LogUtil2.i(TAG, "device address: #" + targetAddress + "#");

            LogUtil2.i(TAG, "rssi : " + rssi);
            LogUtil2.i(TAG, "name : " + name);

            if (targetAddress.equalsIgnoreCase(curAddress)){
                // The device is fetched from the adapter by its raw address, not the normalized
                // one.
                this.device = bluetoothAdapter.getRemoteDevice(device.getAddress());
                EventBus.getDefault().post(new BleEvents.ResultEvent(false, "找到蓝牙设备,开始连接", -4));
                // Stopping the scan also removes scanTimeoutTask, so -5 is not posted after the
                // target was found.
                stopScan();
                connect();
            }
        }

    }
}
