/*
 * Runs a verification page where the user types an eight-character birthday and submits it.
 * onViewCreated wires the edit text, the clear view and the next button, requests page info, and
 * focuses the field after a 300 ms delay. Each text change runs updateViews, which shows the clear
 * view when there is text and enables next only at exactly eight characters, unless inputDisabled
 * is set. submit sends the text under "birthday" through verify and locks input until a listener
 * callback unlocks it. Outcomes are forwarded to eventCallback when it is set.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.listener.VerifyCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.UiUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;

import java.util.HashMap;

public class CompleteBirthdayFragment extends BaseFragment {

    private BaseEditText editText;
    private View clearView;
    private BaseButton nextButton;
    /**
     * Set while a submission is pending, so updateViews leaves the clear view and next button as
     * setInputEnabled left them.
     */
    private boolean inputDisabled = false;

    void onSubmitClick(View view) {
        submit();
    }

    private void onClearClick(View view) {
        // Emptying the field fires afterTextChanged, so updateViews then hides this clear view and
        // disables next.
        editText.setText("");
    }

    @Override
    protected int getPageFlag(){
        return 0;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_completebirthday, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editText = (BaseEditText) view.findViewById(R.id.yoda_completebirthday_editText);
        registerBid(editText, "b_e6zw369p");
        clearView = view.findViewById(R.id.yoda_completebirthday_clear_phone);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateViews();
            }
        });

        clearView.setOnClickListener(this::onClearClick);
        nextButton = (BaseButton) view.findViewById(R.id.yoda_completebirthday_verify_next);
        nextButton.setOnClickListener(this::onSubmitClick);
        registerBid(nextButton, "b_2zo66yoa");

        // Choosing another verification type drops focus from the birthday field.
        initChooseOtherType(view, R.id.yoda_completebirthday_choose_other_type, "b_eidl1in8", v -> clearInputFocus());

        // Only a failure of this request is acted on; it goes to handleError with false.
        requestInfo();

        // Focus and the keyboard wait 300 ms after the views are bound.
        runDelayed(this::focusInput, 300);
    }

    /**
     * Keeps inputDisabled, the button and the field in step. Passing true enables next whatever
     * the text length, until the next text change reruns updateViews.
     */
    private void setInputEnabled(boolean enabled) {
        inputDisabled = !enabled;
        setButtonEnabled(nextButton, enabled);
        editText.setEnabled(enabled);
    }

    private void requestInfo() {
        fetchInfo(null, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, YodaResult result) {

            }

            @Override
            public void onFailure(String requestCode, Error error) {
                handleError(requestCode, error, false);
            }
        });
    }

    private void submit() {
        // Progress shows and input locks before the request, so another tap cannot resubmit until
        // a callback below unlocks it.
        showProgress();
        setInputEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("birthday", editText.getText().toString());

        verify(params, new VerifyEventListener() {
            @Override
            public void onStart(String requestCode, int stepCode, Bundle extra) {
                hideProgress();
               if(eventCallback!=null) eventCallback.onStart(requestCode, stepCode, extra);
                setInputEnabled(true);
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideProgress();
                // When handleError returns false, input is unlocked first and then emptied. The
                // emptying runs updateViews with inputDisabled already false, so the clear view
                // hides and next is disabled at length 0.
                if (!handleError(requestCode, error, true)) {
                    setInputEnabled(true);
                    editText.setText("");
                }
            }

            @Override
            public void onSuccess(String requestCode, String nextCode) {
                hideProgress();
                if(eventCallback!=null) eventCallback.onSuccess(requestCode, nextCode);
            }

            @Override
            public void onFinish(String requestCode, int stepCode, Bundle extra) {
                hideProgress();
                if(eventCallback!=null) eventCallback.onFinish(requestCode, stepCode, extra);
                setInputEnabled(true);
            }

            @Override
            public void onResult(String result) {
                hideProgress();
                setInputEnabled(true);
            }
        });
    }

    private void updateViews() {
        if (!inputDisabled) {
            // For example, "19900101" has eight characters and enables next, while seven
            // characters disables it.
            if (editText.getText().length() > 0) {
                clearView.setVisibility(View.VISIBLE);
            } else {
                clearView.setVisibility(View.GONE);
            }
            // the birthday is entered as eight digits
            if (editText.getText().length() == 8) {
                setButtonEnabled(nextButton, true);
            } else {
                setButtonEnabled(nextButton, false);
            }
        }
    }

    @Override
    protected void resetInput(boolean clear){
        // With clear false the current text is kept.
        if(clear){
            editText.setText("");
        }
    }

    @Override
    int getVerifyType() {
        return 89;
    }

    @Override
    String getPageCid() {
        return "c_9wa9xv1c";
    }

    @Override
    void release(){

    }

    final void focusInput() {
        editText.requestFocus();
        UiUtils.showKeyboard(editText);
    }

    final void clearInputFocus() {
        // Does nothing when editText has not been bound yet.
        if (editText != null) {
            editText.clearFocus();
        }
    }

}
