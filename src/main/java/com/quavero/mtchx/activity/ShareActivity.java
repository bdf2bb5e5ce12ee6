/*
 * Runs the invite screen. It fetches share details from the server, builds an invite link that
 * carries the current user id, renders that link as a QR code off the main thread, and writes a
 * hint text with the reward amounts shown in red. Tapping one of the five platform rows sends an
 * analytics event for four of them and opens a one-key share dialog for the chosen platform, using
 * the hint text and the invite link. shareUrl is set only when the server reply arrives, and it is
 * shared by the request callback, the QR task and share.
 */
package com.quavero.mtchx.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.result.ShareBean;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <p>邀请有礼</p>
 */
public class ShareActivity extends BaseActivity {
    @BindView(R.id.ll_wechat)
    LinearLayout mLlWeChat;
    @BindView(R.id.ll_wechat_moments)
    LinearLayout mLlWechatMoments;
    @BindView(R.id.ll_sina)
    LinearLayout mLlSina;
    @BindView(R.id.ll_qq)
    LinearLayout mLlQq;
    @BindView(R.id.ll_qzone)
    LinearLayout mLlQzone;
    @BindView(R.id.ll_share_hint)
    LinearLayout mLlShareHint;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.tv_hint)
    TextView mTvShareHint;
    /**
     * Stays empty until loadShareInfo succeeds, so a share tapped before then sends an empty link.
     */
    private String shareUrl = "";


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_share);
        // The views must be bound before mLlShareHint and bindClickListeners use them below.
        ButterKnife.bind(this);
        setTitleText("推荐有奖");
        setStatusBarColor(getResources().getColor(R.color.white));
        mLlShareHint.setVisibility(View.VISIBLE);
        bindClickListeners();

    }

    /**
     * 初始化初始点击监听
     */
    private void bindClickListeners() {
        // All five rows use the activity's onClick, which switches on the view id.
        mLlWeChat.setOnClickListener(this);
        mLlWechatMoments.setOnClickListener(this);
        mLlSina.setOnClickListener(this);
        mLlQq.setOnClickListener(this);
        mLlQzone.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadShareInfo();
    }

    private void loadShareInfo() {
        // The loading indicator is dismissed on both the success path and the error path.
        LoadingManager.getInstance().show(this);
        netHelper.getData(ServerApi.Api.GET_RECOMMAND_HTML_URL, null, new JsonCallback<ShareBean>(ShareBean.class) {
            @Override
            public void onSuccess(ShareBean shareBean, Call call, Response response) {
                handleShareInfo(shareBean, call, response);
            }

            public void handleShareInfo(ShareBean shareBean, Call call, Response response) {
                String regisFrom;
                if (shareBean != null) {
                    // Appends ?userId= and ServerApi.USER_ID to the server URL. generateQrCode
                    // reads this field, so it must be set before that call.
                    shareUrl = shareBean.getUrl() + "?userId=" + ServerApi.USER_ID;
                    generateQrCode();
                    String newUser = shareBean.getNewUserPrice() + "";
                    String oldUser = shareBean.getOldUserPrice() + "";
                    // An isRegistGive of 0 selects the first-order wording; any other value
                    // selects the registration wording.
                    if (0 == shareBean.getIsRegistGive()) {
                        regisFrom = "新用户首单结束\n新用户获得";
                    } else {
                        regisFrom = "新用户注册成功后\n新用户获得";
                    }
                    // The red span covers only the new-user amount. With the registration wording
                    // of 14 characters and an amount string of "10", it runs from 14 to 16.
                    SpannableStringBuilder ssb = new SpannableStringBuilder(regisFrom + newUser);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.red));
                    // 设置前景色
                    ssb.setSpan(fcs, regisFrom.length(), regisFrom.length() + newUser.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The second builder starts with the unit and the old-user label, which is 11
                    // characters, so an old-user amount of "5" is coloured from 11 to 12.
                    SpannableStringBuilder ssb1 = new SpannableStringBuilder("元优惠金额\n老用户获得" + oldUser);
                    ForegroundColorSpan fcs1 = new ForegroundColorSpan(getResources().getColor(R.color.red));
                    // 设置前景色
                    ssb1.setSpan(fcs1, "元优惠金额\n老用户获得".length(), "元优惠金额\n老用户获得".length() + oldUser.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Appending the second builder carries its span along; the trailing unit text
                    // is added without colour.
                    ssb.append(ssb1);
                    ssb.append("元优惠金额");
                    mTvShareHint.setText(ssb);
                }
                // Also reached when shareBean is null, in which case the link, QR code and hint
                // stay unchanged.
                LoadingManager.getInstance().dismiss(ShareActivity.this);
            }

            @Override
            public void onErrors(String code, String msg) {
                LoadingManager.getInstance().dismiss(ShareActivity.this);
            }
        });

    }


    private void generateQrCode() {
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Runs off the main thread: it decodes the logo and encodes shareUrl at 200 dp
                // converted to pixels, in the given blue, with the logo passed to the encoder.
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
                return QRCodeEncoder.syncEncodeQRCode(shareUrl,
                        cn.bingoogolapple.qrcode.core.BGAQRCodeUtil.dp2px(ShareActivity.this, 200.0F),
                        Color.parseColor("#2faeff"),
                        logo);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap means encoding failed, which is reported with a short toast
                // instead of an image.
                if (bitmap != null) {
                    mIvShare.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(ShareActivity.this, "生成二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        task.execute();

    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, and the switch then ignores any ids it does not
        // list.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_wechat://微信
                MobclickAgent.onEvent(this, "btn_sidebar_recommend_Wechat");
                // Each of these rows logs its own analytics event before opening the dialog; the
                // Weibo row calls share without one.
                share(Wechat.NAME);
                break;
            case R.id.ll_wechat_moments://朋友圈
                MobclickAgent.onEvent(this, "btn_sidebar_recommend_WechatMore");
                share(WechatMoments.NAME);
                break;
            case R.id.ll_sina://新浪微博
                share(SinaWeibo.NAME);
                break;
            case R.id.ll_qq://QQ
                MobclickAgent.onEvent(this, "btn_sidebar_recommend_QQ");
                share(QQ.NAME);
                break;
            case R.id.ll_qzone://QQ空间
                MobclickAgent.onEvent(this, "btn_sidebar_recommend_Qzone");
                share(QZone.NAME);
                break;
        }
    }

    public void share(String platname) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("老司机带你一起体验" + getString(R.string.app_name));
        // Only Weibo gets the link appended to the text; the other platforms receive it through
        // setUrl and setTitleUrl below.
        if (SinaWeibo.NAME.equals(platname)) {
            oks.setText(mTvShareHint.getText().toString().trim() + shareUrl);
        } else {
            oks.setText(mTvShareHint.getText().toString().trim());
        }
        oks.setImageUrl("http://images.carrental.example/car/images/ic_logo.png");
        oks.setUrl(shareUrl);
        oks.setTitleUrl(shareUrl);
        // appName
        oks.setSite(getString(R.string.app_name));
        // siteUrl
        oks.setSiteUrl(shareUrl);
        //指定分享的平台
        oks.setPlatform(platname);
        // Opens the share flow for the single platform set above.
        oks.show(this);
    }

}
