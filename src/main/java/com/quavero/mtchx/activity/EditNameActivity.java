/*
 * Lets the user edit their nickname, saves it on the server, then returns it to the caller.
 * initView asks for the soft keyboard after a short delay, and initData fills the field from the
 * "nickName" extra. The save click rejects text that is blank or holds characters outside the
 * accepted set, then submitName posts it. A loading dialog is delayed by 1000 ms, and the shared
 * loadingShown flag keeps fast replies from showing it at all. On success the trimmed name goes
 * back under "nickName" with RESULT_OK.
 */
package com.quavero.mtchx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.EditNameRequest;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class EditNameActivity extends BaseActivity {

    @BindView(R.id.et_nickname)
    EditText etNickname;

    private String originalNickname = "";

    /**
     * Cleared when a reply comes within 1000 ms, so the delayed task skips the dialog; nothing
     * sets it back to true.
     */
    private boolean loadingShown = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_name);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_edit_nickname));
        setToolbarBackground(getResources().getColor(R.color.white));
        setToolbarRightTv(getString(R.string.str_save));
        // java.util.Timer runs the task on its own thread 200 ms later, so the keyboard is
        // requested only after initView has finished.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etNickname.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etNickname, 0);
            }

        };
        timer.schedule(task, 200);
    }

    /**
     * 判断字符串中是否包含特殊字符
     * @return true 包含  false 不包含
     */
    private  boolean hasInvalidChar(String str) {
        // Returns true at the first character that fails isValidChar; an empty string gives false.
        int l = str.length();
        for (int i = 0; i < l; i++) {
            if (!isValidChar(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private  boolean isValidChar(char c) {
        // Accepts NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. A char is at most 0xFFFF, so
        // the last range never matches and any surrogate half fails. An emoji such as U+1F600,
        // stored as 0xD83D 0xDE00, therefore makes hasInvalidChar return true.
        return (0x0  == c) || (0x9  == c) || (0xA == c) || (0xD == c) || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD)) || ((c >= 0x10000) && (c <= 0x10FFFF));
    }

    @Override
    protected void initData() {
        // getExtras() must be non-null; a missing key gives "".
        originalNickname = getIntent().getExtras().getString("nickName","");
        etNickname.setText(originalNickname);
        // The cursor goes to the trimmed length, so for "Tom  " it lands at 3, before the trailing
        // spaces.
        etNickname.setSelection(originalNickname.trim().length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_right:
                // Text that is empty after trimming shows a toast, and no request is sent.
                if (TextUtils.isEmpty(etNickname.getText().toString().trim())){
                    ToastUtils.show(this,getString(R.string.str_name_check));
                    return;
                }
                if (hasInvalidChar(etNickname.getText().toString().trim())){
                    ToastUtils.show(this,"昵称不能包含特殊字符");
                    return;
                }

                submitName();
                break;
        }
    }

    private void submitName() {
        // Compared with the reply time to know whether the 1000 ms dialog task has already run.
        final long startTime = System.currentTimeMillis();
        // The Handler is tied to the thread that handles the click, so the dialog is shown on that
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingShown){
                    LoadingManager.getInstance().showLoading(EditNameActivity.this);
                }
            }
        },1000);
        EditNameRequest request = new EditNameRequest(ServerApi.USER_ID,ServerApi.TOKEN,etNickname.getText().toString().trim());
        mNetManager.getData(ServerApi.Api.UPDATE_USER_INFO, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                // Example: a reply at 400 ms sets loadingShown false, so the task at 1000 ms skips
                // the dialog. A reply at 1500 ms finds the dialog already shown and dismisses it.
                if (System.currentTimeMillis() - startTime < 1000) {
                    loadingShown = false;
                }else {
                    LoadingManager.getInstance().dismissLoading(EditNameActivity.this);
                }

                // Returns what the field holds now, trimmed, and finishes the screen.
                Intent intent = new Intent();
                intent.putExtra("nickName",etNickname.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onErrors(String code, String message) {
                // On error the screen stays open; only the dialog state is handled here.
                if (System.currentTimeMillis() - startTime < 1000) {
                    loadingShown = false;
                }else {
                    LoadingManager.getInstance().dismissLoading(EditNameActivity.this);
                }
            }

            @Override
            public void onMessage(String message, String o) {
                super.onMessage(message, o);
                // The toast shows the second argument, o, not message.
                ToastUtils.show(EditNameActivity.this,o);
            }
        });
    }
}
