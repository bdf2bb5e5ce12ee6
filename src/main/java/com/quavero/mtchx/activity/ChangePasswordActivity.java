/*
 * Lets a user change their password. As the three fields are typed, text watchers show a match
 * reminder and enable the button only when every field has more than five characters and the two
 * new entries match. A click checks the match again, then sends MD5 hashes of the old and new
 * passwords with the user id and token. On success it stores the new hash in memory and
 * preferences, then closes this screen and SettingActivity. A loading dialog appears only if the
 * request takes more than one second, which the loadingShown flag coordinates.
 */
package com.quavero.mtchx.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.util.ActivityStack;
import com.garsanex.braretix.util.LoadingManager;
import com.quavero.mtchx.ui.activity.SettingActivity;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.ModifyPSDRequest;
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.et_psd_old)
    EditText etPsdOld;
    @BindView(R.id.et_psd_new)
    EditText etPsdNew;
    @BindView(R.id.et_new_psd_again)
    EditText etNewPsdAgain;
    @BindView(R.id.btn_change)
    Button btnChange;
    @BindView(R.id.reminder_tv2)
    TextView reminderTv;
    @BindView(R.id.reminder_iv2)
    ImageView reminderIv;
    @BindView(R.id.ll_reminder2)
    LinearLayout llReminder;

    /**
     * Shared by the delayed runnable and both callbacks. It starts true so the dialog can appear
     * after one second; a reply that arrives sooner sets it false, so the pending runnable shows
     * nothing.
     */
    private boolean loadingShown = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_password);
        // Binding has to come after setContentView and before setupListeners, because the
        // listeners are attached to the bound fields.
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_change));
        setToolbarBackground(getResources().getColor(R.color.white));
        setupListeners();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_change:
                //第一次输入新密码和第二次输入的新密码是否一致
                if (etPsdNew.getText().toString().trim().equals(etNewPsdAgain.getText().toString().trim())) {
                    submitNewPassword();
                } else {
                    ToastUtils.show(this, getResources().getString(R.string.input_again));
                    // Clearing both entries fires their watchers with length 0, which hides the
                    // reminder and disables the button.
                    etPsdNew.setText("");
                    etNewPsdAgain.setText("");
                }
                break;
        }
    }

    /**
     * 修改密码
     */
    private void submitNewPassword() {
        // The start time lets the callbacks tell whether the one-second delayed dialog has already
        // been shown.
        final long startTime = System.currentTimeMillis();
        // A Handler made without a looper uses the calling thread's looper; onClick runs on the
        // main thread, so the dialog is shown there.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (loadingShown)
                    LoadingManager.getInstance().show(ChangePasswordActivity.this);
            }
        }, 1000);
        // The new password is read from the confirmation field; its hash goes in the request, and
        // the old password is hashed the same way.
        ModifyPSDRequest request = new ModifyPSDRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                DigestUtils.md5Hex(etPsdOld.getText().toString()),
                DigestUtils.md5Hex(etNewPsdAgain.getText().toString()));
        mNetManager.getData(ServerApi.Api.CHANGE_PASSWORD, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                // Example: a reply at 400 ms sets loadingShown to false, so the runnable due at
                // 1000 ms shows nothing. A reply at 1500 ms finds the dialog showing and dismisses
                // it.
                if (System.currentTimeMillis() - startTime < 1000) {
                    loadingShown = false;
                } else {
                    LoadingManager.getInstance().dismiss(ChangePasswordActivity.this);
                }
                CommonUtils.UmengMap(ChangePasswordActivity.this, "btn_sidebar_systemSettings_modifypwd_confirm", "userid", ServerApi.USER_ID);
                ToastUtils.show(ChangePasswordActivity.this, "修改密码成功");
                // The hash in ServerApi and the one in preferences are updated together, so both
                // hold the new value.
                ServerApi.USER_PASSWORD = DigestUtils.md5Hex(etNewPsdAgain.getText().toString());
                SharedPreferencesUtils.put(ChangePasswordActivity.this, AppConfig.KEY_USER_PASSWORD, ServerApi.USER_PASSWORD);
                ActivityStack.getInstance().finishActivity(ChangePasswordActivity.this);
                // Both this screen and the settings screen are finished after a successful change.
                ActivityStack.getInstance().finishActivityOfClass(SettingActivity.class);
            }

            @Override
            public void onErrors(String code, String msg) {
                // Same one-second rule as onSuccess. On failure the screen stays open with the
                // entries kept, and the server's message is shown.
                if (System.currentTimeMillis() - startTime < 1000) {
                    loadingShown = false;
                } else {
                    LoadingManager.getInstance().dismiss(ChangePasswordActivity.this);
                }
                ToastUtils.show(ChangePasswordActivity.this, msg);
            }
        });
    }

    /**
     * 对输入的新密码进行验证
     */
    private void setupListeners() {
        // The text fields share the activity's onClick, but its switch only acts on btn_change.
        etPsdOld.setOnClickListener(this);
        etPsdNew.setOnClickListener(this);
        etNewPsdAgain.setOnClickListener(this);
        btnChange.setOnClickListener(this);
        // The button starts disabled with the grey background. Throughout, clickability and
        // background colour always change together.
        btnChange.setClickable(false);
        btnChange.setBackgroundResource(R.color.btn_background);
        etPsdOld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables the button only when all three fields exceed five characters: lengths 6,
                // 6, 6 enable it, and 5, 6, 6 disable it. This watcher does not check whether the
                // new entries match.
                if (editable.length() > 5 && etPsdNew.getText().length() > 5 && etNewPsdAgain.getText().length() > 5) {
                    btnChange.setClickable(true);
                    btnChange.setBackgroundResource(R.color.master_color);
                } else {
                    btnChange.setClickable(false);
                    btnChange.setBackgroundResource(R.color.btn_background);
                }
            }
        });
        etPsdNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 5) {
                    // If the confirmation field has five characters or fewer, nothing changes
                    // here: the reminder and the button keep their earlier state.
                    if (etNewPsdAgain.getText().length() > 5) {
                        // Matching trimmed entries show the green reminder, but the button is
                        // enabled only if the old password also exceeds five characters.
                        if (editable.toString().trim().equals(etNewPsdAgain.getText().toString().trim())) {
                            reminderTv.setText(getResources().getString(R.string.correct));
                            reminderTv.setTextColor(getResources().getColor(R.color.green));
                            reminderIv.setImageResource(R.mipmap.ic_lock_r);
                            llReminder.setVisibility(View.VISIBLE);
                            if (etPsdOld.getText().length() > 5 && etNewPsdAgain.getText().length() > 5) {
                                btnChange.setClickable(true);
                                btnChange.setBackgroundResource(R.color.master_color);
                            } else {
                                btnChange.setClickable(false);
                                btnChange.setBackgroundResource(R.color.btn_background);
                            }
                        } else {
                            // A mismatch shows the red reminder and disables the button, whatever
                            // the other fields hold.
                            reminderTv.setText(getResources().getString(R.string.input_again));
                            reminderTv.setTextColor(getResources().getColor(R.color.red));
                            reminderIv.setImageResource(R.mipmap.ic_lock_w);
                            llReminder.setVisibility(View.VISIBLE);
                            btnChange.setClickable(false);
                            btnChange.setBackgroundResource(R.color.btn_background);
                        }
                    }

                } else {
                    // Five characters or fewer hides the reminder and disables the button.
                    llReminder.setVisibility(View.GONE);
                    btnChange.setClickable(false);
                    btnChange.setBackgroundResource(R.color.btn_background);
                }
            }
        });
        etNewPsdAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the new-password watcher, except it compares as soon as its own text
                // exceeds five characters. If the first entry is shorter, the two differ and the
                // red reminder shows.
                if (editable.length() > 5) {
                    if (editable.toString().trim().equals(etPsdNew.getText().toString().trim())) {
                        reminderTv.setText(getResources().getString(R.string.correct));
                        reminderTv.setTextColor(getResources().getColor(R.color.green));
                        reminderIv.setImageResource(R.mipmap.ic_lock_r);
                        llReminder.setVisibility(View.VISIBLE);
                        // The confirmation field is already known to exceed five characters, so
                        // only the old and first new entries are checked.
                        if (etPsdOld.getText().length() > 5 && etPsdNew.getText().length() > 5) {
                            btnChange.setClickable(true);
                            btnChange.setBackgroundResource(R.color.master_color);
                        } else {
                            btnChange.setClickable(false);
                            btnChange.setBackgroundResource(R.color.btn_background);
                        }
                    } else {
                        reminderTv.setText(getResources().getString(R.string.input_again));
                        reminderTv.setTextColor(getResources().getColor(R.color.red));
                        reminderIv.setImageResource(R.mipmap.ic_lock_w);
                        llReminder.setVisibility(View.VISIBLE);
                        btnChange.setClickable(false);
                        btnChange.setBackgroundResource(R.color.btn_background);
                    }
                } else {
                    // Shortening the confirmation to five characters or fewer hides the reminder
                    // and disables the button.
                    llReminder.setVisibility(View.GONE);
                    btnChange.setClickable(false);
                    btnChange.setBackgroundResource(R.color.btn_background);
                }
            }
        });
    }
}
