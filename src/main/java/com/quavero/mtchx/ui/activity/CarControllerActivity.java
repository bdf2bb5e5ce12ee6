/*
 * Runs the in-trip car control screen. It binds the controls and fetches the car's live device
 * info on start, after each lock or unlock release, and every 30 seconds through a main-thread
 * handler. Lock, unlock and horn presses become Bluetooth commands sent through the
 * BluetoothManager2 singleton. A lock or unlock press must be held for a full second; while it is
 * held, Timer threads post step messages that grow a clipped line and then a clipped curve, and on
 * release they shrink them back. The command name kept in pendingCommand is what the Bluetooth and
 * server callbacks read to choose toasts, analytics model ids and whether to forward the command.
 * onDestroy removes every handler message, nulls the handler, unregisters the receiver and cancels
 * the timers.
 */
package com.quavero.mtchx.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.garsanex.utils.PrefsCompat;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.GetCarDeviceRequest;
import com.quavero.mtchx.net.result.CarDeviceInfo;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.ui.view.SpreadAnimationView;
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.component.bluetooth.BluetoothConnectionListener;
import com.meituan.smartcar.component.bluetooth.BluetoothListener;
import com.meituan.smartcar.component.bluetooth.BluetoothManager2;
import com.meituan.smartcar.component.bluetooth.BluetoothStateBroadCast;
import com.meituan.smartcar.component.bluetooth.base.BleConnection;
import com.meituan.smartcar.ui.activity.ReportFaultActivity;
import com.meituan.smartcar.ui.activity.ProtocolActivity;
import com.meituan.smartcar.ui.activity.SearchBranchActivity;
import com.meituan.smartcar.utils.Logger;
import com.meituan.smartcar.utils.MapUtils2;
import com.meituan.smartcar.utils.MtLocationHelper;
import com.meituan.smartcar.utils.NetworkUtils;
import com.meituan.smartcar.utils.NumberParser;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/******************************************
 *
 * 类功能说明:用车过程中的APP操作主页面
 ******************************************/
public class CarControllerActivity extends BaseActivity implements BluetoothConnectionListener, BluetoothListener, MtLocationHelper.LocationCallback {
    @BindView(R.id.iv_horn)
    ImageView iv_horn;//按钮  鸣笛
    @BindView(R.id.tv_lock_or_unlock)
    TextView tv_lock_or_unlock;  //锁/解锁 说明
    @BindView(R.id.iv_search_branch)
    ImageView mIvSearchBranch;  //查门店

    @BindView(R.id.ll_image_back)
    LinearLayout ll_image_back;           //回退到 我的
    /**
     * Each of the four timers runs one animation phase on its own thread and posts a step message
     * every 5 ms. The field is nulled when its phase ends, so the start methods and cancelTimers
     * can tell that none is running.
     */
    private Timer shrinkLineTimer;
    private Timer fillLineTimer;
    private Timer fillCurveTimer;
    private Timer shrinkCurveTimer;
    /**
     * Press timing for the lock and unlock buttons. The down time comes from ACTION_DOWN and the
     * up time from ACTION_UP. Their difference is clamped so anything over 1000 ms becomes 1000,
     * and sendDoorCommand compares it against 1000.
     */
    private long touchDownTime;
    private long touchUpTime;
    private long pressDuration;
    @BindView(R.id.tv_btn_bottom)
    TextView mReturnCar;  //还车

    @BindView(R.id.tv_drive_time)
    TextView mTvDriveTime;
    @BindView(R.id.tv_anticipated_price)
    TextView mTvAnticipatedPrice;
    @BindView(R.id.tv_endurance_mileage)
    TextView mTvEnduranceMileage;

    /**
     * Flipped on each horn tap and again when a non-door command finishes. When it is true, a tap
     * starts the spread animation and sends the horn command; otherwise the tap only stops the
     * animation.
     */
    private boolean isHornStopped = true;   //鸣笛按钮的状态
    /**
     * Built on the main looper in initView so timer threads can hand drawable level changes to the
     * UI thread. onDestroy sets it to null, and the timer tasks check for that before posting.
     */
    private DoorCommandHandler uiHandler;  //UI线程处理动画以及网络加载

    /**
     * Holds LOCK_DOOR, OPEN_DOOR or SEARCH_CAR. The success, failure and server callbacks read it
     * to pick toasts and model ids, and onServerResponse forwards it over Bluetooth.
     */
    private String pendingCommand;  //需要发送的命令

    /**
     * Created and registered once in initData for adapter state changes and ACL connect and
     * disconnect broadcasts, and unregistered in onDestroy.
     */
    private BluetoothStateBroadCast bluetoothStateReceiver;  //蓝牙广播
    /**
     * Read from the publishVehicleIdKey extra. A value of 0 or -1 hides the fault report entry,
     * and the value is sent with the device info request and to SearchBranchActivity.
     */
    private int branchId; //分店id
    @BindView(R.id.iv_line)
    ImageView iv_line;
    @BindView(R.id.iv_curve)
    ImageView iv_curve;
    /**
     * Cached from the image views and re-read whenever updateLineImages swaps the image resource,
     * because the handler changes the level of whatever drawable these fields hold.
     */
    private ClipDrawable lineDrawable;  //裁剪的控制桌线
    private ClipDrawable curveDrawable;  //裁剪的控制弧线

    @BindView(R.id.spread_animation_view)
    SpreadAnimationView spread_animation_view;  //鸣笛的动画

    @BindView(R.id.iv_car_status)
    ImageView iv_car_status;

    @BindView(R.id.ivLock)
    ImageView ivLock;
    @BindView(R.id.iv_unlock)
    ImageView iv_unlock;

    @BindView(R.id.llOpen)
    LinearLayout llOpen;  //开启车门
    @BindView(R.id.llLock)
    LinearLayout llLock;   //锁住车门

    /**
     * Starts from the orderStatusKey extra, is overwritten by each device info response, and is
     * set to 2 after a successful unlock.
     */
    private int deviceStatus;               //设备状态 上锁或者解锁

    @BindView(R.id.tvLock)
    TextView tvLock;

    @BindView(R.id.tv_mileage)
    TextView tv_mileage;

    @BindView(R.id.llFindBranch)
    LinearLayout llFindBranch;

    @BindView(R.id.llHorn)
    LinearLayout llHorn;

    @BindView(R.id.ll_bluetooth_disable_tip)
    LinearLayout ll_bluetooth_disable_tip;

    @BindView(R.id.ll_report)
    LinearLayout ll_report;
    @BindView(R.id.tvCallLicence)
    TextView tvCallLicence;
    /**
     * Picks the green clip images in updateLineImages. A device info response sets it false when
     * the left front door value is 1, and the lock and unlock presses set it to false and true
     * respectively.
     */
    private boolean useGreenIcons = true;      //flag for indicate us use green icons or default icons

    /**
     * Empty until the first device info response arrives. The position is passed to the return-car
     * screen and used for the distance reported with unlock events.
     */
    private String carLatitude = "";
    private String carLongitude = "";
    private int orderType;                       //用车类型（分时间和公里）
    private String orderId;                      //用户订单号
    @BindView(R.id.tvHintMileage)
    TextView tvHintMileage;
    /**
     * Counts failed commands since the last success. handleCommandFailure resets it after showing
     * the Bluetooth dialog, and onCommandSuccess and onDestroy also reset it.
     */
    private int retryCount;                      //当前链接的 重试次数
    /**
     * Updated from the adapter state in onResume and from the Bluetooth callbacks. While it is
     * false, repeated failures can lead to the Bluetooth dialog.
     */
    private boolean bluetoothEnabled = true;    //是否连接蓝牙 默认连接
    /**
     * Set on each long enough door press from the manager's current connection. A value of 0 also
     * makes sendDoorCommand require network, and the value is sent as the connection field in
     * analytics.
     */
    private int connectionMode;                 //连接模式（1 ----BLE, 0 ----- BIE）

    /* 打开系统蓝牙设置*/
    private void openBluetoothSettings() {
        // The new-task flag starts the settings screen in its own task. The Bluetooth dialog's
        // positive button calls this.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The activity itself is the click listener for these views, and onClick dispatches on the
     * view id.
     */
    private void bindClickListeners() {
        iv_horn.setOnClickListener(this);
        mIvSearchBranch.setOnClickListener(this);
        mReturnCar.setOnClickListener(this);
        ll_image_back.setOnClickListener(this);
        ll_report.setOnClickListener(this);
    }

    /*
     *  获取设备实时状态
     * */
    private void requestDeviceInfo() {
        // Sends the session user id and token from ServerApi plus the order number and branch id.
        // On success it fills mileage, drive time, expected price, remaining mileage and plate
        // number, and refreshes the car position used for returning the car and for distance
        // reporting.
        GetCarDeviceRequest request = new GetCarDeviceRequest(ServerApi.userId, ServerApi.token, orderId, String.valueOf(branchId));
        httpHelper.getData(ServerApi.Api.GET_DEVICE_NEW, request, new JsonCallback<CarDeviceInfo>(CarDeviceInfo.class) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(CarDeviceInfo carDeviceInfo, Call call, Response response) {
                // The callback can arrive after the screen closes, so nothing is updated once the
                // activity is finishing or destroyed, and a null result is ignored.
                if (!isFinishing() && !isDestroyed() && carDeviceInfo != null) {
                    deviceStatus = carDeviceInfo.getStatus();
                    Logger.logInfo("CarControllerActivity", "get device update the bottom button status " + deviceStatus);
                    carLatitude = carDeviceInfo.getLatitude();
                    carLongitude = carDeviceInfo.getLongitude();
                    tv_mileage.setText(carDeviceInfo.getMileageText());
                    mTvDriveTime.setText(carDeviceInfo.getTimeSpan());
                    mTvAnticipatedPrice.setText(carDeviceInfo.getNeedPay());
                    mTvEnduranceMileage.setText(carDeviceInfo.getSurplseMileage());
                    // A left front door value of 1 selects the default clip images on the next
                    // updateLineImages; any other value selects the green ones.
                    useGreenIcons = carDeviceInfo.getLeftFrontDoor() != 1;  //车门状态
                    tvCallLicence.setText(carDeviceInfo.getVehNo());
                }
            }


            @Override
            public void onErrors(String errCode, String errMsg) {
                // Errors are shown as a toast only while the screen is still alive.
                if (!isFinishing() && !isDestroyed()) {
                    ToastUtil.showToast(CarControllerActivity.this, errMsg);
                }
            }
        });
    }

    /**
     * 点击还车的入口
     */
    private void confirmReturnCar() {
        // Without network only a toast is shown. Otherwise both analytics events fire, and the
        // return-car screen opens with the car position, order type, order id and request code
        // 4097; its result comes back through onActivityResult.
        if (!NetworkUtils.getInstance(CarControllerActivity.this).isNetworkConnected()) {
            ToastUtil.showToast(CarControllerActivity.this, getString(R.string.str_check_net));
        } else {
            CommonUtils.UmengMap(CarControllerActivity.this, "order_cancle", "tag", "CarController");
            StatisticsReporter.reportModelClick(this, "b_bbsrv290", "c_egsrjw06");
            ConfirmReturnCarActivity.start(CarControllerActivity.this, carLatitude, carLongitude, orderType, orderId, 4097);
        }
    }

    //取消定时器
    private void cancelTimers() {
        // Stops all four animation phases. Timer.cancel lets a task that is already running finish
        // but schedules no further runs, and nulling the fields lets the start methods and the
        // tasks' own checks see them as stopped.
        if (shrinkLineTimer != null) {
            shrinkLineTimer.cancel();
            shrinkLineTimer = null;
        }

        if (fillLineTimer != null) {
            fillLineTimer.cancel();
            fillLineTimer = null;
        }

        if (fillCurveTimer != null) {
            fillCurveTimer.cancel();
            fillCurveTimer = null;
        }

        if (shrinkCurveTimer != null) {
            shrinkCurveTimer.cancel();
            shrinkCurveTimer = null;
        }
    }

    //加载桌线
    private void startFillLine() {
        // Any earlier fill timer is cancelled first so that two threads never step the line at
        // once.
        if (fillLineTimer != null) {
            fillLineTimer.cancel();
            fillLineTimer = null;
        }
        fillLineTimer = new Timer();
        // Runs every 5 ms from the first tick, and each tick posts one +43 step. Starting at level
        // 3230, it takes 101 steps to pass 7560 (3230 + 101 × 43 = 7573), roughly half a second.
        // The curve fill then starts and this timer stops itself.
        fillLineTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The field is copied to a local so the null check and the send use the same
                // handler even if onDestroy nulls the field in between.
                DoorCommandHandler handler = uiHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(4097);
                }

                // The level read here is whatever the UI thread has applied so far, so the stop
                // can come a few ticks after the threshold is crossed.
                if (lineDrawable.getLevel() >= 7560) {
                    startFillCurve();
                    if (fillLineTimer != null) {
                        fillLineTimer.cancel();
                        fillLineTimer = null;
                    }
                }
            }
        }, 0, 5);
    }

    //弧线的收缩效果
    private void startShrinkCurve() {
        // Reverse of the curve fill: it posts −43 curve steps every 5 ms. Once the curve level is
        // at or below 2440, it hands over to startShrinkLine and stops itself. From a full curve
        // at 6770, that takes about 101 steps.
        if (shrinkCurveTimer != null) {
            shrinkCurveTimer.cancel();
            shrinkCurveTimer = null;
        }
        shrinkCurveTimer = new Timer();
        shrinkCurveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                DoorCommandHandler handler = uiHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(4100);
                }
                if (curveDrawable.getLevel() <= 2440) {
                    startShrinkLine();
                    if (shrinkCurveTimer != null) {
                        shrinkCurveTimer.cancel();
                        shrinkCurveTimer = null;
                    }
                }
            }
        }, 0, 5);
    }

    /**
     * Last phase of the release animation. It posts −43 line steps every 5 ms until the line level
     * is at or below 3233, then stops itself, leaving the line near its starting level of 3230. A
     * release of 500 ms or less calls it directly and skips the curve phase.
     */
    private void startShrinkLine() {
        if (shrinkLineTimer != null) {
            shrinkLineTimer.cancel();
            shrinkLineTimer = null;
        }

        shrinkLineTimer = new Timer();
        shrinkLineTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                DoorCommandHandler handler = uiHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(4098);
                }

                if (lineDrawable.getLevel() <= 3233) {
                    if (shrinkLineTimer != null) {
                        shrinkLineTimer.cancel();
                        shrinkLineTimer = null;
                    }
                }
            }
        }, 0, 5);
    }

    //弧线的渐变效果
    private void startFillCurve() {
        // Second fill phase, started by the line fill once the line is full. It posts +43 curve
        // steps every 5 ms and stops when the curve reaches 6770; from 2433 that takes 101 steps
        // (2433 + 4343 = 6776).
        if (fillCurveTimer != null) {
            fillCurveTimer.cancel();
            fillCurveTimer = null;
        }

        fillCurveTimer = new Timer();
        fillCurveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Any exception thrown while posting or reading the level is logged here rather
                // than escaping the timer thread.
                try {
                    uiHandler.sendEmptyMessage(4099);

                    if (curveDrawable.getLevel() >= 6770) {
                        if (fillCurveTimer != null) {
                            fillCurveTimer.cancel();
                            fillCurveTimer = null;
                        }
                    }
                } catch (Exception e) {
                    Logger.logError(e.toString());
                }
            }
        }, 0, 5);
    }

    /**
     * 跳转进入到该界面
     *
     * @param context
     * @param publishVehicleId 所选车的id
     * @param orderNo          订单
     * @param orderType        订单类型
     * @param orderStatus      订单状态
     * @param isComeTakeCar    是否是短送用车
     */
    public static void launch(Context context, int publishVehicleId, String orderNo,
                              int orderType, int orderStatus, int isComeTakeCar) {
        // Packs the arguments under the ParamKeys names. initData reads the vehicle id back as
        // branchId, the order number as orderId, the order type as orderType and the order status
        // as deviceStatus.
        Intent intent = new Intent(context, CarControllerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ParamKeys.publishVehicleIdKey, publishVehicleId);
        bundle.putString(ParamKeys.orderNoKey, orderNo);
        bundle.putInt(ParamKeys.orderTypeKey, orderType);
        bundle.putInt(ParamKeys.orderStatusKey, orderStatus);
        bundle.putInt(ParamKeys.isComeTakeCarKey, isComeTakeCar);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /*上报点击事件及自定义参数*/
    private void reportEvent(String returnResult, String returnMessage,
                             String modelId, boolean isBluetoothSignal) {
        // Sends a model click for page id c_egsrjw06 with the custom parameters built by
        // buildReportParams.
        Map<String, Object> params = buildReportParams(returnResult, returnMessage, modelId, isBluetoothSignal);
        StatisticsReporter.reportModelClick(this, modelId, params, "c_egsrjw06");
    }

    /*创建Map 装载自定义的参数*/
    private Map<String, Object> buildReportParams(String returnResult, String returnMessage,
                                                  String modelId, boolean isBluetoothSignal) {
        // All custom fields go into one JSONObject stored under the key custom. The connection
        // mode is added only for Bluetooth events, and the distance only for the unlock model id
        // b_a3tvnqsf. If a JSONException occurs, the map is returned without the custom entry.
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("return_result", returnResult);
            jsonObject.put("return_message", returnMessage);
            if (isBluetoothSignal) {
                jsonObject.put("connection", String.valueOf(connectionMode));
            }
            if ("b_a3tvnqsf".equals(modelId)) {
                String distance = calculateDistance();
                jsonObject.put("distance", distance);//指定需上报的自定义字段，及字段值
            }
            params.put("custom", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /*给蓝牙 发消息*/
    private void sendBluetoothCommand(String command) {
        // Forwards a command name unchanged to the manager. onServerResponse uses it once the
        // server has approved pendingCommand.
        BluetoothManager2.getInstance().sendCommand(command);
    }

    //发送开锁 关锁的命令
    private void sendDoorCommand(String command) {

        //按住满一秒才发送命令
        if (pressDuration >= 1000) {
            // Reached only when the hold lasted at least 1000 ms. The touch handlers clamp longer
            // holds to 1000, so a 1200 ms hold passes here while a 999 ms hold sends nothing. The
            // analytics click for the command is logged first.
            if ("LOCK_DOOR".equals(command)) {
                StatisticsReporter.reportModelClick(this, "b_jo0mh8eb", "c_egsrjw06");
            } else if ("OPEN_DOOR".equals(command)) {
                StatisticsReporter.reportModelClick(this, "b_mx7mxgky", "c_egsrjw06");
            }

            //判断一下链接的模式
            if (BluetoothManager2.getInstance().getConnection() != null) {
                // A BleConnection counts as mode 1; any other connection, or no connection at all,
                // counts as 0.
                connectionMode = BluetoothManager2.getInstance().getConnection() instanceof BleConnection ? 1 : 0;
            } else {
                connectionMode = 0;
            }

            // Re-applies the clip images for the current icon colour and refreshes the cached
            // drawables.
            updateLineImages();

            // Stored before anything is sent, so the callbacks that follow can tell which command
            // they answer.
            pendingCommand = command;  //赋值最后一次的命令
            showLoading(this);
            // Unlock first asks MtLocationHelper for a position. onLocationFound and
            // onLocationNotFound both call unlockAfterLocate, so the unlock goes ahead whether or
            // not a location is obtained. Lock is sent straight away.
            if (command.equals("OPEN_DOOR")) {
                MtLocationHelper.getInstance().setCallback(this);
                MtLocationHelper.getInstance().requestLocation();
            } else if (command.equals("LOCK_DOOR")) {
                BluetoothManager2.getInstance().sendLockCommand();
            }

            //监测网络
            if (0 == connectionMode && !NetworkUtils.getInstance(this).isNetworkConnected()) {
                // In mode 0 the command also needs network. Without it, the press is treated as a
                // failed command at once, which also ends the loading view.
                ToastUtil.showToast(this, R.string.str_check_net);
                handleCommandFailure();
            }

        }
    }

    /*
     *类型：蓝牙的命令发送之后  以及回传过来之后的操作
     * */
    private void onCommandFinished() {
        // Door commands only end the loading view started in sendDoorCommand. Any other value,
        // including SEARCH_CAR or null, stops the spread animation and flips isHornStopped.
        if ("OPEN_DOOR".equals(pendingCommand) || "LOCK_DOOR".equals(pendingCommand)) {
            hideLoading();
        } else {
            if (spread_animation_view != null) {
                spread_animation_view.stopSpread();
            }
            isHornStopped = !isHornStopped;
        }
    }

    //计算距离
    private String calculateDistance() {
        // Returns the distance in meters, as text, between the position saved in preferences under
        // map_lat and map_lng and the car position from the last device info response.
        return String.valueOf(MapUtils2.distanceMeters(NumberParser.parseDouble(preferences.getString("map_lat", "")),
                NumberParser.parseDouble(preferences.getString("map_lng", "")),
                NumberParser.parseDouble(carLatitude), NumberParser.parseDouble(carLongitude)));
    }

    //命令失败后的处理，多次失败且蓝牙未开启时提示打开蓝牙
    private void handleCommandFailure() {
        // With Bluetooth off, the first and second failures are only counted; the third shows the
        // Bluetooth dialog and resets the count to 0. With Bluetooth on, the count keeps growing
        // until a success resets it. Either way, the loading or horn state is wound down and the
        // unlock button is made clickable again.
        retryCount++;
        if (!bluetoothEnabled && retryCount >= 3) {
            showBluetoothDialog();
            retryCount = 0;
        }
        onCommandFinished();
        iv_unlock.setClickable(true);
    }

    //更新桌线资源
    private void updateLineImages() {
        // Boolean.FALSE.equals boxes the flag, so this branch runs exactly when useGreenIcons is
        // false.
        if (Boolean.FALSE.equals(useGreenIcons)) {
            iv_line.setImageResource(R.drawable.clip_line);
            iv_curve.setImageResource(R.drawable.clip_curve);
        } else {
            iv_line.setImageResource(R.drawable.clip_line_green);
            iv_curve.setImageResource(R.drawable.clip_curve_green);
        }
        // setImageResource installs new drawables, so the cached ClipDrawables must be fetched
        // again. Otherwise the handler's level steps would go to drawables that are no longer
        // shown.
        lineDrawable = (ClipDrawable) iv_line.getDrawable();
        curveDrawable = (ClipDrawable) iv_curve.getDrawable();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, including the one from the return-car screen, is handed to the
        // Bluetooth manager as its request code, with the result code stored under the key code.
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = new Bundle();
        bundle.putInt("code", resultCode);
        BluetoothManager2.getInstance().sendMessage(requestCode, bundle);
    }

    public void sendBluetoothCancel() {
        // Sends message 111 with code 0 in the same form as onActivityResult. The Bluetooth
        // dialog's cancel button calls it.
        Bundle bundle = new Bundle();
        bundle.putInt("code", 0);
        BluetoothManager2.getInstance().sendMessage(111, bundle);
    }

    @Override
    protected void initView() {
        // ButterKnife.bind must run after setContentView and before the clip drawables are read,
        // since the image view fields are null until then. The handler uses the main looper so
        // that levels are changed on the UI thread even though timer threads post the steps.
        setContentView(R.layout.activity_car_controller);
        setStatusBarColor(getResources().getColor(R.color.background), 66);
        ButterKnife.bind(this);
        lineDrawable = (ClipDrawable) iv_line.getDrawable();
        curveDrawable = (ClipDrawable) iv_curve.getDrawable();

        uiHandler = new DoorCommandHandler(Looper.getMainLooper());
        bindClickListeners();
    }

    @Override
    protected void initData() {
        // The extras come from launch. Without them, branchId, orderType and orderId keep their
        // field defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            branchId = bundle.getInt(ParamKeys.publishVehicleIdKey, -1);//门店的id信息
            if (branchId == 0 || branchId == -1) {
                ll_report.setVisibility(View.GONE);
            } else {
                ll_report.setVisibility(View.VISIBLE);
            }
            orderType = bundle.getInt(ParamKeys.orderTypeKey, -1);
            orderId = bundle.getString(ParamKeys.orderNoKey, "");
            deviceStatus = bundle.getInt(ParamKeys.orderStatusKey, -1);
        }

        // Registers the receiver only if none exists yet. It listens for adapter state changes and
        // for ACL connects and disconnects.
        if (null == bluetoothStateReceiver) {
            bluetoothStateReceiver = new BluetoothStateBroadCast(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            registerReceiver(bluetoothStateReceiver, intentFilter);
        }
        // Makes this activity the manager's listener. Message 4096 triggers one device info fetch
        // right away, and 4101 starts a 30 second refresh loop that reschedules itself in the
        // handler.
        BluetoothManager2.getInstance().setListener(this);
        uiHandler.sendEmptyMessage(4096);
        uiHandler.sendEmptyMessageDelayed(4101, 30 * 1000);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id selects the action here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_image_back:
                CarControllerActivity.this.finish();
                break;
            case R.id.tv_btn_bottom:   //点击还车按钮
                confirmReturnCar();
                break;
            case R.id.iv_horn:  //鸣笛
                // The horn needs network. pendingCommand becomes SEARCH_CAR so the callbacks treat
                // the reply as a horn result. The horn command is sent only when starting; a tap
                // while the horn is running just stops the animation.
                if (!NetworkUtils.getInstance(CarControllerActivity.this).isNetworkConnected()) {
                    ToastUtil.showToast(CarControllerActivity.this, getString(R.string.str_check_net));
                } else {
                    MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_whistle");
                    spread_animation_view.setBackgroundColor(getResources().getColor(R.color.horn));
                    pendingCommand = "SEARCH_CAR";
                    if (isHornStopped) {
                        spread_animation_view.startSpread();
                        BluetoothManager2.getInstance().sendHornCommand();
                    } else {
                        spread_animation_view.stopSpread();
                    }
                    isHornStopped = !isHornStopped;

                    StatisticsReporter.reportModelClick(CarControllerActivity.this, "b_dt2tdndm", "c_egsrjw06");
                }
                break;
            case R.id.iv_search_branch:   //查门店
                SearchBranchActivity.start(CarControllerActivity.this, branchId);
                StatisticsReporter.reportModelClick(CarControllerActivity.this, "b_hhlsenub", "c_egsrjw06");
                break;
            case R.id.ll_report:   //故障反馈
                // The plate number shown on screen is saved under VEHNO_IN_ORDER only when nothing
                // is stored yet and the text is not empty; the editor is committed either way.
                if (TextUtils.isEmpty(preferences.getString("VEHNO_IN_ORDER", ""))) {
                    SharedPreferences.Editor editor = preferences.edit();
                    if (tvCallLicence != null && !TextUtils.isEmpty(tvCallLicence.getText())) {
                        editor.putString("VEHNO_IN_ORDER", tvCallLicence.getText().toString());
                    }
                    PrefsCompat.commitEditor(editor);
                }
                StatisticsReporter.reportModelClick(this, "b_xusqgi6l", "c_egsrjw06");
                // The fault report page gets the session token and user id as query parameters, so
                // it is opened only when both are set.
                if (!TextUtils.isEmpty(ServerApi.userId) && !TextUtils.isEmpty(ServerApi.token)) {
                    ProtocolActivity.start(this, "web/faultReport/index.html?partner=1000001&version=1.0.220&token="
                            + ServerApi.token + "&userId=" + ServerApi.userId);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Main-thread handler for every message code. 4096 fetches device info once, 4097 and 4098
     * step the line level up or down by 43, 4099 and 4100 do the same for the curve, and 4101
     * fetches device info and posts itself again 30 seconds later.
     */
    class DoorCommandHandler extends Handler {

        private DoorCommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4096:
                    // Device info is fetched only while the network is connected; otherwise the
                    // message is dropped.
                    if (NetworkUtils.getInstance(CarControllerActivity.this).isNetworkConnected()) {
                        requestDeviceInfo();
                    }
                    break;
                //加载桌线
                case 4097:
                    // ClipDrawable levels run from 0 to 10000, so each 43 step shows or hides 0.43
                    // percent of the image.
                    lineDrawable.setLevel(lineDrawable.getLevel() + 43);
                    break;
                //收缩桌线
                case 4098:
                    lineDrawable.setLevel(lineDrawable.getLevel() - 43);
                    break;
                case 4099:
                    curveDrawable.setLevel(curveDrawable.getLevel() + 43);
                    break;
                case 4100:
                    curveDrawable.setLevel(curveDrawable.getLevel() - 43);
                    break;
                case 4101:
                    if (NetworkUtils.getInstance(CarControllerActivity.this).isNetworkConnected()) {
                        requestDeviceInfo();
                    }
                    // Rescheduled whether or not the fetch ran, so polling continues through
                    // network outages until onDestroy removes message 4101.
                    uiHandler.sendEmptyMessageDelayed(4101, 30 * 1000);
                    break;
                default:
                    Logger.logInfo("CarControllerActivity", "unknown message ");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Every handler message code is removed and the field is nulled. This stops pending steps
        // and the refresh loop, and the timer tasks that check for null stop posting.
        retryCount = 0;
        if (uiHandler != null) {
            uiHandler.removeMessages(4096);
            uiHandler.removeMessages(4097);
            uiHandler.removeMessages(4098);
            uiHandler.removeMessages(4099);
            uiHandler.removeMessages(4100);
            uiHandler.removeMessages(4101);
            uiHandler = null;
        }

        if (null != bluetoothStateReceiver) {
            unregisterReceiver(bluetoothStateReceiver);
        }
        // The Bluetooth link to the car is bound and registered on this screen, so it is released with it.
        BluetoothManager2.getInstance().stopScan();
        // The timers are cancelled so that no further animation ticks are scheduled after the
        // screen is gone.
        cancelTimers();
        super.onDestroy();
    }

    @OnTouch({R.id.ivLock})
    public boolean onIvLockTouch(View v, MotionEvent event) {
        // The analytics event fires for every touch event delivered, not once per press. On
        // ACTION_DOWN the default images are chosen, any horn animation is stopped, both clips are
        // reset to their start levels of 3230 and 2433, and the line fill starts.
        MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_close");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                useGreenIcons = false;
                updateLineImages();
                if (!spread_animation_view.isStopped()) {
                    spread_animation_view.stopSpread();
                }
                iv_line.setVisibility(View.VISIBLE);
                iv_curve.setVisibility(View.VISIBLE);

                lineDrawable.setLevel(3230);
                curveDrawable.setLevel(2433);
                touchDownTime = event.getDownTime();

                startFillLine();
                break;

            case MotionEvent.ACTION_UP:
                // On release the device info is refreshed, the fill is stopped, and the hold
                // length picks the animation. Over 1000 ms is clamped to 1000 with no shrink
                // started; 501 to 1000 ms shrinks the curve, then the line; 500 ms or less shrinks
                // only the line. Example: a 700 ms hold shrinks but sends nothing.
                uiHandler.sendEmptyMessage(4096);
                cancelTimers();
                iv_unlock.clearAnimation();
                touchUpTime = event.getEventTime();
                pressDuration = touchUpTime - touchDownTime;
                if (pressDuration > 1000) {
                    pressDuration = 1000;
                } else if (pressDuration > 500) {
                    startShrinkCurve();
                } else {
                    startShrinkLine();
                }
                sendDoorCommand("LOCK_DOOR");
                break;
            default:
                break;
        }
        // Returning true consumes the touch so this view keeps receiving the ACTION_UP of the same
        // gesture.
        return true;
    }

    @OnTouch({R.id.iv_unlock})
    public boolean onIvUnLockTouch(View v, MotionEvent event) {
        // Mirrors the lock handler, but with the green images and OPEN_DOOR, and without clearing
        // the unlock view's animation on release.
        MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_open");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                useGreenIcons = true;
                updateLineImages();
                if (!spread_animation_view.isStopped()) {
                    spread_animation_view.stopSpread();
                }
                iv_line.setVisibility(View.VISIBLE);  //加载线为可见
                iv_curve.setVisibility(View.VISIBLE); //弧线也为可见

                lineDrawable.setLevel(3230);       //初始化Level
                curveDrawable.setLevel(2433);

                touchDownTime = event.getDownTime();
                startFillLine();  //开始加载桌线
                break;

            case MotionEvent.ACTION_UP:
                uiHandler.sendEmptyMessage(4096);
                cancelTimers();
                touchUpTime = event.getEventTime();
                pressDuration = touchUpTime - touchDownTime;
                if (pressDuration > 1000) {
                    pressDuration = 1000;
                } else if (pressDuration > 500) {
                    startShrinkCurve();
                } else {
                    startShrinkLine();
                }
                sendDoorCommand("OPEN_DOOR");
                break;
            default:
                break;
        }
        return true;
    }


    @Override
    protected Activity getCurrentActivity() {
        return CarControllerActivity.this;
    }

    @Override
    protected String getPageCid() {
        return "c_egsrjw06";
    }

    @Override
    public void onBluetoothEnabled() {
        // When the adapter turns on, the disabled tip is hidden and scanning restarts.
        bluetoothEnabled = true;
        ll_bluetooth_disable_tip.setVisibility(View.GONE);
        BluetoothManager2.getInstance().startScan();
    }

    @Override
    public void onBluetoothDisabled() {
        // Stops scanning and ends any loading view. The false flag lets later repeated failures
        // lead to the Bluetooth dialog.
        bluetoothEnabled = false;
        BluetoothManager2.getInstance().stopScan();
        hideLoading();
    }

    @Override
    public void onLocationFound() {
        Logger.logInfo("CarControllerActivity", "open door MT locate success!");
        BluetoothManager2.getInstance().unlockAfterLocate();
    }

    @Override
    public void onLocationNotFound() {
        Logger.logInfo("CarControllerActivity", "open door MT locate failed!");
        BluetoothManager2.getInstance().unlockAfterLocate();
    }

    private void showBluetoothDialog() {
        // Shown only while the disabled tip is visible; this screen hides the tip when Bluetooth
        // is on and never shows it itself. OK opens the system Bluetooth settings, and Cancel ends
        // loading and informs the manager through sendBluetoothCancel.
        if (ll_bluetooth_disable_tip.getVisibility() == View.GONE) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(CarControllerActivity.this);
        builder.setTitle(R.string.dialog_bluetooth_title);
        builder.setMessage(getResources().getString(R.string.tv_bluetooth_disabled_tip));
        builder.setPositiveButton(getString(R.string.str_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                openBluetoothSettings();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                hideLoading();
                sendBluetoothCancel();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onConnectResult(Bundle extra) {
        // Only code -1 is acted on, by asking the manager to reconnect; other codes are ignored.
        int reason = extra.getInt("code");
        switch (reason) {
            case -1:
                BluetoothManager2.getInstance().reconnect();
                break;
        }
    }

    @Override
    public void onNetChange(int netMobile) {
        // netState belongs to the base class. A value of -1 also ends any loading view.
        netState = netMobile;
        if (netMobile == -1) {
            hideLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first visit, tracked by the isFirstWizad app flag, ReportFaultActivity opens once
        // and the flag is cleared. Bluetooth state is re-read from the default adapter on every
        // resume, since it can change while the screen is in the background.
        boolean isFirstWizad = (boolean) SharedPreferencesUtils.getAppData(CarControllerActivity.this, "isFirstWizad", true);
        if (isFirstWizad) {
            openActivity(ReportFaultActivity.class);
            SharedPreferencesUtils.putAppData(CarControllerActivity.this, "isFirstWizad", false);
        }
        bluetoothEnabled = BluetoothAdapter.getDefaultAdapter().getState() == BluetoothAdapter.STATE_ON;
        if (bluetoothEnabled) {
            ll_bluetooth_disable_tip.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBluetoothConnected(BluetoothDevice device) {
        if (device != null) {
            Logger.logInfo("CarControllerActivity", "onBluetoothConnected connect device is " + device.getName());
        }
    }

    @Override
    public void onBluetoothDisconnected(BluetoothDevice device) {
        if (device != null) {
            Logger.logInfo("CarControllerActivity", "onBluetoothDisConnected the disconnect device is " + device.getName());
        }
    }

    @Override
    public void onCommandSuccess(Bundle extra) {
        // Clears the loading or horn state before any toast. A result of 1 counts as success: the
        // toast and model id come from pendingCommand, and the return result is reported as 0. Any
        // other result shows the busy toast. The retry count is reset even when extra is null.
        iv_unlock.setClickable(true);
        onCommandFinished();
        if (extra != null) {
            String result = extra.getString("result");
            String message = extra.getString("message");
            if ("1".equals(result)) {
                if ("LOCK_DOOR".equals(pendingCommand)) {
                    ToastUtil.showToast(CarControllerActivity.this, getString(R.string.toast_close_door));
                    reportEvent("0", message, "b_wes84soo", true);
                } else if ("OPEN_DOOR".equals(pendingCommand)) {
                    ToastUtil.showToast(CarControllerActivity.this, getString(R.string.toast_open_door));
                    // 2 is stored as the device status after an unlock succeeds.
                    deviceStatus = 2;
                    reportEvent("0", message, "b_a3tvnqsf", true);
                } else if ("SEARCH_CAR".equals(pendingCommand)) {
                    ToastUtil.showToast(CarControllerActivity.this, getString(R.string.toast_whistle_success));
                    reportEvent("0", message, "b_ky37pgzu", true);
                }
            } else {
                ToastUtil.showToast(CarControllerActivity.this, getString(R.string.toast_network_busy));
            }
        }
        retryCount = 0;
    }

    @Override
    public void onCommandFailure(Bundle extra) {
        // Counts the failure first. It then reports the error code and message under the model id
        // matching pendingCommand, or an empty id for any other value, and re-applies the clip
        // images.
        handleCommandFailure();
        if (extra != null) {
            String code = extra.getString("errorcode");
            String message = extra.getString("errormsg");
            ToastUtil.showToast(CarControllerActivity.this, message);
            String result = "";
            if ("LOCK_DOOR".equals(pendingCommand)) {
                result = "b_wes84soo";
            } else if ("OPEN_DOOR".equals(pendingCommand)) {
                result = "b_a3tvnqsf";
            } else if ("SEARCH_CAR".equals(pendingCommand)) {
                result = "b_ky37pgzu";
            }
            reportEvent(code, message, result, true);
            updateLineImages();
        }
    }

    @Override
    public void onError(String error) {
        // Only logs and ends loading; the retry count is left unchanged.
        Logger.logInfo("CarControllerActivity", error);
        hideLoading();
    }

    @Override
    public void onServerResponse(Bundle extra) {
        // Door commands are reported with return result 0 whatever the status, then loading ends.
        // An approved response with the network connected forwards pendingCommand over Bluetooth.
        // Otherwise, if the message contains the fragment given, the refuse_for_door toast is
        // shown. The server message is shown as a toast in every case.
        if (extra != null) {
            boolean responseStatus = extra.getBoolean("status");
            String message = extra.getString("message");
            Logger.logError("CarControllerActivity", "response : " + responseStatus + ", " + message);
            if (Objects.equals(pendingCommand, "LOCK_DOOR")) {
                reportEvent("0", message, "b_wes84soo", true);
            } else if (Objects.equals(pendingCommand, "OPEN_DOOR")) {
                reportEvent("0", message, "b_a3tvnqsf", true);
            }
            hideLoading();

            if (responseStatus && NetworkUtils.getInstance(CarControllerActivity.this).isNetworkConnected()) {
                sendBluetoothCommand(pendingCommand);
            } else if (message != null && message.contains("\u8bf7\u5173\u95ed")) {
                ToastUtil.showToast(CarControllerActivity.this, getResources().getString(R.string.refuse_for_door));
            }
            ToastUtil.showToast(CarControllerActivity.this, message);
        }
    }
}
