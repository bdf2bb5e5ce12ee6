/*
 * Runs the home screen. It hosts a map fragment and a drawer menu fragment, keeps the city label
 * in step with the map, and refreshes login-dependent state on every resume. Network replies
 * arrive in netManager callbacks, which update the badge, the car-control button, the top hint and
 * preferences. Login runs as a chain of callbacks: startLogin reports to onComplete, which either
 * shows the privacy dialog or asks for push messages. The dialog's answers then lead to
 * authentication, push messages or logout. EventBus events for timed dialog dismissal and logout
 * arrive from registration in initViews until onDestroy.
 */
package com.quavero.mtchx.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.GetSupportRequest;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.result.DialogMsgBean;
import com.quavero.mtchx.net.result.Message;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.net.result.PhoneData;
import com.quavero.mtchx.net.result.StatusBean;
import com.quavero.mtchx.net.result.SyncLoginBean;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.ui.fragment.MapFragment;
import com.quavero.mtchx.ui.fragment.NewMenuFragment;
import com.meituan.android.common.locate.LocationInfo2;
import com.meituan.smartcar.component.passport.UserCenterConfig;
import com.meituan.smartcar.model.item.CityItem;
import com.meituan.smartcar.ui.fragment.PrivacyAgreementDialogFragment;
import com.meituan.smartcar.ui.fragment.PushMessageDialogFragment;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：小时租地图，城市名，消息中心，侧拉菜单；登录后的隐私协议，推送消息，未读消息角标，客服电话，用车中的车控按钮和订单提示
 */
public class MainActivity extends BaseActivity implements MapFragment.MapListener, UserCenterConfig.LoginStatusCallback,
        PrivacyAgreementDialogFragment.AgreementListener, PushMessageDialogFragment.PushActionListener {

    ImageView mIvMenu;
    FrameLayout mFlMessageCenter;
    TextView mTvLocation;
    DrawerLayout mDrawerLayout;
    ImageView mBadgeView;
    /**
     * Fallback text for the city label when no city name is stored in preferences.
     */
    String mSelectCityStr;
    /**
     * Shown when the map reports that the city was cleared.
     */
    String mNoCityInfoStr;

    private MapFragment mapFragment;
    private NewMenuFragment menuFragment;
    /**
     * Set by onComplete and read by onAgreed, so the privacy dialog may lead to onAgreed only
     * after a login result has arrived.
     */
    private SyncLoginBean loginBean;

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy, so onDialogEvent receives events for the
        // whole life of the screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // 侧拉菜单只能通过菜单按钮打开
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The drawer is unlocked while open so it can be swiped shut, then locked closed again
        // once shut, so a swipe never opens it.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        menuFragment = new NewMenuFragment();
        mapFragment = new MapFragment();
        // The listener is set before the transaction commits, so the map's city callbacks reach
        // this activity.
        mapFragment.setListener(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_menu, menuFragment)
                .add(R.id.fragment_map, mapFragment)
                .commit();
        // Shows the last stored city name, or mSelectCityStr when none has been saved.
        mTvLocation.setText(preferences.getString(ParamKeys.cityNameKey, mSelectCityStr));
    }

    @Override
    protected void initData() {
        // Stores the support number in the static ServerApi.mobile so other code can read it
        // without another request.
        netManager.getData(ServerApi.Api.GET_CUSTOMER_MOBILE, null, new JsonCallback<PhoneData>(PhoneData.class) {
            @Override
            public void onSuccess(PhoneData data, Call call, Response response) {
                ServerApi.mobile = data.getCustomerMobile();
            }
        });
        // The dialog appears only when the reply carries a message.
        requestPushMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on each resume, so coming back from login, messages or a trip
        // refreshes the badge and the trip state. Nothing is fetched while logged out.
        if (app.isLoggedIn()) {
            netManager.getData(ServerApi.Api.GET_UN_READ_MESSAGE_COUNT, new UserRequest(ServerApi.userId, ServerApi.token),
                    new JsonCallback<Integer>(Integer.class) {
                        @Override
                        public void onSuccess(Integer count, Call call, Response response) {
                            // A null count hides the badge, just as 0 does.
                            mBadgeView.setVisibility(count != null && count > 0 ? View.VISIBLE : View.GONE);
                        }
                    });
            // The area id comes from preferences and is 0 when none has been stored.
            netManager.getData(ServerApi.Api.GET_SUPPORTV3,
                    new GetSupportRequest(String.valueOf(preferences.getInt(ParamKeys.cityAreaIdKey, 0)), "1.0.220"),
                    new JsonCallback<StatusBean>(StatusBean.class) {
                        @Override
                        public void onSuccess(StatusBean status, Call call, Response response) {
                            if (status == null) {
                                return;
                            }
                            // 订单状态 10 已确认、20 用车中、50 预结算，即车控页和订单详情的 1 等待用车、2 用车中、3 需补缴
                            int orderStatus = status.getOrderStatus();
                            // For example, 20 gives 2, which shows the car controller; an unlisted
                            // status such as 30 gives 0.
                            int hourStatus = orderStatus == 10 ? 1 : orderStatus == 20 ? 2 : orderStatus == 50 ? 3 : 0;
                            // apply writes to disk asynchronously, but the new values are visible
                            // in this preferences object at once.
                            preferences.edit().putInt("hourStatus", hourStatus)
                                    .putInt("publishHourVehId", status.getPublishVehId())
                                    .putString("order_no", status.getOrderNo()).apply();
                            mapFragment.setCarControllerVisible(hourStatus == 2);
                            // Called on every reply, so the hint always matches the latest status.
                            mapFragment.showTopHint(status.getRemindMessage());
                        }
                    });
        }
    }

    /**
     * Shows the push dialog with this activity as its action listener, so its buttons end up in
     * onWebPage and the page callbacks below.
     */
    private void requestPushMessage() {
        netManager.getData(ServerApi.Api.GET_PUSH_MESSAGEV2, new UserRequest(ServerApi.userId, ServerApi.token),
                new JsonCallback<Message>(Message.class) {
                    @Override
                    public void onSuccess(Message message, Call call, Response response) {
                        if (message != null) {
                            PushMessageDialogFragment.show(MainActivity.this, message, MainActivity.this);
                        }
                    }
                });
    }

    @Override
    protected void initListeners() {
        // All three clicks go to onClick below, with this activity as the listener.
        mIvMenu.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mFlMessageCenter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first; ids not listed here fall through to the empty default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_menu:
                // Logged-in users get the drawer, and a MENU event with value 1 is posted; guests
                // are sent to login instead.
                if (app.isLoggedIn()) {
                    mDrawerLayout.openDrawer(Gravity.START);
                    EventBus.getDefault().post(new MessageEvent("MENU", "1"));
                } else {
                    onLoginRequired();
                }
                break;
            case R.id.tv_location:
                mapFragment.openCityList();
                break;
            case R.id.fl_message_center:
                if (app.isLoggedIn()) {
                    openActivity(MyMessageActivity.class);
                } else {
                    onLoginRequired();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 城市列表返回选中的城市
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // A missing or wrongly typed extra yields null, and a null city is ignored.
            CityItem cityItem = (CityItem) data.getSerializableExtra("picked_city");
            if (cityItem != null) {
                mTvLocation.setText(cityItem.getCityName());
                // The label is set first, then the map moves to the city, so the two stay in step.
                mapFragment.onCityItemSelected(cityItem);
            }
        }
    }

    @Override
    public void onLoginRequired() {
        // Passes this activity as the callback, so the login outcome arrives in onComplete.
        UserCenterConfig.getInstance().startLogin(this, this);
    }

    @Override
    public void onComplete(SyncLoginBean result) {
        loginBean = result;
        // Push messages are requested here only when the agreement is already accepted; otherwise
        // they wait for onAgreed.
        if (result.noAgreePrivacyAgreement()) {
            //没有授权，弹出隐私协议对话框
            PrivacyAgreementDialogFragment.show(this, this);
        } else {
            requestPushMessage();
        }
    }

    @Override
    public void onAgreed() {
        // Relies on loginBean from onComplete; when authentication is required, no push message is
        // requested.
        if (loginBean.needAuth()) {
            //没有通过鉴权
            UserCenterConfig.getInstance().startAuthenticationPage(this);
        } else {
            requestPushMessage();
        }
    }

    @Override
    public void onDisagreed() {
        // The dialog can't be dismissed, so the user must choose. Confirm logs out and starts
        // login again; cancel shows the agreement dialog once more. This repeats until the user
        // agrees or logs out.
        new AlertDialog.Builder(this).setTitle(R.string.exit_hint_title).setMessage(R.string.exit_hint_message)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    app.logout();
                    onLoginRequired();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> PrivacyAgreementDialogFragment.show(this, this))
                .setCancelable(false).show();
    }

    // 推送消息的页面编号同旧版首页：1 登录，2 充值，3 权益，4 实名认证
    @Override
    public void onWebPage(String url, String title, boolean hasQuery) {
        openWebView(url, title, hasQuery);
    }

    @Override
    public void onHomePage() {
        onLoginRequired();
    }

    @Override
    public void onOrdersPage() {
        openActivity(RechargeMoneyActivity.class);
    }

    @Override
    public void onMinePage() {
        openActivity(PrivilegeActivity.class);
    }

    @Override
    public void onActivityPage() {
        UserCenterConfig.getInstance().startAuthenticationPage(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogEvent(MessageEvent messageEvent) {
        switch (messageEvent.getTag()) {
            case "dialo_dismiss":
                // 文字推送消息显示 toolTipTime 秒后关闭
                DialogMsgBean dialogMsgBean = (DialogMsgBean) messageEvent.getT();
                // For example, toolTipTime 3 schedules the dismiss after 3000 ms, and the 1000L
                // factor keeps the product a long. The no-argument Handler binds to the main
                // looper, because ThreadMode.MAIN runs this method there.
                new Handler().postDelayed(dialogMsgBean.getDialog()::dismiss, dialogMsgBean.getToolTipTime() * 1000L);
                break;
            case "LoginActivity_login_out":
                // 设置里退出登录：回到首页时侧拉菜单已关闭，菜单按钮转去登录
                mDrawerLayout.closeDrawer(Gravity.START, false);
                mapFragment.setCarControllerVisible(false);
                mapFragment.showTopHint(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCitySelected(LocationInfo2 info) {
        // A city chosen on the map updates the label and is handed back to the map as the selected
        // city.
        mTvLocation.setText(info.getCityName());
        mapFragment.setSelectedCity(info);
    }

    @Override
    public void onCityCleared() {
        mTvLocation.setText(mNoCityInfoStr);
    }
}
