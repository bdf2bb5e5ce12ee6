package com.quavero.mtchx.renting;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.app.Activity;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.meituan.smartcar.component.bluetooth.BluetoothManager2;
import com.meituan.smartcar.model.request.ReturnV2Request;
import com.meituan.smartcar.model.request.StartUseCarRequest;
import com.meituan.smartcar.model.response.ReturnCarBranchData;
import com.meituan.smartcar.ui.activity.SearchBranchActivity;
import com.meituan.smartcar.utils.MtLocationHelper;
import com.meituan.smartcar.utils.VenusUploader;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.net.request.UserSyncRequest;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.BranchDetalsActivity;
import com.quavero.mtchx.ui.activity.CarControllerActivity;
import com.quavero.mtchx.ui.activity.ConfirmReturnCarActivity;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.ui.activity.RoutePoiActivity;
import com.quavero.mtchx.ui.activity.SettingActivity;
import com.sankuai.meituan.zcmap.map.ZCMapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import cn.zaldarix.ble_control.service.BluetoothLeService;
import cn.zaldarix.ble_control.stub.CarBleModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Controlling the car in use (booked from the home map, then started): the home's button to the controls, and its hint
 * of the unpaid order once the car is returned; whistle through the server command, and
 * unlock/lock through the server command and then the car's Bluetooth LE module (let go when the controls close); the
 * return with a photo; a return branch picked on the map, its details and the way there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone-sized screen, where a finger taps
public class CarControlTest {
    private RentalServer server;
    private String orderNo;
    private ActivityController<CarControllerActivity> control;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        server = RentingTestSupport.startServer();
        RentingTestSupport.login(server);
        orderNo = UseCarTest.bookFirstCar().getStringExtra("orderNo");
        // the photo screen reports the start of use (START_USE_CAR); done here with the app's own request
        StartUseCarRequest start = new StartUseCarRequest();
        start.setOrderNo(orderNo);
        RentingTestSupport.call(ServerApi.Api.START_USE_CAR, start);
    }

    @After
    public void tearDown() {
        RentingTestSupport.stopServer(server);
    }

    /** The controls as the home's button opens them while the car is in use. */
    private CarControllerActivity openControl() {
        // the user signed in on this device, as the sign-in syncs with the server
        RentingTestSupport.call(ServerApi.Api.SYNC_MEITUAN_USER, new UserSyncRequest(RentingTestSupport.MOBILE, "1", ServerApi.token));
        RentalApplication.getInstance().restoreLogin();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        final View controller = home.get().findViewById(R.id.btn_car_controller);
        RentingTestSupport.waitFor(() -> controller.getVisibility() == View.VISIBLE);
        MenuTestSupport.tap(controller);
        control = Robolectric.buildActivity(CarControllerActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        return control.get();
    }

    private static void press(View v, long millis) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void theCarInUseIsShownAndWhistleGoesThroughTheServerCommand() {
        CarControllerActivity activity = openControl();
        // the car's plate, the time used so far, its fee at the car's 0.5 a minute and the range left (the car card's 还能开)
        final TextView plate = (TextView) activity.findViewById(R.id.tv_call_licence);
        RentingTestSupport.waitFor(() -> plate.length() > 0);
        assertEquals("京A12345", plate.getText().toString());
        assertEquals("1分钟", ((TextView) activity.findViewById(R.id.tv_drive_time)).getText().toString());
        assertEquals("0.50", ((TextView) activity.findViewById(R.id.anticipated_price)).getText().toString());
        assertEquals("86", ((TextView) activity.findViewById(R.id.tv_endurance_mileage)).getText().toString());
        activity.findViewById(R.id.iv_horn).performClick();
        RentingTestSupport.waitFor(() -> ShadowToast.showedToast("鸣笛成功"));
        // the screen's bar tops it, and its 返回 closes it
        assertEquals(0, activity.findViewById(R.id.rl_toolbar).getTop());
        MenuTestSupport.tap(activity.findViewById(R.id.ll_image_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theHomeTellsOfTheUnpaidOrderOnceTheCarIsReturned() throws Exception {
        openControl();
        final View controller = home.get().findViewById(R.id.btn_car_controller);
        // the car returned (through the app's client), the home back in front: the unpaid order is told, no controls
        RentingTestSupport.call(ServerApi.Api.RETURN_V2, new ReturnV2Request(Integer.parseInt(ServerApi.userId), ServerApi.token, orderNo, "", "1"));
        home.pause().resume();
        final View hint = home.get().findViewById(R.id.ll_main_page_top_hint);
        RentingTestSupport.waitFor(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals("您有未支付的订单", ((TextView) home.get().findViewById(R.id.tv_main_page_top_hint)).getText().toString());
        assertEquals(View.GONE, controller.getVisibility());

        // signed out in the drawer's 设置 (退出登录, confirmed): the signed-out home tells of the order no more
        com.quavero.mtchx.ui.HomeStandIns.openDrawer(home.get());
        MenuTestSupport.tap(home.get().findViewById(R.id.ll_setting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        MenuTestSupport.tap(settings.findViewById(R.id.btn_exit));
        MenuTestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_ok));
        home.pause().resume();
        assertEquals(View.GONE, hint.getVisibility());
    }

    /** Bluetooth LE on and the app's LE service bound; the phone located, as unlocking waits for its fix. */
    private static BluetoothAdapter bluetoothOn() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(new Intent()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        com.quavero.mtchx.ui.HomeStandIns.setDeviceLocation(39.9087, 116.4600);
        // the app-wide location helper, which an earlier test may have left bound to its own application
        ReflectionHelpers.setStaticField(MtLocationHelper.class, "instance", null);
        return adapter;
    }

    @Test
    public void unlockAndLockReachTheCarOverBluetooth() {
        BluetoothAdapter adapter = bluetoothOn();
        final CarBleModule module = new CarBleModule(9001);

        CarControllerActivity activity = openControl();
        press(activity.findViewById(R.id.iv_unlock), 1500);
        // the module is found by the scan, connected, its services discovered; each written frame is answered
        final BluetoothDevice device = adapter.getRemoteDevice(module.getAddress());
        final BluetoothGatt[] gatt = new BluetoothGatt[1];
        final BluetoothGattCharacteristic[] ch = new BluetoothGattCharacteristic[1];
        runModule(adapter, device, module, gatt, ch);
        answerFrames(gatt[0], ch[0], module, 2);
        RentingTestSupport.waitFor(() -> ShadowToast.showedToast("开锁成功"));
        assertEquals(2, module.getLastControl());

        // locking reuses the link: token, random code, encrypted command, reply
        press(activity.findViewById(R.id.iv_lock), 1500);
        answerFrames(gatt[0], ch[0], module, 1);
        RentingTestSupport.waitFor(() -> ShadowToast.showedToast("锁车成功"));

        // closing the controls lets go of the link bound and registered on them
        control.pause().stop().destroy();
        assertNull(BluetoothManager2.getInstance().getConnection());
    }

    @Test
    public void anUnlockTheCarRefusesTellsWhy() {
        BluetoothAdapter adapter = bluetoothOn();
        final CarBleModule module = new CarBleModule(9001);
        module.setFailure(1 << 1); // the front left door is open

        press(openControl().findViewById(R.id.iv_unlock), 1500);
        final BluetoothDevice device = adapter.getRemoteDevice(module.getAddress());
        final BluetoothGatt[] gatt = new BluetoothGatt[1];
        final BluetoothGattCharacteristic[] ch = new BluetoothGattCharacteristic[1];
        runModule(adapter, device, module, gatt, ch);
        answerFrames(gatt[0], ch[0], module, () -> ShadowToast.showedToast("请关闭左前车门"));
        assertEquals(0, module.getLastControl());
        control.pause().stop().destroy();
    }

    @Test
    public void closingTheControlsWhileTheCarIsBeingReachedEndsTheRun() {
        BluetoothAdapter adapter = bluetoothOn();
        final BluetoothDevice device = adapter.getRemoteDevice(new CarBleModule(9001).getAddress());
        press(openControl().findViewById(R.id.iv_unlock), 1500);
        // the module is found and being connected when the controls close
        RentingTestSupport.waitFor(() -> shadowOf(adapter).getLeScanCallbacks().size() > 0);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        RentingTestSupport.waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        control.pause().stop().destroy();
        // the run's 20 s connect timeout passes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertNull(BluetoothManager2.getInstance().getConnection());
    }

    @Test
    public void confirmingTheReturnWithAPhotoEndsTheOrder() throws Exception {
        // left by earlier tests in this JVM: the file provider's storage roots (each test has its own storage) and the
        // uploader with its token for an earlier stand-in
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        VenusUploader.getInstance().release();
        CarControllerActivity activity = openControl();
        // 还车, at the foot of the controls
        MenuTestSupport.tap(activity.findViewById(R.id.tv_btn_bottom));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmReturnCarActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        final ConfirmReturnCarActivity confirm = Robolectric.buildActivity(ConfirmReturnCarActivity.class, next).setup().get();
        EditText remark = (EditText) confirm.findViewById(R.id.et_remind);
        remark.setText("parked at the branch");
        // a tap on the camera icon at the right end of the remark opens the camera
        long t = SystemClock.uptimeMillis();
        float x = remark.getWidth() - remark.getPaddingRight() - 1;
        remark.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        remark.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        ShadowActivity.IntentForResult camera = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes the photo to the file it was given: the test's own picture
        File photo = new File(Environment.getExternalStorageDirectory(), "return_car_image");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(confirm).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // compressed, a photo-store token fetched (getVenusInfo), the photo uploaded to the store the token names
        RentingTestSupport.waitFor(() -> ReflectionHelpers.getField(confirm, "uploadedPicUrl") != null);

        confirm.findViewById(R.id.tv_return).performClick();
        RentingTestSupport.waitFor(() -> confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals(3, server.getOrder(orderNo).get("status").getAsInt()); // returned, to be paid (需补缴)
        assertEquals("parked at the branch", server.getOrder(orderNo).get("userRemark").getAsString());
        assertTrue(server.getOrder(orderNo).get("locationPicUrl").getAsString().startsWith(server.getBaseUrl() + "/venus/img/"));
    }

    @Test
    public void tappedBranchShowsItsDetails() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        com.quavero.mtchx.ui.HomeStandIns.setDeviceLocation(39.9087, 116.4600);
        com.quavero.mtchx.RentalApplication.getInstance().getPrefs().edit().putInt(ParamKeys.cityAreaIdKey, 1).commit();
        CarControllerActivity activity = openControl();
        activity.findViewById(R.id.iv_search_branch).performClick();
        final SearchBranchActivity search = Robolectric.buildActivity(SearchBranchActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final AMap map = ((TextureMapView) ((ZCMapView) search.findViewById(R.id.zc_map_view)).getMapViewAdapter()).getMap();
        // the city's two return branches are drawn (the device's position, which a tap needs, is known by then)
        RentingTestSupport.waitFor(() -> map.getMapScreenMarkers().size() == 2);
        View detail = search.findViewById(R.id.ll_car_detail);
        assertEquals(View.GONE, detail.getVisibility());
        for (Marker marker : map.getMapScreenMarkers()) {
            if ("国贸网点".equals(((ReturnCarBranchData.BranchListBean) marker.getObject()).getBranchName())) {
                map.performMarkerClick(marker);
            }
        }
        com.quavero.mtchx.ui.HomeStandIns.settle(search);
        assertTrue(detail.getHeight() > 0 && detail.getGlobalVisibleRect(new Rect()));
        assertEquals("国贸网点", ((TextView) search.findViewById(R.id.tv_small_address)).getText().toString());
        assertEquals("建国门外大街1号", ((TextView) search.findViewById(R.id.tv_car_address)).getText().toString());
        // its entry opens the branch's details, and their guide the way there
        MenuTestSupport.tap(search.findViewById(R.id.tv_parking));
        BranchDetalsActivity details = Robolectric.buildActivity(BranchDetalsActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        final TextView address = (TextView) details.findViewById(R.id.tv_branch_address);
        RentingTestSupport.waitFor(() -> address.length() > 0);
        assertEquals("地址 : 建国门外大街1号", address.getText().toString());
        MenuTestSupport.tap(details.findViewById(R.id.tv_guide));
        Intent route = shadowOf(details).getNextStartedActivity();
        assertEquals(RoutePoiActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("39.9087", route.getStringExtra("endLat"));
    }

    /** The car module is found by the scan and connected; its services are discovered. */
    private void runModule(final BluetoothAdapter adapter, final BluetoothDevice device, final CarBleModule module,
                           BluetoothGatt[] gattOut, BluetoothGattCharacteristic[] chOut) {
        RentingTestSupport.waitFor(() -> shadowOf(adapter).getLeScanCallbacks().size() > 0);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        RentingTestSupport.waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        final BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        final BluetoothGattService gattService = new BluetoothGattService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        gattService.addCharacteristic(ch);
        shadowOf(gatt).addDiscoverableService(gattService);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        gattOut[0] = gatt;
        chOut[0] = ch;
    }

    /** Answers each frame written to the module until it carried out the control. */
    private void answerFrames(final BluetoothGatt gatt, final BluetoothGattCharacteristic ch, final CarBleModule module,
                              final int control) {
        answerFrames(gatt, ch, module, () -> module.getLastControl() == control);
    }

    /** Answers each frame written to the module until the condition is met. */
    private void answerFrames(final BluetoothGatt gatt, final BluetoothGattCharacteristic ch, final CarBleModule module,
                              final RentingTestSupport.Condition done) {
        final byte[][] last = new byte[1][];
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                byte[] written = shadowOf(gatt).getLatestWrittenBytes();
                if (written != null && written != last[0]) {
                    last[0] = written;
                    byte[] reply = module.answer(written);
                    if (reply != null) {
                        ch.setValue(reply);
                        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ch);
                    }
                }
                return done.met();
            }
        });
    }
}
