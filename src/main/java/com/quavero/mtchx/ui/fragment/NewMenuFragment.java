/*
 * Side-menu screen that shows the signed-in user's avatar, name and ID-verification state, opens
 * other screens from its rows, and reports each tap to analytics. Views are bound with ButterKnife
 * in onCreateView and released in onDestroyView, which also closes the EventBus subscription
 * opened in initView. User data comes from loadUserInfo, which runs once from loadData and again
 * on each "MENU" event, and is kept in userInfo; the authentication, wallet and profile taps need
 * it. Click listeners are attached only when a "MENU" event arrives, and all of them route to
 * onClick.
 */
package com.quavero.mtchx.ui.fragment;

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

import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.net.result.UserInfo;
import com.quavero.mtchx.ui.activity.AuthenticationNewActivity;
import com.quavero.mtchx.ui.activity.NewOrderActivity;
import com.quavero.mtchx.ui.activity.PrivilegeActivity;
import com.quavero.mtchx.ui.activity.SettingActivity;
import com.quavero.mtchx.ui.activity.TrafficViolationActivity;
import com.quavero.mtchx.ui.activity.UserInfoActivity;
import com.quavero.mtchx.ui.activity.WalletActivity;
import com.quavero.mtchx.ui.base.BaseFragment;
import com.quavero.mtchx.ui.view.CircleImageView;
import com.quavero.mtchx.utils.CommonUtils;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.smartcar.component.passport.UserCenterConfig;
import com.meituan.smartcar.ui.activity.CouponListActivity;
import com.meituan.smartcar.ui.activity.IdCardAuthActivity;
import com.meituan.smartcar.ui.activity.ProtocolActivity;
import com.meituan.smartcar.ui.activity.RecommendedAwardActivity;
import com.meituan.smartcar.ui.activity.SuggestionsActivity;
import com.meituan.smartcar.utils.ImageLoader;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;



/**
 * The rows pass this to setOnClickListener, so the fragment is their click listener through its
 * base class, and onClick below receives every tap.
 */
public class NewMenuFragment extends BaseFragment {

    @BindView(R.id.iv_my_portrait)
    CircleImageView mIvMyPortrait;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_ID_certification)
    TextView mTvIDCertification;
    @BindView(R.id.ll_order)
    LinearLayout mLlOrder;
    @BindView(R.id.ll_purse)
    LinearLayout mLlPurse;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BindView(R.id.ll_authenticate)
    LinearLayout mLlAuthenticate;
    @BindView(R.id.ll_violate_regulations)
    LinearLayout mLlViolateRegulations;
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


    /**
     * Holds the last server reply from loadUserInfo and is overwritten by each reply, even a null
     * one. While it is null, the authentication, wallet and profile taps do nothing.
     */
    private UserInfo userInfo;
    /**
     * Generated in onCreate and used by reportPageView both to register the page info and to write
     * the page view. A call before onCreate would pass null.
     */
    private String pageKey;
    /**
     * Number passed to the user-guide page. loadData sets it to the string resource, and
     * refreshServicePhone then replaces it with ServerApi.mobile when that is non-empty.
     */
    private String servicePhone;
    /**
     * Returned by ButterKnife.bind in onCreateView. onDestroyView unbinds it, which sets the bound
     * view fields back to null.
     */
    Unbinder unbinder;

    /**
     * Only a "MENU" event calls this, so the rows ignore taps until the first such event. A
     * repeated event replaces each listener with the same one, which does no harm.
     */
    private void bindClickListeners() {
        mLlOrder.setOnClickListener(this);
        mLlPurse.setOnClickListener(this);
        mLlAuthenticate.setOnClickListener(this);
        mLlViolateRegulations.setOnClickListener(this);
        mLlConnectService.setOnClickListener(this);
        mLlSetting.setOnClickListener(this);
        mTvUserGuide.setOnClickListener(this);
        mTvShareApp.setOnClickListener(this);
        mTvPrivilege.setOnClickListener(this);
        mLlMine.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
    }

    /**
     * An empty or null server number keeps the current value. For example, if ServerApi.mobile is
     * "", the resource default from loadData stays.
     */
    public void refreshServicePhone() {
        if (!TextUtils.isEmpty(ServerApi.mobile)) {
            servicePhone = ServerApi.mobile;
        }
    }
    /**
     * Requests the profile with the stored user id and token. The reply is handled asynchronously
     * by the callback below. goLogin only affects an expired session: true logs out and opens
     * login, false only logs out.
     */
    private void loadUserInfo(final boolean goLogin) {
        UserRequest userRequest = new UserRequest(ServerApi.userId, ServerApi.token);

        netManager.getData(ServerApi.Api.GET_USER_INFO, userRequest, new JsonCallback(UserInfo.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleUserInfo((UserInfo) o, call, response);
            }

            @Override
            public void onErrors(String errcode, String msg) {
            }

            public void handleUserInfo(UserInfo o, Call call, Response response) {

                // The reply may arrive after the host activity has started finishing, so the
                // header views are not touched then.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
               // The avatar and name come from the locally signed-in UserCenter user. Only the
               // verification status and sex come from the server reply.
               User user = UserCenter.getInstance(getActivity().getApplicationContext()).getUser();
                userInfo = o;
                if (o != null) {
                    int i = userInfo.getIs_verfied();
                    updateCertificationView(i);
                    // avatar type 255 means the account has its own avatar image
                    if (user != null && user.avatartype == 255) {
                        ImageLoader.loadImage(mIvMyPortrait, user.avatarurl);
                    } else {
                        // Without an own avatar, sex "2" picks the alternative default picture.
                        // Any other value, including null, picks the standard one.
                        if ("2".equals(o.getSex())) {
                            mIvMyPortrait.setImageResource(R.mipmap.bg_default_profile_g);
                        } else {
                            mIvMyPortrait.setImageResource(R.mipmap.bg_default_profile_new);
                        }
                    }
                    // The name is blank when UserCenter has no signed-in user.
                    mTvName.setText(user != null ? user.username : "");
                }
            }

            @Override
            public void loginOutDate() {
                // Runs the base expired-session handling before clearing the application's login
                // state.
                super.loginOutDate();
                application.logout();
                if (goLogin) {
                    if (activity != null) {
                        UserCenterConfig.getInstance().startLogin(activity);
                    }
                }
            }

        });
    }


    // Shows the ID verification state as text and icon
    private void updateCertificationView(int status) {
        // Statuses 0 to 4 each set their own text, and 0, 3 and 4 share one icon. Any other value
        // leaves the text and icon unchanged. setBounds is needed because setCompoundDrawables
        // draws with the drawable's current bounds rather than its intrinsic size.
        switch (status) {
            case 1:
                mTvIDCertification.setText(R.string.str_vertification);
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_profile_i);
                if (null != drawable) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                mTvIDCertification.setCompoundDrawables(drawable, null, null, null);
                break;
            case 0:
                mTvIDCertification.setText(R.string.str_unauthencation);
                Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_profile_w);
                if (null != drawable2) {
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                }
                mTvIDCertification.setCompoundDrawables(drawable2, null, null, null);
                break;
            case 2:
                mTvIDCertification.setText(R.string.str_authencation);
                Drawable drawable3 = getResources().getDrawable(R.mipmap.ic_profile_r);
                if (null != drawable3) {
                    drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                }
                mTvIDCertification.setCompoundDrawables(drawable3, null, null, null);
                break;
            case 3:
                mTvIDCertification.setText(R.string.str_vertification_failed);
                Drawable drawable4 = getResources().getDrawable(R.mipmap.ic_profile_w);
                if (null != drawable4) {
                    drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                }
                mTvIDCertification.setCompoundDrawables(drawable4, null, null, null);
                break;
            case 4:
                mTvIDCertification.setText(R.string.str_vertification_out_date);
                Drawable drawable5 = getResources().getDrawable(R.mipmap.ic_profile_w);
                if (null != drawable5) {
                    drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());
                }
                mTvIDCertification.setCompoundDrawables(drawable5, null, null, null);
                break;
        }
    }

    /**
     * Statuses 0, 3 and 4 open the ID-card authentication screen. Statuses 1 and 2 open
     * AuthenticationNewActivity with the same tag and user info. Nothing happens for any other
     * status, or when userInfo is still null, for example on a tap before loadUserInfo returns.
     */
    private void openAuthentication() {
        if (null != userInfo) {
            switch (userInfo.getIs_verfied()) {
                case 0:
                case 3:
                case 4:
                    IdCardAuthActivity.start(getActivity());
                    break;
                case 1:
                    Bundle bundleAuthing = new Bundle();
                    bundleAuthing.putString("turnTag", "UserInfoActivity");
                    bundleAuthing.putParcelable("userInfo", userInfo);
                    openActivityWithBundle(AuthenticationNewActivity.class, bundleAuthing);
                    break;
                case 2:
                    Bundle bundle = new Bundle();
                    bundle.putString("turnTag", "UserInfoActivity");
                    bundle.putParcelable("userInfo", userInfo);
                    openActivityWithBundle(AuthenticationNewActivity.class, bundle);

                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_order:
                openActivity(NewOrderActivity.class);
                CommonUtils.UmengMap(getActivity(), "btn_sidebar_order", "userid", ServerApi.userId);
                StatisticsReporter.reportModelClick(this, "b_jgafmdw6", "c_j1cjpv81");
                break;
            case R.id.ll_purse:
                CommonUtils.UmengMap(getActivity(), "btn_sidear_wallet", "userid", ServerApi.userId);
                // The wallet opens only once user info has loaded, but the tap is reported either
                // way.
                if (null != userInfo) {
                    WalletActivity.start(getContext());

                }
                StatisticsReporter.reportModelClick(this, "b_7l0bv3s6", "c_j1cjpv81");
                break;
            case R.id.ll_coupon:
                openActivity(CouponListActivity.class);
                StatisticsReporter.reportModelClick(this, "b_3k192rpy", "c_j1cjpv81");
                break;
            case R.id.ll_authenticate:
                openAuthentication();
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_auth");
                StatisticsReporter.reportModelClick(this, "b_ziixj4mc", "c_j1cjpv81");

                break;
            case R.id.ll_violate_regulations:
                openActivity(TrafficViolationActivity.class);
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_violationRecord");
                StatisticsReporter.reportModelClick(this, "b_nfojpy7o", "c_j1cjpv81");

                break;
            case R.id.ll_connect_service:
                openActivity(SuggestionsActivity.class);
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_contactCustomerService");
                StatisticsReporter.reportModelClick(this, "b_unzivvly", "c_j1cjpv81");
                break;
            case R.id.ll_setting:
                openActivity(SettingActivity.class);
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_systemSettings");
                StatisticsReporter.reportModelClick(this, "b_jx9cmenw", "c_j1cjpv81");
                break;
            case R.id.tv_user_guide:
                refreshServicePhone();
                // Without both a user id and a token, the tap is dropped entirely, including both
                // analytics calls, because the guide address carries both values.
                if (TextUtils.isEmpty(ServerApi.userId) || TextUtils.isEmpty(ServerApi.token)) {
                    return;
                }
                // Relative page path with the service phone, user id and token appended as query
                // parameters. The values are concatenated as they are, without URL encoding.
                String url = "web/userGuide/index.html?partner=1000001" + "&version=1.0.220&servicePhone=" + servicePhone + "&userId=" + ServerApi.userId + "&token=" + ServerApi.token;
                ProtocolActivity.startWithTitleOption(activity, url, true);
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_guide");
                StatisticsReporter.reportModelClick(this, "b_qqw2sjow", "c_j1cjpv81");

                break;
            case R.id.tv_share_app:
                Map<String, Object> m1 = new HashMap<>();
                m1.put("ad_id", "0");
                // The share and privilege rows both report this same event key, told apart by
                // ad_id ("0" here, "1" below), and each also reports its own click event.
                StatisticsReporter.reportModelClick(this, "b_c5lq9yox", m1, "c_j1cjpv81");

                RecommendedAwardActivity.start(getContext());
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_recommend");
                StatisticsReporter.reportModelClick(this, "b_6w4hvt6p", "c_j1cjpv81");
                break;

            case R.id.tv_privilege:
                Map<String, Object> m2 = new HashMap<>();
                m2.put("ad_id", "1");
                StatisticsReporter.reportModelClick(this, "b_c5lq9yox", m2, "c_j1cjpv81");
                PrivilegeActivity.start(getContext());
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_coupon");
                StatisticsReporter.reportModelClick(this, "b_s08qjis5", "c_j1cjpv81");
                break;
            case R.id.ll_mine:
                // The profile screen opens only with loaded user info, which is passed to it as a
                // parcelable.
                if (null != userInfo) {
                    CommonUtils.UmengMap(getActivity(), "user_data", "userid", ServerApi.userId);
                    Bundle bundle3 = new Bundle();
                    bundle3.putParcelable("userInfo", userInfo);
                    openActivityWithBundle(UserInfoActivity.class, bundle3);
                }
                StatisticsReporter.reportModelClick(this, "b_rnnblsxd", "c_j1cjpv81");
                break;
        }
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.fragment_new_menu;
    }

    /**
     * EventBus delivers every posted MessageEvent here on the main thread. Tags other than the two
     * below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void depositStart(MessageEvent event) {
        switch (event.getTag()) {
            case "DepositActivity_start":
                // Answers the request by posting the current userInfo, which may be null, under a
                // different tag.
                EventBus.getDefault().post(new MessageEvent("userInfoActivity_UserInfo", userInfo));
                break;
            case "MENU":
                // Attaches the click listeners and, for a signed-in user, reloads the profile with
                // goLogin true, so an expired session sends the user to login.
                bindClickListeners();
                if (!TextUtils.isEmpty(ServerApi.userId)) {
                    loadUserInfo(true);
                }

                break;
        }
    }


    @Override
    protected void initView() {
        super.initView();
        // Must stay paired with the unregister in onDestroyView, because EventBus throws when the
        // same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        // Fetches with goLogin false, so an expired session found here only logs out and does not
        // open login.
        if (!TextUtils.isEmpty(ServerApi.userId)) {
            loadUserInfo(false);
        }
        // The resource number is applied first so that a non-empty server number set by
        // refreshServicePhone takes precedence.
        servicePhone = getResources().getString(R.string.phone_number);
        refreshServicePhone();
    }

    public void reportPageView() {
        // The page key is registered with the page id before the page view is written with the
        // same pair.
        Statistics.addPageInfo(pageKey, "c_j1cjpv81");
        Statistics.getChannel().writePageView(pageKey, "c_j1cjpv81", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Generated once per fragment instance and reused for every page-view report.
        pageKey = AppUtil.generatePageInfoKey(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the inflated layout. They are null before this call, so
        // bindClickListeners and loadUserInfo's callback depend on it having run.
        unbinder = ButterKnife.bind(this, parentView);
        return parentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null. A second unbind throws, so this must stay paired
        // with the single bind in onCreateView.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


}
