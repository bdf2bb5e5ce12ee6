/*
 * Confirms a phone login with a code sent through SendCodeUtils and, on a match, stores the login
 * in the process-wide ServerApi fields and in shared preferences. initData reads phone, password,
 * user id and token from the intent and requests a code of type "2". The confirm button stays
 * disabled until more than three characters are typed. A match broadcasts a home refresh and then
 * either closes the whole activity stack or opens MainActivity.
 */
package com.quavero.mtchx.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.util.ActivityStack;
import com.garsanex.utils.EditorCompat;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.utils.SendCodeUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;

import org.apache.commons.codec.digest.DigestUtils;

public class VerificationPhoneActivity extends BaseActivity {

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    private String phone;
    private String password;
    private String userId;
    private String token;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_verification_phone);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_verification));
        setToolbarBackground(getResources().getColor(R.color.white));

        initInputListeners();
    }

    private void initInputListeners() {
        btnConfirm.setOnClickListener(this);
        // The disabled state is not clickable plus the gray background; the watcher below always
        // changes both together.
        btnConfirm.setClickable(false);
        btnConfirm.setBackgroundResource(R.color.btn_background);
        // 输入超过3位时才可确认
        etCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Four or more characters enable the button: "1234" enables it, and deleting back
                // to "123" disables it again.
                if (length > 3) {
                    btnConfirm.setClickable(true);
                    btnConfirm.setBackgroundResource(R.color.master_color);
                } else {
                    btnConfirm.setClickable(false);
                    btnConfirm.setBackgroundResource(R.color.btn_background);

                }
            }

        });
    }

    @Override
    protected void initData() {
        // getExtras() must return a bundle, so callers have to pass extras; any missing key falls
        // back to an empty string.
        phone = getIntent().getExtras().getString("phone", "");
        password = getIntent().getExtras().getString("password", "");
        userId = getIntent().getExtras().getString("user_id", "");
        token = getIntent().getExtras().getString("token", "");
        SendCodeUtils.sendCode(this, mNetManager, phone, "2");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The typed code is trimmed, hashed to lowercase MD5 hex and compared with
                // AppConfig.verifyCodeMd5. The login is stored only on an exact match.
                if (DigestUtils.md5Hex(etCode.getText().toString().trim()).equals(AppConfig.verifyCodeMd5)) {
                    // The ServerApi statics are set first because later requests, such as those in
                    // UserInfoActivity, read USER_ID and TOKEN from there; the same values are
                    // then written to preferences.
                    ServerApi.USER_PHONE = phone;
                    ServerApi.USER_PASSWORD = password;
                    ServerApi.USER_ID = userId;
                    ServerApi.TOKEN = token;

                    SharedPreferencesUtils.put(this, "user_id", userId);
                    SharedPreferencesUtils.put(this, "token", token);
                    SharedPreferencesUtils.put(this, "phone", phone);
                    SharedPreferencesUtils.put(this, "password", password);

                    Intent intent1 = new Intent();
                    intent1.setAction(AppConfig.ACTION_REFRESH_HOME);
                    intent1.putExtra("refreshHome", true);//刷新我的页面
                    sendBroadcast(intent1);

                    // 如果此次是从地图“寻车 -停车”页面打开，完成后关闭此次打开的所有页面
                    if (sp.getBoolean("isMapFindCar", false)) {
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putBoolean("isMapFindCar", false);
                        EditorCompat.apply(edit);
                        ActivityStack.getInstance().finishAll(this);
                    } else {
                        startActivity(MainActivity.class);

                    }
                } else {
                    ToastUtils.show(this, getString(R.string.str_inputagain));
                    // Clearing the field drops its length below four, which disables the button
                    // again through the watcher.
                    etCode.setText("");
                }
                break;
        }
    }
}
