/*
 * Runs the car control screen during an order. It reads order details from the launch Intent,
 * reloads the car's device info from the server every 30 seconds, and sends horn, door,
 * cancel-order and return-car commands. The door buttons use a press-and-hold gesture: ACTION_DOWN
 * starts Timer tasks that post to main-thread Handlers, which raise ClipDrawable levels, and
 * ACTION_UP reverses them and issues the command after a hold of at least 1000 ms. Door commands
 * go straight to the server unless a BleController is ready; in that case the Bluetooth response,
 * delivered over EventBus, triggers the server call.
 */
package com.quavero.mtchx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldarix.ble_control.BleController;
import cn.zaldarix.ble_control.event.model.BleResponseEvent;
import cn.zaldarix.ble_control.state.BLUETOOTH_ENABLE;

import com.garsanex.braretix.manager.ActivityStack;
import com.garsanex.braretix.manager.LoadingManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.Logger;
import com.garsanex.utils.SharedPreferencesCompat;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.CancelOrderRequest;
import com.quavero.mtchx.net.request.GetCarDeviceRequest;
import com.quavero.mtchx.net.request.ReturnCarRequest;
import com.quavero.mtchx.net.request.SendCommandRequest;
import com.quavero.mtchx.net.result.CarDeviceInfo;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.net.result.SendCommandResult;
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.quavero.mtchx.view.SpreadAnimationView;
import com.meituan.smartcar.activity.ReportFaultActivity;
import com.meituan.smartcar.utils.BuriedPointUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with EventBus from initView until releaseResources; its subscribers receive Bluetooth
 * responses and the command tag this class posts to itself.
 */
public class CarControllerActivity extends BaseActivity {


    /**
     * Bluetooth credentials set by each successful device-info load and read by createBleInstance;
     * they stay null until a load succeeds.
     */
    private String pinCode;
    private String securityCode;
    private String macAddress;

    /**
     * Marks Bluetooth as unavailable on the controller; does nothing before createBleInstance has
     * run.
     */
    public void disableBle() {
        if (bleController != null)
            bleController.setBluetoothEnable(BLUETOOTH_ENABLE.UNABLE);
    }

    /**
     * Status 1 shows the cancel-order label and 2 the return-car label, matching the two branches
     * of the iv_return_car click. Any other status, including the -1 default, leaves the text
     * unchanged.
     */
    private void updateBottomButton() {
        switch (status) {
            case 1:
                mTvBtnBottom.setText("取消订单");
                break;
            case 2:
                mTvBtnBottom.setText("还车");
                break;
        }
    }

    /**
     * Starts from the Intent value and is overwritten by every successful device-info load;
     * onClick branches on it.
     */
    private int status;
    private String orderNo;
    private int publishVehicleId;
    private int orderType;
    private int isComeTakeCar;

    @BindView(R.id.tv_mileage)
    TextView tv_mileage;//车的续航里程

    @BindView(R.id.tv_drive_time)
    TextView mTvDriveTime; //用车时长

    @BindView(R.id.anticipated_price)
    TextView mTvAnticipatedPrice; //继续用车，预计花费

    @BindView(R.id.tv_endurance_mileage)
    TextView mTvEnduranceMileage; //续航里程数

    @BindView(R.id.iv_car_status)
    ImageView iv_car_status;//车的状态

    @BindView(R.id.iv_horn)
    ImageView iv_horn;//鸣笛

    @BindView(R.id.iv_unlock)
    ImageView iv_unlock;

    @BindView(R.id.tv_unlock)
    TextView tv_lock_or_unlock; //车门状态(开、关)

    @BindView(R.id.iv_search_car)
    ImageView iv_search_car;//搜索车辆

    @BindView(R.id.iv_return_car)
    ImageView iv_return_car;//取消订单或还车

    @BindView(R.id.ll_image_back)
    LinearLayout ll_image_back;

    @BindView(R.id.tv_btn_bottom)
    TextView mTvBtnBottom;

    @BindView(R.id.spread_animation_view)
    SpreadAnimationView spread_animation_view;

    @BindView(R.id.iv_line)
    ImageView iv_line;//内螺旋线

    @BindView(R.id.iv_curve)
    ImageView iv_curve;//外螺旋线


    /**
     * 判断车门状态
     */
    private boolean doorOpen = true;

    /**
     * Empty until a load supplies coordinates; the search-car click checks latitude before opening
     * the route screen.
     */
    private String latitude = "";
    private String longitude = "";

    /**
     * Drives the 30-second refresh. It is null while a door press is in progress and after onStop,
     * and scheduleRefresh does nothing while it is null.
     */
    private Timer mainTimer;
    /**
     * True until the first load responds or the activity stops. It decides whether a device-info
     * request shows a loading dialog and whether onResume restarts polling.
     */
    private boolean isFirstLoad = true;

    /**
     * Flips on every horn click: true means the next click starts the spread animation and sends
     * SEARCH_CAR, false means it only stops the animation.
     */
    private boolean hornOn = true;
    private boolean hornEnabled = true;

    /**
     * Never reassigned in this class. returnCar sends -1 as an empty string, and the return-car
     * click passes it on as mIsInArea.
     */
    private int isInArea = -1;

    /**
     * Read by the delayed spinner in cancelOrder; a response that arrives within one second sets
     * it false, so the spinner is never shown.
     */
    private boolean loadingPending = true;
    /**
     * 0 sends door commands straight to the server, 1 marks that the Bluetooth byte went first.
     * sendCommand passes it as the request mode, and horn clicks reuse whatever value the last
     * door press left.
     */
    private int pressMode = 0;

    /**
     * Set only by createBleInstance; while true, a completed long press takes the Bluetooth path
     * in playPressAnimation.
     */
    private boolean bleReady = false;
    @BindView(R.id.tv_hint_mileage)
    TextView tvHintMileage;
    /**
     * One timer per animation direction; each task cancels its own timer when its ClipDrawable
     * level crosses its threshold.
     */
    private Timer lineShrinkTimer;
    private Timer lineGrowTimer;
    private Timer curveGrowTimer;
    private Timer curveShrinkTimer;
    @BindView(R.id.ll_horn)
    LinearLayout llHorn;
    @BindView(R.id.ll_open)
    LinearLayout llOpen;
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.tv_lock)
    TextView tvLock;
    @BindView(R.id.ll_lock)
    LinearLayout llLock;
    @BindView(R.id.ll_find)
    LinearLayout llFind;
    @BindView(R.id.iv_bluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.ll_bluetooth)
    LinearLayout llBluetooth;
    @BindView(R.id.ll_report)
    LinearLayout ll_report;
    @BindView(R.id.tv_call_licence)
    TextView tvCallLicence;

    /**
     * Packs the order into the extras that initData reads back under the same AppConfig keys;
     * carStatus becomes the initial order status.
     */
    public static void launch(Context context, int publicVehicleId, String orderNo, int orderType,
                              int carStatus, int isComeTakeCar) {
        Intent intent = new Intent(context, CarControllerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(AppConfig.KEY_PUBLISH_VEHICLE_ID, publicVehicleId);
        bundle.putString(AppConfig.KEY_ORDER_NO, orderNo);
        bundle.putInt(AppConfig.KEY_ORDER_TYPE, orderType);
        bundle.putInt(AppConfig.KEY_ORDER_STATUS, carStatus);
        bundle.putInt(AppConfig.KEY_IS_COME_TAKE_CAR, isComeTakeCar);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Order matters: EventBus is registered before anything can post to this class, the layout
        // is set before ButterKnife.bind, the ClipDrawables are read only after binding, and the
        // Handlers exist before any touch can start a Timer task that uses them.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_car_controller);
        setStatusBarColor(getResources().getColor(R.color.background), 66);
        ButterKnife.bind(this);
        //获取内螺旋线drawable
        lineDrawable = (ClipDrawable) iv_line.getDrawable();
        curveDrawable = (ClipDrawable) iv_curve.getDrawable();
        /**
         *设置定时器
         */
        mainTimer = new Timer();
        initListeners();
        //初始化Handler
        initHandlers();
        powerLayout = (RelativeLayout) findViewById(R.id.rl_power);
    }

    @Override
    protected void initData() {
        // Without extras, orderNo stays null and publishVehicleId stays 0 for the load below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            publishVehicleId = bundle.getInt(AppConfig.KEY_PUBLISH_VEHICLE_ID, -1);
            // 0 and the -1 default both mean no vehicle id, so the fault-report entry is hidden.
            if (publishVehicleId == 0 || publishVehicleId == -1) {
                ll_report.setVisibility(View.GONE);
            } else {
                ll_report.setVisibility(View.VISIBLE);
            }

            orderType = bundle.getInt(AppConfig.KEY_ORDER_TYPE, -1);
            orderNo = bundle.getString(AppConfig.KEY_ORDER_NO, "");
            status = bundle.getInt(AppConfig.KEY_ORDER_STATUS, -1);
            isComeTakeCar = bundle.getInt(AppConfig.KEY_IS_COME_TAKE_CAR, 0);
            updateBottomButton();
        }
        //加载车的信息
        loadCarDeviceInfo();
    }


    /**
     * Door command last posted under the commond tag; onBLEEvent sends it to the server after a
     * successful Bluetooth response.
     */
    private String pendingCommand;

    private RelativeLayout powerLayout;

    /**
     * Needs createBleInstance to have run first; playPressAnimation passes byte 1 for OPEN_DOOR
     * and 2 for LOCK_DOOR.
     */
    private void sendBleCommand(byte mode) {
        bleController.prepare();
        bleCommandOk = bleController.sendCommand(mode);
    }


    private BleController bleController;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("CarControllerActivity", "onActivityResult");
        // For request code 111, a non-OK result shows a failure toast and marks Bluetooth
        // unavailable on the controller.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.show(CarControllerActivity.this, "蓝牙开启成功");
            } else {
                ToastUtils.show(CarControllerActivity.this, "蓝牙开启失败");
                bleController.setBluetoothEnable(BLUETOOTH_ENABLE.UNABLE);
            }
        }
    }

    /**
     * Any earlier controller is destroyed first so only one instance exists at a time; the new one
     * is built from the credentials stored by the last successful device-info load.
     */
    private void createBleInstance() {
        if (bleController != null) {
            Log.i("CarControllerActivity", "createInstance destory instance");
            bleController.destroy();
            bleController = null;
        }
        bleController = BleController.create(true, "2.0", macAddress, pinCode, securityCode, this);
        bleController.start();
        bleReady = true;
    }

    private void initListeners() {
        iv_horn.setOnClickListener(this);//鸣笛
        iv_search_car.setOnClickListener(this);//搜索附近车辆
        iv_return_car.setOnClickListener(this);
        ll_image_back.setOnClickListener(this);
        ll_report.setOnClickListener(this);
        // Lock and unlock share this gesture; only doorOpen, the layout that fades and the command
        // name differ. Returning true consumes every event, so the view keeps receiving the move
        // and release events of the press.
        ivLock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Fires on every touch event of the press, not once per press.
                MobclickAgent.onEvent(CarControllerActivity.this, "findVeh_useVeh_vehManage_close");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //取消定时器
                        if (mainTimer != null)
                            mainTimer.cancel();
                        // Polling stops for the whole press so a device-info response cannot
                        // rewrite doorOpen, which chooses the drawables below. ACTION_UP creates a
                        // fresh Timer because a cancelled one cannot take new tasks.
                        mainTimer = null;
                        // false selects clip_line and clip_curve in refreshLineDrawables; the
                        // unlock listener sets true and gets the green variants.
                        doorOpen = false;
                        /**
                         * 切换锁车或开车状态
                         */
                        refreshLineDrawables();

                        //鸣笛图片设置为鸣笛动画效果
                        if (!spread_animation_view.isSpreadStopped())
                            spread_animation_view.stopSpread();
                        iv_line.setVisibility(View.VISIBLE);
                        iv_curve.setVisibility(View.VISIBLE);
                        //思路是：从空白开始，先是画内圈圆点的虚线，然后外圈的实线；松手的时候：从当前的level值开始，以倒述的方式完成线的闭合；
                        lineDrawable.setLevel(3230);
                        curveDrawable.setLevel(2433);

                        // Down time of the gesture; ACTION_UP subtracts it from the release time
                        // to get the hold length.
                        pressDownTime = event.getDownTime();
                        playScaleFadeOut(llLock);
                        startLineGrow();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Replaces the Timer cancelled on press and queues the next refresh 30
                        // seconds later.
                        mainTimer = new Timer();
                        Logger.d("---initTimer222->");
                        scheduleRefresh();
                        // lineGrowTimer was created on this gesture's ACTION_DOWN; curveGrowTimer
                        // is null until the line has reached 7560 at least once, hence its check.
                        lineGrowTimer.cancel();
                        if (curveGrowTimer != null)
                            curveGrowTimer.cancel();
                        iv_unlock.clearAnimation();
                        pressUpTime = event.getEventTime();
                        pressDuration = pressUpTime - pressDownTime;
                        // Three cases: over 1000 ms is clamped to 1000 and no shrink starts, so
                        // the arcs stay drawn; 501 to 1000 ms unwinds the curve and then the line;
                        // up to 500 ms unwinds only the line. Example: a 700 ms hold starts
                        // startCurveShrink and passes 1 - 0.7 = 0.3 as the restore start.
                        if (pressDuration > 1000) {
                            pressDuration = 1000;
                        } else if (pressDuration > 500) {
                            startCurveShrink();
                        } else {
                            startLineShrink();
                        }
                        // start is the share of the 1000 ms fade-out that had not yet run, so the
                        // layout is restored from about where the fade left it.
                        playPressAnimation(1 - (pressDuration / 1000F), llLock, "LOCK_DOOR");
                        break;
                }
                return true;
            }
        });
        // Mirrors the lock gesture, with doorOpen true, llOpen fading and OPEN_DOOR as the
        // command; keep both listeners in step when changing thresholds or levels.
        iv_unlock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MobclickAgent.onEvent(CarControllerActivity.this, "findVeh_useVeh_vehManage_open");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //取消定时器
                        if (mainTimer != null)
                            mainTimer.cancel();
                        mainTimer = null;
                        doorOpen = true;
                        /**
                         * 切换锁车或开车状态
                         */
                        refreshLineDrawables();
                        //鸣笛图片设置为鸣笛动画效果
                        if (!spread_animation_view.isSpreadStopped())
                            spread_animation_view.stopSpread();
                        //设置内圈和外圈的动画效果
                        iv_line.setVisibility(View.VISIBLE);
                        iv_curve.setVisibility(View.VISIBLE);
                        //思路是：从空白开始，先是画内圈圆点的虚线，然后外圈的实线；松手的时候：从当前的level值开始，以倒述的方式完成线的闭合；
                        lineDrawable.setLevel(3230);
                        curveDrawable.setLevel(2433);
                        pressDownTime = event.getDownTime();
                        playScaleFadeOut(llOpen);
                        startLineGrow();
                        break;
                    case MotionEvent.ACTION_UP:
                        mainTimer = new Timer();
                        Logger.d("---initTimer222->");
                        scheduleRefresh();
                        lineGrowTimer.cancel();
                        if (curveGrowTimer != null)
                            curveGrowTimer.cancel();
                        iv_unlock.clearAnimation();
                        pressUpTime = event.getEventTime();
                        pressDuration = pressUpTime - pressDownTime;
                        if (pressDuration > 1000) {
                            pressDuration = 1000;
                        } else if (pressDuration > 500) {
                            startCurveShrink();
                        } else {
                            startLineShrink();
                        }
                        playPressAnimation(1 - (pressDuration / 1000F), llOpen, "OPEN_DOOR");
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Shrinks to the centre and fades out over 1000 ms, the same span as a full hold; fill-after
     * keeps the layout hidden until playPressAnimation starts a new animation on it.
     */
    private void playScaleFadeOut(LinearLayout layout) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(1000);
        set.setFillAfter(true);
        layout.startAnimation(set);
    }

    /**
     * Only a hold that reached 1000 ms sends a command; shorter presses just play the restore.
     * With bleReady, the Bluetooth byte goes first and the command name is posted so onBLEEvent
     * can finish it on the server; otherwise the server command goes out at once with mode 0.
     */
    private void playPressAnimation(float start, LinearLayout layout, String command) {
        if (pressDuration >= 1000) {
            refreshLineDrawables();
            if (bleReady) {
                pressMode = 1;
                if (command.equals("OPEN_DOOR")) {
                    sendBleCommand((byte) 1);
                    LoadingManager.getInstance().show(this);
                } else if (command.equals("LOCK_DOOR")) {
                    sendBleCommand((byte) 2);
                    LoadingManager.getInstance().show(this);
                }
                // Posted from the main thread to a ThreadMode.MAIN subscriber, so EventBus
                // delivers it to locationChange at once and pendingCommand is set before this
                // method returns.
                EventBus.getDefault().post(new MessageEvent("commond", command));
            } else {
                pressMode = 0;
                sendCommand(command, pressMode);
            }
        }
        // Example: start 0.3 gives a 700 ms restore from 30% scale and alpha to full; a clamped
        // 1000 ms hold gives start 0 and a full 1000 ms restore.
        long duration = (long) ((1 - start) * 1000);
        ScaleAnimation scaleAnimation = new ScaleAnimation(start, 1, start, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(start, 1);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(duration);
        set.setFillAfter(true);
        layout.startAnimation(set);
    }

    /**
     * 初始化Handler
     */
    private void initHandlers() {
        // initView builds every Handler here on the main thread, so reloads and level changes
        // requested from Timer threads run on the UI thread. Each Handler acts only on its own
        // what code, which matches the value its timer task sets.
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    loadCarDeviceInfo();
                }
            }
        };
        lineGrowHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 1) {
                    // One step of 43 level units per message; a message is posted every LINE_SPEED
                    // ms.
                    lineDrawable.setLevel(lineDrawable.getLevel() + 43);
                }
            }
        };
        lineShrinkHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 2) {
                    lineDrawable.setLevel(lineDrawable.getLevel() - 43);
                }
            }
        };
        curveGrowHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 3) {
                    curveDrawable.setLevel(curveDrawable.getLevel() + 43);
                }
            }
        };
        curveShrinkHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 4) {
                    curveDrawable.setLevel(curveDrawable.getLevel() - 43);
                }
            }
        };

    }

    /**
     * 定时刷新更新车的最新状态信息
     */
    private void scheduleRefresh() {
        // Does nothing while mainTimer is null, as during a door press or after onStop. Each load
        // calls this again, so one refresh leads to the next, and polling continues every 30
        // seconds until the timer is cancelled.
        if (mainTimer != null)
            mainTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 200;
                    refreshHandler.sendMessage(msg);

                }

            }, 30000L);
    }


    /**
     * 加载车的信息
     */
    private void loadCarDeviceInfo() {
        // Only the first load shows a loading dialog; later polls refresh silently. loadingShown
        // captures the flag so the callbacks dismiss only a dialog that this request opened.
        if (isFirstLoad) {
            LoadingManager.getInstance().show(this);
        }
        final boolean loadingShown = isFirstLoad;
        // Scheduling before the request queues the next poll even if this request fails.
        scheduleRefresh();
        // Uses the order number and vehicle id from the Intent, with the id sent as text.
        GetCarDeviceRequest request = new GetCarDeviceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo, String.valueOf(publishVehicleId));

        mNetManager.getData(ServerApi.Api.GET_DEVICE_NEW, request,
                new JsonCallback<CarDeviceInfo>(CarDeviceInfo.class) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(CarDeviceInfo carDeviceInfo,
                                          Call call, Response response) {
                        if (loadingShown) {
                            LoadingManager.getInstance().dismiss();
                        }
                        // Any response ends the first-load phase, so a failed first load is not
                        // retried with a dialog.
                        isFirstLoad = false;
                        if (carDeviceInfo != null) {
                            // The server status replaces the Intent value and relabels the bottom
                            // button.
                            status = carDeviceInfo.getStatus();
                            updateBottomButton();

                            // These values feed createBleInstance if Bluetooth is set up later.
                            havaLanya = carDeviceInfo.getHavaLanya();
                            pinCode = carDeviceInfo.getPinCode();
                            //mac
                            macAddress = carDeviceInfo.getMacAddress();
                            securityCode = carDeviceInfo.getSecurityCode();
                            latitude = carDeviceInfo.getLatitude();
                            longitude = carDeviceInfo.getLongitude();
                            tv_mileage.setText(carDeviceInfo.getMileageText());
                            mTvDriveTime.setText(carDeviceInfo.getTimeSpan()); //用车时长
                            mTvAnticipatedPrice.setText(carDeviceInfo.getNeedPay()); //继续用车预计支付
                            mTvEnduranceMileage.setText(carDeviceInfo.getSurplseMileage());
                            // A null serial id or password is stored as an empty string, so a
                            // successful load never leaves null credentials for sendCommand.
                            snId = carDeviceInfo.getSnId() != null ? carDeviceInfo.getSnId() : "";
                            snPassword = carDeviceInfo.getSnPassword() != null ? carDeviceInfo.getSnPassword() : "";

                            // A left front door value of 1 sets doorOpen false and any other value
                            // sets it true; refreshLineDrawables reads the result.
                            if (carDeviceInfo.getLeftFrontDoor() == 1) {
                                doorOpen = false;
                            } else {
                                doorOpen = true;
                            }

                            tvCallLicence.setText(carDeviceInfo.getVehNo());
                        }
                    }

                    @Override
                    public void onErrors(String code, String message) {
                        if (loadingShown) {
                            LoadingManager.getInstance().dismiss();
                        }
                        isFirstLoad = false;
                        // The server message is shown as is; polling still continues because
                        // scheduleRefresh ran before the request.
                        ToastUtils.show(CarControllerActivity.this, message);
                    }
                });

    }

    /**
     * 刷新线
     */
    private void refreshLineDrawables() {
        // setImageResource replaces the drawable, so both ClipDrawable fields are fetched again;
        // without that, the level Handlers would keep changing the old, detached drawables.
        if (!doorOpen) {
            iv_line.setImageResource(R.drawable.clip_line);
            iv_curve.setImageResource(R.drawable.clip_curve);
        } else {
            iv_line.setImageResource(R.drawable.clip_line_green);
            iv_curve.setImageResource(R.drawable.clip_curve_green);
        }
        lineDrawable = (ClipDrawable) iv_line.getDrawable();
        curveDrawable = (ClipDrawable) iv_curve.getDrawable();
    }

    //线条动画的刷新间隔(毫秒)
    private static final int LINE_SPEED = 5;
    /**
     * Current clip drawables of iv_line and iv_curve; refreshLineDrawables replaces them, and
     * every setLevel call on them runs on the main thread.
     */
    private ClipDrawable lineDrawable;
    private ClipDrawable curveDrawable;

    private Handler refreshHandler;
    private Handler lineGrowHandler;
    private Handler lineShrinkHandler;
    private Handler curveGrowHandler;
    private Handler curveShrinkHandler;

    /**
     * Gesture times in milliseconds from the MotionEvent clock; pressDuration is clamped at 1000
     * and decides whether playPressAnimation sends a command.
     */
    private long pressDownTime;
    private long pressUpTime;
    private long pressDuration;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_image_back:   //返回即dimiss
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.ll_report:   //故障反馈
                // The plate shown in tvCallLicence is cached under VEHNO_IN_ORDER only when
                // nothing is stored yet, so an earlier cached plate is kept; the malfunction
                // screen opens either way.
                String vehnoInOrder = sp.getString("VEHNO_IN_ORDER", "");
                if (vehnoInOrder == null || TextUtils.isEmpty(vehnoInOrder)) {
                    SharedPreferences.Editor edit = sp.edit();
                    if (tvCallLicence != null) {
                        if (!TextUtils.isEmpty(tvCallLicence.getText())) {
                            edit.putString("VEHNO_IN_ORDER", tvCallLicence.getText().toString());
                        }
                    }
                SharedPreferencesCompat.apply(edit);
                }
                startActivity(MalfunctionActivity.class);
                break;
            case R.id.iv_horn:
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_whistle");
                spread_animation_view.setBackgroundColor(getResources().getColor(R.color.horn));
                // Clicks alternate: the first starts the spread and sends SEARCH_CAR, the next
                // only stops the spread. The command uses pressMode as the last door press left
                // it.
                if (hornOn) {
                    spread_animation_view.startSpread();
                    sendCommand("SEARCH_CAR", pressMode);
                } else {
                    spread_animation_view.stopSpread();
                }
                hornEnabled = true;
                hornOn = !hornOn;
                break;
            case R.id.iv_search_car:   //搜索车辆
                CommonUtils.UmengMap(CarControllerActivity.this, "findVeh_useVeh_vehManage_find",
                        "tag", "CarControllerActivity");
                Bundle bundle = new Bundle();
                bundle.putString("endLat", latitude);
                bundle.putString("endLng", longitude);
                // Only latitude is checked; when it is empty, a toast is shown instead of the
                // route screen.
                if (!TextUtils.isEmpty(latitude)) {
                    Logger.d("----put--endLat-->" + latitude);
                    startActivity(RoutePoiActivity.class, bundle);
                } else {
                    ToastUtils.show(CarControllerActivity.this, getString(R.string.no_latlng));
                }
                break;
            case R.id.iv_return_car:   //取消订单或还车
                // Status 1 asks for confirmation to cancel the order; status 2 passes location,
                // device credentials and order details to the return-car confirmation screen;
                // other statuses do nothing.
                switch (status) {
                    case 1:
                        MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_cancel");
                        showCancelOrderDialog();
                        return;
                    case 2:
                        CommonUtils.UmengMap(CarControllerActivity.this, "order_cancle",
                                "tag", "CarController");
                        Bundle bundleBack = new Bundle();
                        bundleBack.putString("endLat", latitude);
                        bundleBack.putString("endLng", longitude);
                        bundleBack.putString("snId", snId);
                        bundleBack.putString("snPassword", snPassword);
                        bundleBack.putInt("orderType", orderType); //订单类型
                        bundleBack.putString("orderNo", orderNo);
                        bundleBack.putInt("isComeTakeCar", isComeTakeCar);
                        bundleBack.putInt("orderStatus", status);
                        bundleBack.putInt("publishVehicleId", publishVehicleId);
                        bundleBack.putInt("mIsInArea", isInArea);
                        startActivity(ConfirmReturnCarActivity.class, bundleBack);
                        break;
                    default:
                        break;
                }


                break;

        }
    }

    /**
     * 发送指令，车的操作
     */
    private void sendCommand(final String command, int mode) {
        //开关车门弹出不取消的提示框
        if ("OPEN_DOOR".equals(command) || "LOCK_DOOR".equals(command)) {
            // Only door commands show a loading dialog, and both callbacks dismiss it only for
            // those commands.
            LoadingManager.getInstance().show(this);
        }
        // snId and snPassword come from the last device-info load; mode is pressMode, 1 after a
        // Bluetooth send and 0 otherwise.
        SendCommandRequest request = new SendCommandRequest(ServerApi.USER_ID, snId,
                snPassword, command, orderNo, mode, ServerApi.TRACKID);
        mNetManager.getData(ServerApi.Api.SEND_COMMAND, request,
                new JsonCallback<SendCommandResult>(SendCommandResult.class) {
                    @Override
                    public void onSuccess(SendCommandResult obj, Call call, Response response) {
                        iv_unlock.setClickable(true);
                        if ("OPEN_DOOR".equals(command) || "LOCK_DOOR".equals(command)) {
                            LoadingManager.getInstance().dismiss();
                        }
                        // A result of 1 counts as success; anything else triggers a reload and a
                        // busy toast. A successful OPEN_DOOR also reloads, so doorOpen follows the
                        // server.
                        if ("1".equals(obj.getResult())) {
                            switch (command) {
                                case "SEARCH_CAR":
                                    ToastUtils.show(CarControllerActivity.this, "鸣笛指令发送成功");
                                    break;
                                case "LOCK_DOOR":
                                    ToastUtils.show(CarControllerActivity.this, "车门已锁");
                                    break;
                                case "OPEN_DOOR":
                                    loadCarDeviceInfo();
                                    ToastUtils.show(CarControllerActivity.this, "车门已开");
                                    break;
                                case "RETURN_CAR":
                                case "RETURN_CAR_NEW":
                                    // The return request is made only after the server accepts the
                                    // command; on failure, the loading dialog is dismissed
                                    // instead.
                                    returnCar();
                                    break;
                            }
                        } else {
                            switch (command) {
                                case "RETURN_CAR":
                                case "RETURN_CAR_NEW":
                                    LoadingManager.getInstance().dismiss();
                                    break;
                            }
                            loadCarDeviceInfo();
                            ToastUtils.show(CarControllerActivity.this, "网络繁忙");
                        }
                        // Every successful response is tracked with code 0, whatever its result.
                        trackReturnResult("0", getMessage());
                    }

                    @Override
                    public void onErrors(String code, String message) {
                        // Errors start a reload; door commands also reapply the drawables for the
                        // current doorOpen and are tracked with the error code and message.
                        loadCarDeviceInfo();
                        //开关车门弹出不取消的提示框
                        if ("OPEN_DOOR".equals(command) || "LOCK_DOOR".equals(command)) {
                            LoadingManager.getInstance().dismiss();
                        }
                        iv_unlock.setClickable(true);
                        switch (command) {
                            case "OPEN_DOOR":
                                refreshLineDrawables();
                                trackReturnResult(code, message);
                                break;
                            case "LOCK_DOOR":
                                refreshLineDrawables();
                                trackReturnResult(code, message);
                                break;
                            case "RETURN_CAR":
                            case "RETURN_CAR_NEW":
                                LoadingManager.getInstance().dismiss();
                                break;
                        }
                        // Code 199 offers a dialog: confirming builds a BleController, so later
                        // long presses take the Bluetooth path, and declining marks Bluetooth
                        // unavailable. Any other code shows the server message in a plain dialog.
                        if (code.equals("199")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CarControllerActivity.this);
                            builder.setMessage(getResources().getString(R.string.please_use_bluetooth));
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    createBleInstance();
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LoadingManager.getInstance().dismiss();
                                    disableBle();
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CarControllerActivity.this);
                            builder.setTitle("提示");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LoadingManager.getInstance().dismiss();
                                }
                            });
                            builder.setMessage(message);
                            builder.show();
                        }

                    }
                });
    }

    /**
     * 错误返回 数据埋点
     */
    private void trackReturnResult(String code, String message) {
        // Uses the same page id that getBuriedPointPageName returns.
        BuriedPointUtils.addMCBuriedPoint(this, "b_a3tvnqsf", buildTrackParams(code, message), "c_egsrjw06");

    }

    /**
     * Nests the code and message in a JSONObject stored under the key custom; the map is returned
     * even if a JSONException leaves that object partly filled.
     */
    private Map<String, Object> buildTrackParams(String code, String message) {
        Map<String, Object> params = new HashMap<>();
        JSONObject custom = new JSONObject();
        try {
            custom.put("return_result", code);
            custom.put("return_message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("custom", custom);
        return params;
    }

    /**
     * 取消订单
     */
    private void showCancelOrderDialog() {
        // The custom layout is set on the dialog window after show, replacing the default
        // AlertDialog content; OK cancels the order, Cancel only closes the dialog.
        RelativeLayout tipDialog = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(tipDialog);
        TextView messageTipTv = (TextView) tipDialog.findViewById(R.id.tv_dialog_message);
        Button dialogCancel = (Button) tipDialog.findViewById(R.id.dialog_cancel);
        Button dialogOK = (Button) tipDialog.findViewById(R.id.dialog_ok);
        dialogOK.setBackgroundResource(R.color.assist_color);
        messageTipTv.setText("您确定要取消订单吗？");
        dialogOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                cancelOrder();
                dialog.dismiss();
            }

        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }

        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // The loading dialog appears only if the request is still pending after one second. A
        // response within that second clears loadingPending so the delayed Runnable skips it, and
        // a later response dismisses the dialog that was shown.
        final long startTime = System.currentTimeMillis();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingPending) {
                    LoadingManager.getInstance().show(CarControllerActivity.this);
                }
            }
        }, 1000);

        CancelOrderRequest request = null;
        // Order type 6 sends cancel type 2 with the order number in the first order slot; other
        // types send type 1 with it in the second slot.
        if (orderType == 6) {
            request = new CancelOrderRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                    "2", orderNo, "", ServerApi.TRACKID);
        } else {
            request = new CancelOrderRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                    "1", "", orderNo, ServerApi.TRACKID);
        }

        mNetManager.getData(ServerApi.Api.CANCEL_CALL_CAR, request,
                new JsonCallback<Object>(Object.class) {

                    @Override
                    public void onSuccess(Object t, Call call, Response response) {
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime < 1000) {
                            loadingPending = false;
                        } else {
                            LoadingManager.getInstance().dismissDialog(CarControllerActivity.this);
                        }
                        // Same event and value that the return-car flow posts; this activity then
                        // finishes.
                        EventBus.getDefault().post(new MessageEvent("CarControllerActivity_return_car", "1"));
                        ActivityStack.getInstance().finishActivity(CarControllerActivity.this);
                    }

                    @Override
                    public void onErrors(String code, String message) {
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime < 1000) {
                            loadingPending = false;
                        } else {
                            LoadingManager.getInstance().dismissDialog(CarControllerActivity.this);
                        }
                    }

                    @Override
                    public void onMessage(String code, String message) {
                        super.onMessage(code, message);
                        ToastUtils.show(CarControllerActivity.this, message);
                    }
                });
    }

    /**
     * 调用还车的接口
     */
    private void returnCar() {
        // An isInArea of -1 is sent as an empty string, any other value as its decimal text.
        ReturnCarRequest request = new ReturnCarRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo,
                isInArea == -1 ? "" : ("" + isInArea),
                "", ServerApi.TRACKID);
        ServerApi.Api api = null;
        // Order type 0 uses RETURN_CAR, types 1 and 2 use RETURN_FOR_DAY_OR_MONTH, and other types
        // leave api null.
        switch (orderType) {
            case 0:
                api = ServerApi.Api.RETURN_CAR;
                break;
            case 1:
            case 2:
                api = ServerApi.Api.RETURN_FOR_DAY_OR_MONTH;
                break;
            default:
                break;
        }

        mNetManager.getData(api, request, new JsonCallback<Object>(Object.class) {


            @Override
            public void onSuccess(Object json, Call call, Response response) {
                response.body().toString();
                LoadingManager.getInstance().dismiss();
                //刷新列表
                EventBus.getDefault().post(new MessageEvent("CarControllerActivity_return_car", "1"));
                try {
                    // The result must arrive as a Double. A null or another type throws, is caught
                    // below, and leaves this screen open after the dialog has been dismissed.
                    // Example: 6.0 gives status 6 and flag 2, and 4.0 gives status 4 and flag 1.
                    int finishStatus = Double.valueOf((double) json).intValue();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    bundle.putInt("flag", finishStatus == 6 ? 2 : 1);
                    bundle.putInt("status", finishStatus);
                    bundle.putInt("orderType", orderType);
                    // Any order-detail screen already on the activity stack is finished before the
                    // new one starts, and then this activity finishes.
                    ActivityStack.getInstance().finishActivityOfClass(OrderDetailActivity.class);
                    startActivity(OrderDetailActivity.class, bundle);
                    ActivityStack.getInstance().finishActivity(CarControllerActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrors(String code, String msg) {
                LoadingManager.getInstance().dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(CarControllerActivity.this);
                builder.setTitle("提示");
                builder.setPositiveButton("确定", null);
                builder.setMessage(msg);
                builder.show();
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
                LoadingManager.getInstance().dismiss();
                // Only messages with code 0 are toasted, but the dialog is dismissed for every
                // message.
                if ("0".equals(code)) {
                    ToastUtils.show(CarControllerActivity.this, message);

                }
            }
        });

    }


    /**
     * 初始化线条增长的Task
     */
    private void startLineGrow() {
        // Runs on a Timer thread every LINE_SPEED ms. Once the level check reaches 7560, it starts
        // the curve and cancels itself, so the two drawing phases run one after the other.
        lineGrowTimer = new Timer();
        lineGrowTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                lineGrowHandler.sendMessage(msg);
                if (lineDrawable.getLevel() >= 7560) {
                    startCurveGrow();
                    lineGrowTimer.cancel();
                }
            }
        }, 0L, LINE_SPEED);
    }

    /**
     * 初始化线条缩短的Task
     */
    private void startLineShrink() {
        // Stops once the line is back at or below 3233, close to the 3230 it starts from on press.
        // Example: from 7560 this takes about 101 ticks, roughly half a second.
        lineShrinkTimer = new Timer();
        lineShrinkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 2;
                lineShrinkHandler.sendMessage(msg);
                if (lineDrawable.getLevel() <= 3233) {
                    lineShrinkTimer.cancel();
                }

            }
        }, 0L, LINE_SPEED);
    }


    /**
     * 初始化线条增长的Task
     */
    private void startCurveGrow() {
        // Started only from startLineGrow; stops once the curve reaches 6770, which completes the
        // drawing that began at 2433.
        curveGrowTimer = new Timer();
        curveGrowTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 3;
                curveGrowHandler.sendMessage(msg);
                if (curveDrawable.getLevel() >= 6770) {
                    curveGrowTimer.cancel();
                }
            }
        }, 0L, LINE_SPEED);
    }

    /**
     * 初始化线条缩短的Task
     */
    private void startCurveShrink() {
        // Unwinds the curve to 2440 and then hands over to startLineShrink, so the outer arc
        // retracts before the inner line.
        curveShrinkTimer = new Timer();
        curveShrinkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 4;
                curveShrinkHandler.sendMessage(msg);
                if (curveDrawable.getLevel() <= 2440) {
                    startLineShrink();
                    curveShrinkTimer.cancel();
                }

            }
        }, 0L, LINE_SPEED);
    }

    private int havaLanya;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEEvent(BleResponseEvent bleEvent) {
        Log.e("CarControllerActivity", "response : " + bleEvent.isSuccess() + ", " + bleEvent.getMessage());
        bleResponseOk = bleEvent.isSuccess();
        bleResponseMessage = bleEvent.getMessage();
        // Success sends the pending door command to the server with the current pressMode. Failure
        // dismisses the dialog shown when the Bluetooth byte was sent, and a message containing
        // 请关闭 is replaced with the refuse_for_door string.
        if (bleResponseOk) {
            sendCommand(pendingCommand, pressMode);
        } else {
            LoadingManager.getInstance().dismiss();
            if (bleResponseMessage.contains("请关闭")) {
                ToastUtils.show(CarControllerActivity.this, getResources().getString(R.string.refuse_for_door));
            } else {
                ToastUtils.show(CarControllerActivity.this, bleResponseMessage);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationChange(MessageEvent event) {
        // Only the commond tag is handled; playPressAnimation posts it with the door command as
        // payload.
        switch (event.getTag()) {
            case "commond":
                pendingCommand = (String) event.getT();
                break;
        }
    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    private String snId;
    private String snPassword;

    private boolean bleResponseOk;
    private String bleResponseMessage;
    private boolean bleCommandOk;

    @Override
    protected String getBuriedPointPageName() {
        // Same page id that trackReturnResult passes with its events.
        return "c_egsrjw06";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isFirstWizad flag defaults to true, so the first resume opens ReportFaultActivity
        // once and then stores false.
        boolean isFirstWizard = (boolean) SharedPreferencesUtils.getAppData(
                this, "isFirstWizad", true);
        if (isFirstWizard) {//如果是第一次进入用车界面则进入新手向导
            startActivity(ReportFaultActivity.class);
            SharedPreferencesUtils.putAppData(this, "isFirstWizad", false);
        }

        // Skipped while isFirstLoad is true because loadCarDeviceInfo schedules that refresh
        // itself. After onStop has cancelled mainTimer, a new Timer is needed because a cancelled
        // one rejects new tasks.
        if (!isFirstLoad) {
            mainTimer = new Timer();
            Logger.d("---initTimer111->");
            scheduleRefresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing isFirstLoad makes the next onResume restart polling and stops later loads from
        // showing the loading dialog.
        isFirstLoad = false;
        if (mainTimer != null) {
            mainTimer.cancel();
            mainTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy and undoes the EventBus registration made in initView.
        releaseResources();
        super.onDestroy();
    }

    public void releaseResources() {
        EventBus.getDefault().unregister(this);
        Log.i("CarControllerActivity", "destroy");
        // The controller exists only after createBleInstance has run, so screens that never used
        // Bluetooth skip this.
        if (bleController != null) {
            bleController.destroy();
        }
    }
}
