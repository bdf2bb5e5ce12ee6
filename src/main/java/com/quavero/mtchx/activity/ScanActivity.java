/*
 * Runs a QR scanner screen that turns a scanned code into a vehicle order. The ZXing view hands
 * each decoded string to onScanQRCodeSuccess, which parses it as a QRBean with data and sign
 * fields. It then decodes data, re-signs it with SignUtil and compares the result with sign. On a
 * match it stops scanning and calls requestCarDetails, whose success path opens NewOrderActivity
 * with branch and vehicle fields in a Bundle; a bad code or a server error goes to
 * showScanErrorDialog instead. Camera, scanning and light-sensor registration follow onStart,
 * onResume and onStop, and the static torchOn flag is shared by the tap toggle and the sensor
 * callback.
 */
package com.quavero.mtchx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.garsanex.braretix.util.ActivityStack;
import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ParamUtils;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.GetCarDetails;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.net.result.QRBean;
import com.quavero.mtchx.net.result.QRBean1;
import com.quavero.mtchx.net.result.VehDetail;
import com.quavero.mtchx.utils.SignUtil;
import com.meituan.smartcar.ui.fragment.HintAuthDialogFragment;
import com.quavero.mtchx.ui.activity.NewOrderActivity;
import com.quavero.mtchx.ui.activity.WalletActivity;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫一扫
 * 震动
 * 暗光检测
 */
public class ScanActivity extends BaseActivity implements SensorEventListener, QRCodeView.Delegate {
    /**
     * Scanner view; setDelegate in initView routes decode results and camera-open failures back to
     * this activity.
     */
    ZXingView qrCodeView;
    ImageView lightIcon;
    TextView lightText;
    LinearLayout lightLayout;
    /**
     * Static, so the value outlives this instance and is shared by every ScanActivity; the toggle
     * reads it to choose on or off, and the light sensor only ever sets it to true.
     */
    public static boolean torchOn = false;//是否开启闪光灯标志 

    /**
     * Assigned at the end of initView and used by onResume, onStop and the toggle, so initView
     * must run before onResume.
     */
    private SensorManager sensorManager;

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; while registered, locationChange receives
        // MessageEvent posts on the main thread.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        setContentView(R.layout.activity_scan);
        initToolBar("");
        qrCodeView = (ZXingView) findViewById(R.id.qr_code_view);
        lightIcon = (ImageView) findViewById(R.id.iv_light);
        lightText = (TextView) findViewById(R.id.tv_light);
        lightLayout = (LinearLayout) findViewById(R.id.linear_light);

        qrCodeView.setDelegate(this);

        lightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Off to on switches the icon and opens the flashlight. On to off closes it and
                // also unregisters the light sensor, so dim readings cannot turn the torch back on
                // until onResume registers the sensor again.
                if (!torchOn) {
                    lightIcon.setImageResource(R.mipmap.ic_torch_l);
                    lightText.setText("");
                    qrCodeView.openFlashlight();
                    torchOn = true;
                } else {
                    lightIcon.setImageResource(R.mipmap.ic_torch);
                    qrCodeView.closeFlashlight();
                    lightText.setText("");
                    torchOn = false;
                    if (null != sensorManager) {
                        sensorManager.unregisterListener(ScanActivity.this);
                    }
                }
            }
        });
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning is restarted on every resume because a successful scan and the error dialog
        // both stop it; the light sensor is registered at game rate and released in onStop.
        qrCodeView.startSpot();
        sensorManager.registerListener(this, sensorManager
                .getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera is opened here and closed in onStop, so it is held only while the screen is
        // visible.
        qrCodeView.startCamera();
        qrCodeView.showScanRect();
    }

    @Override
    protected void onStop() {
        // Camera and sensor are both released before super.onStop.
        qrCodeView.stopCamera();
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Frees the scanner and ends the EventBus registration made in initView.
        qrCodeView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    private void vibrate2() {
        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A 200 ms vibration gives feedback for each decoded code.
        vib.vibrate(200);
    }

    /**
     * 扫描结果返回
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate2();
        // Spotting is restarted at once so that scanning continues; only a verified signature
        // (stopSpot below) or the error dialog halts it.
        qrCodeView.startSpot();
        Logger.log("" + result);
        QRBean qrBean = null;

        String data = "";
        String sign = "";
        try {
            // A parse failure shows the error dialog and leaves qrBean null, so the block below is
            // skipped.
            qrBean = ParamUtils.parse(result, QRBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            showScanErrorDialog("");
        }
        if (qrBean != null) {
            data = qrBean.getData();
            sign = qrBean.getSign();
            Logger.log("-----二维码--data--" + data + "--sign--" + sign);
            // A code without data or without sign is treated as unsupported.
            if (TextUtils.isEmpty(data) || TextUtils.isEmpty(sign)) {
                showScanErrorDialog("");
            } else {
                try {
                    String decodedData = SignUtil.getDecoder(data);//base64decoder
                    // The decoded payload is re-signed and encoded, then trimmed; this string is
                    // the value sign must equal.
                    String decoder = SignUtil.getEncoder(SignUtil.HmacSHA1Encrypt(decodedData, "")).toString().trim();

                    // The payload is parsed for publishVehId and vehId before the signature check.
                    // Any exception from decoding, signing or parsing only prints a stack trace,
                    // so no dialog appears and scanning continues.
                    QRBean1 item = ParamUtils.parse(decodedData, QRBean1.class);
                    String publishVehId = item.getPublishVehId();
                    String vechild = item.getVehId();
                    if (TextUtils.isEmpty(data) || TextUtils.isEmpty(sign)) {
                        showScanErrorDialog("");
                    } else {
                        // Only an exact string match goes on; spotting stops first so the same
                        // code is not submitted again while the request is in flight.
                        if (sign.equals(decoder)) {
                            qrCodeView.stopSpot();
                            requestCarDetails(publishVehId, vechild);
                        } else {
                            showScanErrorDialog("");
                        }
                        Logger.log("-----二维码--sign--" + sign + ".");
                        Logger.log("-----二维码--decoder--" + decoder + ".");
                        Logger.log("-----二维码--equals--" + sign.equals(decoder));
                        Logger.log("" + (sign == decoder));
                        Logger.log("-----二维码--base64解密--data--" + decodedData);
                        Logger.log("-----二维码--base64加密--data--" + decoder);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 打开相机失败
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        // The screen cannot scan without a camera, so it shows a toast and closes.
        ToastUtils.show(this, "");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * @param publishId 发布Id
     * @param carId     车辆Id
     */
    private void requestCarDetails(String publishId, String carId) {
        // String concatenation turns the ids into text, and a null id becomes "null". The request
        // also carries the stored user id and token, and it is posted to GET_VEHDETAIL.
        final GetCarDetails details = new GetCarDetails(carId + "", "" + publishId, "0", ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_VEHDETAIL, details, new JsonCallback<VehDetail>(VehDetail.class) {
            @Override
            public void onSuccess(VehDetail o, Call call, Response response) {
                handleDetail(o, call, response);
            }

            public void handleDetail(VehDetail msg, Call call, Response response) {
                Logger.log(response.body().toString() + "");
                // A null result opens nothing, and because spotting was stopped before the
                // request, scanning stays paused.
                if (msg != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("returnCar", msg.getPickupBranchName());
                    bundle.putString("", msg.getPickUpBranchId() + "");
                    bundle.putString("", msg.getPickupBranchName());
                    bundle.putString("takeBranchId", msg.getPickUpBranchId() + "");
                    bundle.putInt("", msg.getVehId());
                    bundle.putInt("", msg.getPublishVehId());

                    // Fixed rent type passed through to the order screen, alongside the pickup
                    // branch id under takeBranchId.
                    bundle.putString("rentType", "0");
                    ScanActivity.this.startActivity(NewOrderActivity.class, bundle);
                }
            }

            @Override
            public void onErrors(String errCode, String errMsg) {
                // The server message is shown in the scan-error dialog; an empty message falls
                // back to that dialog's default text.
                showScanErrorDialog(errMsg);
            }

            @Override
            public void onFailed9001(final String message) {
                super.onFailed9001(message);
                // runOnUiThread makes sure the dialog is built on the main thread whichever thread
                // delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessageDialog(message);
                    }
                });
            }

            @Override
            public void onCodeCheck(String code, final String msg) {
                super.onCodeCheck(code, msg);
                // Code 9011 opens the auth hint fragment; any other code is shown as a toast
                // posted to the main looper.
                if ("9011".equals(code)) {
                    HintAuthDialogFragment.show(ScanActivity.this, code, msg);
                } else {
                    // 切到主线程显示Toast
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(ScanActivity.this, msg);
                        }
                    });

                }
            }
        });
    }

    /**
     * 提示弹窗，确定后跳转钱包
     */
    private void showMessageDialog(String dialogMessage) {
        //设置布局
        RelativeLayout mViewLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog,
                null);
        //初始化dialog及控件
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The custom layout is set after show(), because AlertDialog installs its own content when
        // it is first shown and would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(mViewLayout);
        TextView message = (TextView) mViewLayout.findViewById(R.id.tv_dialog_message);
        Button cancel = (Button) mViewLayout.findViewById(R.id.dialog_cancel);
        Button ok = (Button) mViewLayout.findViewById(R.id.dialog_ok);
        ok.setBackgroundResource(R.color.assist_color);
        message.setText(dialogMessage);
        //        去钱包
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK opens the wallet, closes this screen through ActivityStack and closes any
                // loading indicator before dismissing.
                ScanActivity.this.startActivity(WalletActivity.class);
                ActivityStack.getInstance().finishActivity(ScanActivity.this);
                LoadingManager.getInstance().closeLoading();
                dialog.dismiss();
            }
        });
        //        取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the loading indicator and this screen without opening the wallet.
                LoadingManager.getInstance().closeLoading();
                ActivityStack.getInstance().finishActivity(ScanActivity.this);
                dialog.dismiss();
            }
        });
    }

    /**
     * 二维码错误时弹窗
     */
    private void showScanErrorDialog(String msg) {
        // Stopping spotting keeps later frames from stacking more dialogs; the OK button restarts
        // it.
        qrCodeView.stopSpot();

        // 设置布局
        RelativeLayout mViewLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.custom_dialog, null);
        // 初始化dialog及控件
        final AlertDialog dialog = new AlertDialog.Builder(ScanActivity.this)
                .create();
        dialog.show();
        dialog.getWindow().setContentView(mViewLayout);
        TextView message = (TextView) mViewLayout
                .findViewById(R.id.tv_dialog_message);
        Button cancel = (Button) mViewLayout.findViewById(R.id.dialog_cancel);
        Button ok = (Button) mViewLayout.findViewById(R.id.dialog_ok);
        ok.setBackgroundResource(R.color.assist_color);
        // The caller's message wins; an empty or null msg shows the default text.
        if (!TextUtils.isEmpty(msg)) {
            message.setText(msg);
        } else {
            message.setText("该二维码不支持用车，请更换二维码");
        }

        // 重试
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry resumes decoding and keeps the screen open.
                qrCodeView.startSpot();
                dialog.dismiss();

            }
        });
        // 取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Cancel leaves the scanner altogether.
                ActivityStack.getInstance().finishActivity(ScanActivity.this);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationChange(MessageEvent message) {
        String tag = message.getTag();
        // Both listed tags close this screen; any other tag is ignored.
        switch (tag) {
            case "EVENT_BUS_MAP_REFRESH":
            case "ScanActivity":
                ActivityStack.getInstance().finishActivity(this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only light-sensor events are handled.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_LIGHT:    //光线感应器
                float luxValue = event.values[0];
                Logger.log("---light--" + luxValue);
                // Below 30 lux the flashlight is switched on, so a reading of 12.5 turns it on
                // while 80 changes nothing. Brighter readings never switch it off; only the tap
                // toggle does, and that toggle also stops the sensor.
                if (luxValue < 30) {
                    lightIcon.setImageResource(R.mipmap.ic_torch_l);
                    lightText.setText("");
                    qrCodeView.openFlashlight();
                    torchOn = true;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
