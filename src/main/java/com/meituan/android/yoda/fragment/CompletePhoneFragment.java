/*
 * Runs a verification page where the user fills in the hidden digits of a masked mobile number.
 * onCreate reads request_code from the arguments, and onViewCreated calls initViews. initViews
 * wires the next button and a numeric TextInputView, requests page info and focuses the input
 * after 200 ms. When the info carries a prompt with a non-empty mobile, showMobile splits it
 * around the asterisks into prefix, suffix and slot count; otherwise an error is handled or a
 * network toast is shown. submit sends inputView.getFullStr() as "filledMobile" through verify,
 * keeps next disabled until a callback re-enables it, and forwards outcomes to eventCallback when
 * it is set.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.listener.VerifyCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.config.Analytics;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextInputView;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class CompletePhoneFragment extends BaseFragment {

    /**
     * Matches one or more consecutive asterisks, so a whole masked run acts as a single separator.
     */
    private static final Pattern ASTERISK_PATTERN = Pattern.compile("\\*+");

    private BaseButton nextButton;
    private TextInputView inputView;

    private void initViews(View view) {

        nextButton = (BaseButton) view.findViewById(R.id.yoda_cPhone_btn_next);
        registerBid(nextButton, "b_2zo66yoa");
        nextButton.setOnClickListener(this::onNextClick);
        inputView = (TextInputView) view.findViewById(R.id.yoda_cp_textInputView);
        registerBid(inputView, "b_7t9qb9in");

        // The input callback enables the next button once all slots are filled, and the complete
        // listener (Enter on a full input) clicks it for the user.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER)
                .setAutoComplete(true)
                .setCompleteListener(this::clickNext)
                .setInputCallback(this::setNextEnabled);

        initChooseOtherType(view, R.id.yoda_cp_choose_other_type, "b_eidl1in8", null);

        requestInfo();

        runDelayed(this::focusInput, 200);
    }

    /**
     * Called by the input view with whether every slot is filled. Focus moves to the button once
     * it is enabled.
     */
    private void setNextEnabled(Boolean enabled) {
        setButtonEnabled(nextButton, enabled);
        if (enabled) {
            nextButton.requestFocus();
        }
    }

    private void onNextClick(View view) {
        submit();
    }

    // the masked mobile has visible digits around a run of asterisks that the user fills in
    private void showMobile(String mobileWithAsterisks) {
        String[] items = ASTERISK_PATTERN.split(mobileWithAsterisks);
        // Two parts: "138****5678" gives prefix "138", suffix "5678" and 11-3-4 = 4 slots. Leading
        // asterisks also land here: "****5678" splits into an empty first item and "5678", so the
        // prefix is empty.
        if(items.length>1){
            inputView.setPrefix(items[0])
                    .setSuffix(items[1])
                    .setSlotCount(mobileWithAsterisks.length() - items[0].length() - items[1].length())
                    .requestRelayout()
                    .showCursor();
        }else if(items.length>0){
             if(mobileWithAsterisks.startsWith("*")){
                 inputView.setSuffix(items[0])
                         .setSlotCount(
                                 mobileWithAsterisks.length()-items[0].length())
                         .requestRelayout()
                         .showCursor();
             }else{
                 inputView.setPrefix(items[0])
                         .setSlotCount(
                                 mobileWithAsterisks.length()-items[0].length())
                         .requestRelayout()
                         .showCursor();
             }
        }
    }

    /**
     * Returns null when parsing throws, after reporting the raw JSON to the error tracker, so
     * callers must check for null.
     */
    private Prompt parsePrompt(String json) {
        Prompt prompt = null;
        try {
            prompt = new Gson().fromJson(json, new TypeToken<Prompt>() {
            }.getType());
        } catch (Exception e) {
            Analytics.ErrorTrackerHolder.getInstance().report("补全手机号info解析失败", this,json);
            e.printStackTrace();
        }
        return prompt;
    }

    private void requestInfo() {
        fetchInfo(null, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(String token, YodaResult result) {
                hideProgress();
                try {
                    // Any exception while reading or parsing the prompt falls through to the error
                    // handling below. So does a prompt with no mobile.
                    Prompt prompt = parsePrompt(result.data.get("prompt").toString());
                    if(prompt != null && !TextUtils.isEmpty(prompt.mobile)){
                        showMobile(prompt.mobile);
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // A status of 0 with an error object goes to handleError. Every other unusable
                // response shows the generic network toast.
                if (result.status == 0
                        && result.error != null) {
                    handleError(token, result.error, false);
                } else {
                    CommonUtils2.showToast(getActivity(), R.string.yoda_error_net);
                }
            }

            @Override
            public void onFailure(String token, Error error) {
                hideProgress();
                handleError(token, error, false);
            }
        });
    }

    private void submit() {
        showProgress();
        // Only the button is locked during the request; the input view stays editable.
        setButtonEnabled(nextButton,false);
        HashMap<String, String> params = new HashMap<>();
        params.put("filledMobile", inputView.getFullStr());
        verify(params, new VerifyEventListener() {
            @Override
            public void onStart(String requestCode, int stepCode, Bundle extra) {
                hideProgress();
                if(eventCallback!=null) eventCallback.onStart(requestCode, stepCode, extra);
                setButtonEnabled(nextButton,true);
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideProgress();
                // When handleError returns false, the button is re-enabled for another attempt and
                // the filled digits are kept.
                if (!handleError(requestCode, error, true)) {
                    setButtonEnabled(nextButton,true);
                }
            }

            @Override
            public void onSuccess(String requestCode, String nextCode) {
                // The button stays disabled after success; only the event callback is notified.
                hideProgress();
                if(eventCallback!=null) eventCallback.onSuccess(requestCode, nextCode);
            }

            @Override
            public void onFinish(String requestCode, int stepCode, Bundle extra) {
                hideProgress();
                if(eventCallback!=null) eventCallback.onFinish(requestCode, stepCode, extra);
                setButtonEnabled(nextButton,true);
            }

            @Override
            public void onResult(String result) {
                hideProgress();
                setButtonEnabled(nextButton,true);
            }
        });
    }

    final void focusInput() {
        inputView.requestFocus();
    }

    /**
     * Serves as the input's complete listener, so a full entry submits through the same path as a
     * tap.
     */
    final void clickNext() {
        nextButton.performClick();
    }

    @Override
    protected void resetInput(boolean clear){
        if(clear){
            inputView.clearInput();
        }
    }

    @Override
    protected int getPageFlag(){
        return 0;
    }

    @Override
    public void onCreate(Bundle save){
        super.onCreate(save);
        Bundle arguments = getArguments();
        // Requires arguments; a fragment created without them throws a NullPointerException here.
        requestCode = arguments.getString("request_code");
        // Only a top-level instance is retained across configuration changes, because the
        // framework rejects retaining nested fragments.
        if(getParentFragment()==null){
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_completephone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    int getVerifyType(){
        return 87;
    }

    @Override
    String getPageCid(){
        return "c_03dwpoxt";
    }

    @Override
    void release(){
        if(nextButton!=null){
            nextButton.setOnClickListener(null);
        }
        if(inputView!=null){
            inputView.dismissKeyboard();
        }
    }
}
