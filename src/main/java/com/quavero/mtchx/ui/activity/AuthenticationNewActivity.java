/*
 * Shows the user's identity-verification status. initData reads a "turnTag" extra, and only when
 * it equals "UserInfoActivity" does it take a parcelable UserInfo from the same extras.
 * updateVerifyStatus then shows the upload panel or the message panel according to the is_verfied
 * code. Without that tag userInfo stays null, so no panel is toggled and getPageId returns null.
 * updateVerifyStatus uses the views bound in initLayout, so ButterKnife.bind must have run before
 * it.
 */
package com.quavero.mtchx.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.UserInfo;
import com.quavero.mtchx.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 类描述：实名认证页
 *
 */

public class AuthenticationNewActivity extends BaseActivity
{


    //未审核中
    @BindView(R.id.rl_upload)
    RelativeLayout mRlUpload;
    @BindView(R.id.ll_check)
    LinearLayout mLlCheck;
    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.ll_msg)
    LinearLayout ll_msg;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    /**
     * Holds three entries in fixed order: identity front file id, identity other file id, driving
     * licence file id. A null id is stored as "" so each position keeps its meaning.
     */
    ArrayList<String> fileIds = new ArrayList<>();
    private UserInfo userInfo;
    /**
     * Stays "" when the intent has no extras, so the comparison in initData simply fails.
     */
    String turnTag;

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.activity_authentication_new);
        ButterKnife.bind(this);
        setTitleText("身份认证");
    }

    @Override
    protected void initData()
    {
        // Missing extras give "" instead of null, and the literal-first equals below is also
        // null-safe.
        turnTag = getIntent().getExtras() == null ? "" : getIntent().getExtras().getString("turnTag", "");
        if ("UserInfoActivity".equals(turnTag))
        {
            userInfo = getIntent().getExtras() == null ? null : (UserInfo) getIntent().getExtras().getParcelable("userInfo");
        }
        updateVerifyStatus();
    }

    @Override
    protected Activity getActivity()
    {
        return AuthenticationNewActivity.this;
    }

    private boolean isVerified()
    {
        // Code 2 is the same code that selects the review-passed image in updateVerifyStatus.
        return userInfo != null && userInfo.getIs_verfied() == 2;
    }

    @Override
    protected String getPageId()
    {
        // A page id is reported only for verified users. Every other case reports null.
        return isVerified() ? "c_rtldghus" : null;
    }

    private void updateVerifyStatus()
    {
        if (userInfo != null)
        {
            // Clearing before adding keeps exactly three entries if this runs again.
            fileIds.clear();
            fileIds.add(userInfo.getIdentity_positive_file_id() != null ? userInfo.getIdentity_positive_file_id() : "");
            fileIds.add(userInfo.getIdentity_other_file_id() != null ? userInfo.getIdentity_other_file_id() : "");
            fileIds.add(userInfo.getDrive_license_file_id() != null ? userInfo.getDrive_license_file_id() : "");
            // Codes 0 and 3 show the upload panel. Codes 1 and 2 show the message panel with
            // different images. Any other code leaves every panel's visibility unchanged.
            switch (userInfo.getIs_verfied())
            {
                case 0:
                case 3://重新上传
                    ll_msg.setVisibility(View.GONE);
                    mRlUpload.setVisibility(View.VISIBLE);
                    mLlCheck.setVisibility(View.GONE);

                    break;
                case 1://审核中
                    iv_img.setBackgroundResource(R.mipmap.tu_review);
                    mRlUpload.setVisibility(View.GONE);
                    mLlCheck.setVisibility(View.GONE);
                    ll_msg.setVisibility(View.VISIBLE);
                    // The text is replaced only when the message is non-empty; otherwise tv_msg
                    // keeps whatever text it already had.
                    if (userInfo.getVerifiedMessage() != null && !TextUtils.isEmpty(userInfo.getVerifiedMessage()))
                    {
                        tv_msg.setText(userInfo.getVerifiedMessage());
                    }
                    break;
                case 2://审核通过
                    iv_img.setBackgroundResource(R.mipmap.tu_reviewpass);
                    mRlUpload.setVisibility(View.GONE);
                    mLlCheck.setVisibility(View.GONE);
                    ll_msg.setVisibility(View.VISIBLE);
                    if (userInfo.getVerifiedMessage() != null && !TextUtils.isEmpty(userInfo.getVerifiedMessage()))
                    {
                        tv_msg.setText(userInfo.getVerifiedMessage());
                    }
                    break;
            }
        }
    }

}
