/*
 * Collects a six-slot, star-masked code and submits it under "payhash" through verify. The input
 * callback enables the next button when it reports true and moves focus onto it. A failed verify
 * that handleError does not consume clears the input, disables the button and refocuses the input.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextInputView;

import java.util.HashMap;

public final class PwdFragment extends BaseFragment {
    private BaseButton nextButton;
    private TextInputView inputView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments carrying "request_code", because getArguments() is dereferenced
        // directly.
        requestCode = getArguments().getString("request_code");

        // 仅在没有父 fragment 时保留实例
        if (getParentFragment() == null) {
            // Android's fragment manager rejects retained instances for nested fragments, hence
            // the parent check.
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_pwd, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nextButton = (BaseButton) view.findViewById(R.id.yoda_pwd_btn_next);
        setViewBid(nextButton, "b_2zo66yoa");
        nextButton.setOnClickListener(this::onNextClicked);

        inputView = (TextInputView) view.findViewById(R.id.yoda_pwd_textInputView);
        setViewBid(inputView, "b_ydwuc8q0");
        inputView.setSlotCount(6)
                .enableStarMode()
                .requestRelayout()
                .showCursor()
                .setAutoComplete(true)
                .setInputCallback(this::setNextEnabled);

        initChooseOtherType(view, R.id.yoda_pwd_choose_other_type, "b_eidl1in8", null);

        // Focus is requested after a 200 ms delay rather than immediately.
        postDelayed(this::focusInput, 200L);
    }

    @Override
    protected int getPageType() {
        return 0;
    }

    @Override
    int getType() {
        return 18;
    }

    @Override
    String getCid() {
        return "c_gw10k5yb";
    }

    private void onNextClicked(View view) {
        submitPassword();
    }

    /**
     * Boxed because it is used as the input view's callback. Enabling also moves focus to the
     * button.
     */
    private void setNextEnabled(Boolean enabled) {
        setButtonEnabled(nextButton, enabled);

        if (enabled) {
            nextButton.requestFocus();
        }
    }

    /**
     * The button is disabled until a callback arrives. onStart, onFinish and onCancel re-enable
     * it, while onSuccess leaves it disabled.
     */
    private void submitPassword() {
        showProgress();
        setButtonEnabled(nextButton, false);

        HashMap<String, String> params = new HashMap<>();
        String input = inputView.getFullStr();
        params.put("payhash", input);
        verify(params, new VerifyEventListener() {
            @Override
            public void onStart(String requestCode, int showType, Bundle extras) {
                hideProgress();
                if (eventListener != null) {
                    eventListener.onStart(requestCode, showType, extras);
                }
                setButtonEnabled(nextButton, true);
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideProgress();
                if (!handleError(requestCode, error, true)) {
                    //验证失败，重新输入
                    setButtonEnabled(nextButton, false);
                    resetInput();
                    inputView.requestFocus();
                }
            }

            @Override
            public void onSuccess(String requestCode, String tokenKey) {
                hideProgress();
                if (eventListener != null) {
                    eventListener.onSuccess(requestCode, tokenKey);
                }
            }

            @Override
            public void onFinish(String requestCode, int showType, Bundle extra) {
                hideProgress();
                if (eventListener != null) {
                    eventListener.onFinish(requestCode, showType, extra);
                }
                setButtonEnabled(nextButton, true);
            }

            @Override
            public void onCancel(String requestCode) {
                hideProgress();
                setButtonEnabled(nextButton, true);
            }
        });
    }

    /**
     * Clearing the input makes the user enter all six slots again before the button is enabled.
     */
    private void resetInput() {
        inputView.clearInput();
        setButtonEnabled(nextButton, false);
    }

    final void focusInput() {
        inputView.requestFocus();
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            inputView.clearInput();
        }

    }

    @Override
    void release() {
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
        }

        if (inputView != null) {
            inputView.dismissKeyboard();
        }
    }

}
