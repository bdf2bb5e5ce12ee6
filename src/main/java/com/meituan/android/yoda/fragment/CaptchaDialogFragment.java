/*
 * Runs the image captcha inside a dialog: onViewCreated wires the image, refresh, submit and close
 * controls and loads the first image. A submit goes through CaptchaHandler with this fragment as
 * its listener, so the service's answer comes back through onSuccess, onError or onFinish. These
 * either pass it to the launcher's callback and close the dialog, or, after a refusal the user can
 * retry, reset the input and load a new image. Every image load uses the request code and action
 * read in BaseDialogFragment.onCreate.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.errors.ErrorCodes;
import com.meituan.android.yoda.listener.VerifyCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.network.YodaNetworkHelper;
import com.meituan.android.yoda.presenter.CaptchaHandler;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CommonUtils2;

/**
 * Image captcha (verify type 1): shows the image the service issues for the request code, sends what the user reads from
 * it (CaptchaHandler), and on a refusal shows the service's message with a new image.
 */
public final class CaptchaDialogFragment extends BaseDialogFragment implements VerifyEventListener {

    private ImageView captchaImage;
    private EditText codeEditText;
    private TextView messageView;
    private View submitButton;

    public CaptchaDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the theme takes effect.
        setDialogStyle(0, R.style.YodaAlertDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_captcha, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        captchaImage = (ImageView) view.findViewById(R.id.yoda_captcha_image);
        codeEditText = (EditText) view.findViewById(R.id.yoda_captcha_editText);
        messageView = (TextView) view.findViewById(R.id.yoda_captcha_message);
        submitButton = view.findViewById(R.id.yoda_captcha_submit);
        captchaImage.setOnClickListener(CaptchaClickListener.create(this));
        view.findViewById(R.id.yoda_captcha_refresh).setOnClickListener(CaptchaRefreshClickListener.create(this));
        submitButton.setOnClickListener(CaptchaSubmitClickListener.create(this));
        view.findViewById(R.id.yoda_captcha_close).setOnClickListener(v -> closeDialog());
        fetchImage();
    }

    private void fetchImage() {
        YodaNetworkHelper.getInstance().fetchImage(encryptKey, token, new VerifyCallback<YodaNetworkHelper.ImageResult>() {
            @Override
            public void onSuccess(String requestCode, YodaNetworkHelper.ImageResult result) {
                // The answer can arrive after dismissal. isActive is false only while the dialog
                // is attached and its activity is alive, so views are touched only then.
                if (!isActive()) {
                    captchaImage.setImageBitmap(result.image);
                    // The text sent with the image becomes the content description; it is not put
                    // into the input.
                    captchaImage.setContentDescription(result.text);
                }
            }

            @Override
            public void onFailure(String requestCode, Error error) {
                if (!isActive()) {
                    messageView.setText(R.string.yoda_error_net);
                }
            }
        });
    }

    void onCaptchaClick(View view) {
        fetchImage();
    }

    void onRefreshClick(View view) {
        // Clears the old entry, since it belongs to the image being replaced.
        codeEditText.setText("");
        fetchImage();
    }

    void onSubmitClick(View view) {
        String code = codeEditText.getText().toString().trim();
        // Blank or whitespace-only input sends nothing.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Stays disabled until onError re-enables it after a refusal the user can retry, so one
        // image is not submitted twice.
        submitButton.setEnabled(false);
        new CaptchaHandler(getActivity(), this, code, token).submitCaptcha(encryptKey);
    }

    @Override
    public void onSuccess(String requestCode, String responseCode) {
        // dismissLoading checks isAdded, so a result that comes after detachment still reaches the
        // callback without touching the dialog.
        dismissLoading();
        if (callback != null) {
            callback.onSuccess(requestCode, responseCode);
        }
    }

    /**
     * A refusal the request can't go on after ends the verification; any other shows the message and a new image.
     */
    @Override
    public void onError(String requestCode, Error error) {
        if (isActive()) {
            return;
        }
        if (ErrorCodes.containsCode(error.code)) {
            CommonUtils2.showToast(getActivity(), error.message);
            dismissLoading();
            if (callback != null) {
                callback.onError(requestCode, error);
            }
            return;
        }
        messageView.setText(error.message);
        // The entry is cleared because the fetch below replaces the image it was read from.
        codeEditText.setText("");
        submitButton.setEnabled(true);
        fetchImage();
    }

    /**
     * The service asks for another verify type next.
     */
    @Override
    public void onFinish(String requestCode, int type, Bundle args) {
        dismissLoading();
        if (callback != null) {
            callback.onFinish(requestCode, type, args);
        }
    }

    @Override
    int getRequestCode() {
        return 1;
    }
}
