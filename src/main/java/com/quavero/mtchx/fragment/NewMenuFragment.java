/*
 * A side menu that shows the signed-in user's portrait, name and ID-verification status, and opens
 * account pages from its rows. View fields are bound in onCreateView and cleared in onDestroyView.
 * EventBus registration made in initView is undone in onDestroyView. Click listeners are attached
 * only when a "MENU" event arrives, and that event also fetches user info; onResume fetches again
 * whenever a user id is set. The fetched UserInfo is cached in a field and read by the click
 * handlers, by startAuthentication and by the reply to "DepositActivity_start", so before a fetch
 * succeeds the checked paths do nothing and the reply carries null.
 */
package com.quavero.mtchx.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garsanex.braretix.net.callback.JsonCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.AuthenticationNewActivity;
import com.quavero.mtchx.activity.DiscountCouponActivity;
import com.quavero.mtchx.activity.MainActivity;
import com.quavero.mtchx.activity.MyMessageActivity;
import com.quavero.mtchx.activity.NewOrderActivity;
import com.quavero.mtchx.activity.PrivilegeActivity;
import com.quavero.mtchx.activity.SettingActivity;
import com.quavero.mtchx.activity.TrafficViolationActivity;
import com.quavero.mtchx.activity.UserInfoActivity;
import com.quavero.mtchx.activity.WalletActivity;
import com.quavero.mtchx.base.BaseFragment;
import com.quavero.mtchx.login.LoginHelper;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.net.result.UserInfo;
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.passport.pojo.User;
import com.meituan.smartcar.activity.IdCardAuthActivity;
import com.meituan.smartcar.activity.RecommendedAwardActivity;
import com.meituan.smartcar.activity.SuggestionsActivity;
import com.meituan.smartcar.utils.BuriedPointUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMenuFragment extends BaseFragment {
    @BindView(R.id.iv_my_portrait)
    SimpleDraweeView mIvMyPortrait;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_ID_certification)
    TextView mTvIDCertification;
    @BindView(R.id.ll_order)
    LinearLayout mLlOrder;
    @BindView(R.id.ll_purse)
    LinearLayout mLlPurse;
    @BindView(R.id.ll_authenticate)
    LinearLayout mLlAuthenticate;
    @BindView(R.id.ll_violate_regulations)
    LinearLayout mLlViolateRegulations;
    @BindView(R.id.ll_message)
    LinearLayout mLlMessage;
    @BindView(R.id.ll_connect_service)
    LinearLayout mLlConnectService;
    @BindView(R.id.ll_setting)
    LinearLayout mLlSetting;
    @BindView(R.id.ll_mine)
    LinearLayout mLlMine;
    @BindView(R.id.tv_user_guide)
    TextView mTvUserGuide;
    @BindView(R.id.tv_share_app)
    TextView mTvShareApp;
    @BindView(R.id.tv_privilege)
    TextView mTvPrivilege;

    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;

    /**
     * Set in onCreateView and used in onDestroyView, which relies on onCreateView having run.
     */
    Unbinder unbinder;
    /**
     * Cast from the attaching activity, so onAttach throws ClassCastException for any other host.
     * Only the session-expiry callback uses it, to log out.
     */
    private MainActivity mainActivity;
    /**
     * Result of the last successful fetch. It is null until the first response, and it becomes
     * null again if a response carries no data.
     */
    private UserInfo userInfo;

    /**
     * Generated once in onCreate and shared by onStart and trackPageView, so both report under the
     * same key.
     */
    private String pageKey;


    @Override
    public Integer getLayoutView() {
        return R.layout.fragment_new_menu;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must be matched by the unregister in onDestroyView, because EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);

    }

    /**
     * 设置按钮监听
     */
    private void bindClickListeners() {
        // Every row routes to this fragment's onClick. Calling this again only replaces the same
        // listener, so repeated MENU events do no harm.
        mLlOrder.setOnClickListener(this);
        mLlPurse.setOnClickListener(this);

        mLlAuthenticate.setOnClickListener(this);
        mLlViolateRegulations.setOnClickListener(this);
        mLlMessage.setOnClickListener(this);
        mLlConnectService.setOnClickListener(this);
        mLlSetting.setOnClickListener(this);
        mTvUserGuide.setOnClickListener(this);
        mTvShareApp.setOnClickListener(this);
        mTvPrivilege.setOnClickListener(this);
        mLlMine.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatch is by view id. Ids not listed get only the base class handling.
        switch (v.getId()) {
            case R.id.ll_mine:
                // The profile page opens only after user info has loaded; before that a tap is
                // ignored.
                if (userInfo != null) {
                    CommonUtils.UmengMap(getActivity(), "user_data", "userid", ServerApi.USER_ID);

                    Bundle bd = new Bundle();
                    bd.putParcelable("userInfo", userInfo);
                    startActivity(UserInfoActivity.class, bd);
                }
                break;

            case R.id.ll_order:
                startActivity(NewOrderActivity.class);
                CommonUtils.UmengMap(getActivity(), "btn_sidebar_order", "userid", ServerApi.USER_ID);

                break;

            case R.id.ll_purse:
                // The analytics event is logged even when userInfo is null and the wallet page is
                // not opened.
                CommonUtils.UmengMap(getActivity(), "btn_sidear_wallet", "userid", ServerApi.USER_ID);
                if (userInfo != null) {
                    Bundle bundle = new Bundle();
                    // The wallet gets the bond message from the last fetch, under the key
                    // boundMessage.
                    bundle.putString("boundMessage", userInfo.getBondMessage());
                    startActivity(WalletActivity.class, bundle);
                }

                break;
            case R.id.ll_coupon:
                Bundle bd = new Bundle();
                bd.putString("turnTag", "NewMenuFragment");
                startActivity(DiscountCouponActivity.class, bd);
                break;

            case R.id.ll_authenticate:
                startAuthentication();
                // Open the user certification page
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_auth");
                break;
            case R.id.ll_violate_regulations:
                startActivity(TrafficViolationActivity.class);

                MobclickAgent.onEvent(getActivity(), "btn_sidebar_violationRecord");
                break;
            case R.id.ll_message:
                startActivity(MyMessageActivity.class);

                MobclickAgent.onEvent(getActivity(), "btn_sidebar_messageCenter");
                break;
            case R.id.ll_connect_service:
                startActivity(SuggestionsActivity.class);
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_contactCustomerService");

                break;
            case R.id.ll_setting:
                startActivity(SettingActivity.class);
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_systemSettings");
                break;
            case R.id.tv_user_guide:
                activity.startWebViewActivity("http://carapi.example/userguide.html", "用户指南");
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_guide");
                break;
            case R.id.tv_share_app:
                // The share and privilege rows log the same bid and cid to the tracking helper and
                // differ only in ad_id: "0" here, "1" for privilege.
                Map<String, String> param = new HashMap<>();
                param.put("ad_id", "0");

                BuriedPointUtils.triggerPoint(this, "b_c5lq9yox", "c_j1cjpv81", param);

                // 推荐有奖
                RecommendedAwardActivity.start(NewMenuFragment.this.getContext());

                MobclickAgent.onEvent(getActivity(), "btn_sidebar_recommend");

                break;
            case R.id.tv_privilege:
                Map<String, String> param2 = new HashMap<>();
                param2.put("ad_id", "1");

                BuriedPointUtils.triggerPoint(this, "b_c5lq9yox", "c_j1cjpv81", param2);

                // 特权
                startActivity(PrivilegeActivity.class);
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_coupon");
                break;
        }
    }

    /**
     * Picks the verification page from userInfo's status. Statuses 0 and 3 fall through to the
     * ID-card page. Statuses 1 and 2 both open the same authentication page, with the user info
     * and a UserInfoActivity turn tag. Any other status, or no userInfo yet, does nothing.
     */
    private void startAuthentication() {
        if (userInfo != null) {
            switch (userInfo.getIs_verfied()) {
                case 0:
                    //未认证
                case 3:
                    //认证失败
                    IdCardAuthActivity.start(getActivity());
                    break;
                case 1:
                    //认证中
                    Bundle bd1 = new Bundle();
                    bd1.putString("turnTag", "UserInfoActivity");
                    bd1.putParcelable("userInfo", userInfo);
                    startActivity(AuthenticationNewActivity.class, bd1);
                    break;
                case 2:
                    //已认证
                    Bundle bd = new Bundle();
                    bd.putString("turnTag", "UserInfoActivity");
                    bd.putParcelable("userInfo", userInfo);
                    startActivity(AuthenticationNewActivity.class, bd);
                    break;
            }
        }
    }


    /**
     * Nothing loads here; loading waits for the MENU event or onResume.
     */
    @Override
    protected void initData() {

    }


    /**
     * Requests user info using the stored user id and token and, on success, fills the header
     * views. clearSession decides whether an expired login also logs out the passport session: the
     * MENU event passes true and onResume passes false. onErrors is empty, so on error the
     * previous display and userInfo stay as they were.
     */
    private void fetchUserInfo(final boolean clearSession) {
        UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_USER_INFO, request, new JsonCallback(UserInfo.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {

                // The callback was built with UserInfo.class, which is what makes this cast to
                // UserInfo valid.
                onUserInfoLoaded((UserInfo) o, call, response);
            }

            public void onUserInfoLoaded(UserInfo userInfo, Call call, Response response) {

                // A response that arrives after the fragment detaches or its views are unbound is
                // dropped.
                if (getActivity() == null || mTvIDCertification == null) {
                    return;
                }
                // The passport user supplies the avatar and name. If none is in memory, a restore
                // is tried; if the restore fails, user stays null and the fallbacks below apply.
                User user = LoginHelper.getInstance(getActivity().getApplication()).getUser();
                if (user == null) {
                    try {
                        user = LoginHelper.getInstance(getActivity().getApplication()).restoreUser();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Stored before the null check, so a response without data sets the cached info to
                // null for the click handlers.
                NewMenuFragment.this.userInfo = userInfo;
                Drawable drawable;
                if (userInfo != null) {
                    int verityStatus = userInfo.getIs_verfied();
                    int haveDeposit = userInfo.getHaveDeposit();


                    // The deposit flag is persisted under haveDeposit, and the bond message below
                    // it under boundMessage.
                    SharedPreferencesUtils.put(getActivity(), "haveDeposit", haveDeposit);
                    // Each status sets a label and a left icon. Statuses 0 and 3 share an icon but
                    // have different text; 1 and 2 each have their own. Any other value leaves the
                    // previous label in place.
                    switch (verityStatus) {
                        case 0:
                            mTvIDCertification.setText(R.string.str_unauthencation);
                            drawable = getResources().getDrawable(R.mipmap.ic_profile_w);
                            if (drawable != null) {
                                // setCompoundDrawables draws nothing without bounds, so the icon
                                // is first sized to its minimum width and height.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            }
                            mTvIDCertification.setCompoundDrawables(drawable, null, null, null);

                            break;
                        case 1:
                            mTvIDCertification.setText(R.string.str_vertification);
                            drawable = getResources().getDrawable(R.mipmap.ic_profile_i);
                            if (drawable != null) {
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            }
                            mTvIDCertification.setCompoundDrawables(drawable, null, null, null);
                            break;
                        case 2:
                            mTvIDCertification.setText(R.string.str_authencation);
                            drawable = getResources().getDrawable(R.mipmap.ic_profile_r);
                            if (drawable != null) {
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            }
                            mTvIDCertification.setCompoundDrawables(drawable, null, null, null);
                            break;
                        case 3:
                            mTvIDCertification.setText(R.string.str_vertification_failed);
                            drawable = getResources().getDrawable(R.mipmap.ic_profile_w);
                            if (drawable != null) {
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            }
                            mTvIDCertification.setCompoundDrawables(drawable, null, null, null);
                            break;

                    }

                    // A passport avatar type of 255 uses the user's avatar URL. Otherwise sex "2"
                    // picks one bundled image, and any other value, including null, picks the
                    // other.
                    if (user != null && user.avatartype == 255) {
                        mIvMyPortrait.setImageURI(user.avatarurl);
                    } else if ("2".equals(userInfo.getSex())) {
                        mIvMyPortrait.setImageURI("res:///2130903044");
                    } else {
                        mIvMyPortrait.setImageURI("res:///2130903045");
                    }

                    // The name comes from the passport user. When there is no user, or its name is
                    // empty, the next lines replace it with the stored phone number.
                    mTvName.setText(user != null ? user.username : "");

                    if (user == null || TextUtils.isEmpty(user.username)) {
                        mTvName.setText(ServerApi.USER_PHONE);
                    }

                    String boundMessage = userInfo.getBondMessage();
                    SharedPreferencesUtils.put(getActivity(), "boundMessage", boundMessage);
                }
            }

            @Override
            public void onErrors(String message, String errorCode) {
            }

            @Override
            public void loginOutDate() {
                super.loginOutDate();
                // Login state is cleared on every expiry. The passport logout below happens only
                // when clearSession is true, and it relies on mainActivity having been set in
                // onAttach.
                rentalApplication.clearLoginState();

                if (clearSession) {
                    LoginHelper.getInstance(mainActivity.getApplication()).logout(mainActivity);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageKey = AppUtil.generatePageInfoKey(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view the base class has just inflated. The Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void depositStart(MessageEvent messageEvent) {
        // A switch on a String throws NullPointerException when the tag is null.
        switch (messageEvent.getTag()) {
            case "MENU":
                // Listeners are attached here, not when the view is created, so the rows do not
                // respond until the first MENU event.
                bindClickListeners();

                // Without a user id nothing is fetched and the header is left as it is.
                if (!TextUtils.isEmpty(ServerApi.USER_ID)) {
                    // fetch user info
                    fetchUserInfo(true);
                }

                break;
            case "DepositActivity_start":
                // Replies with the cached userInfo, which is null if no fetch has succeeded yet.
                EventBus.getDefault().post(new MessageEvent("userInfoActivity_UserInfo", userInfo));
                break;
            default:
                break;
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // The tag for the base page
        Statistics.addPageInfo(pageKey, "c_j1cjpv81");
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(ServerApi.USER_ID)) {
            // fetch user info, no need to clear the passport session
            fetchUserInfo(false);
        }
    }

    public void trackPageView() {
        // Not called within this fragment. It writes a page view under the key from onCreate and
        // the same cid that onStart registers.
        Statistics.getChannel().writePageView(pageKey, "c_j1cjpv81", null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls the view fields. A fetch callback that finishes after this returns
        // without touching them.
        unbinder.unbind();
        // Pairs with the register in initView, so events stop reaching the fragment once its views
        // are unbound.
        EventBus.getDefault().unregister(this);
    }
}
