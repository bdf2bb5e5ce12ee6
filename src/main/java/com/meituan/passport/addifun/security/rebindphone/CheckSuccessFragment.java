/*
 * Final screen of the rebind flow: shows the new number and returns it to the caller.
 * onViewCreated reads the "mobile" and "countryCode" arguments; without a number it finishes at
 * once, otherwise it shows "+<code> <formatted number>" and wires the back button. The back button
 * and allowsDetach both set RESULT_OK with the number under "phone", so the caller gets it
 * whichever way the user leaves.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.PassportServiceHolder;
import com.meituan.passport.addifun.R;

public class CheckSuccessFragment extends BaseFragment {
    private String phone;
    private String countryCode;

    void onBackClick(View v) {
        isReady();
    }

    /**
     * Sets the result before finishing so the caller receives the number.
     */
    private void isReady() {
        Intent data = new Intent();
        data.putExtra("phone", phone);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public boolean allowsDetach() {
        // Sets the same result as isReady but leaves the detach decision to the superclass.
        Intent data = new Intent();
        data.putExtra("phone", phone);
        getActivity().setResult(Activity.RESULT_OK, data);
        return super.allowsDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_rebind_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.passport_change_mobile);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
        phone = null;
        if (getArguments() != null) {
            // Defaults to "" when the key is absent, so the empty check below finishes the screen.
            phone = getArguments().getString("mobile", "");
            countryCode = getArguments().getString("countryCode", "");
        }
        if (TextUtils.isEmpty(phone)) {
            isReady();
        } else {
            TextView textView = (TextView) view.findViewById(R.id.passport_check_success_mobile);
            // For countryCode "86" the shown text is "+86 " followed by the formatter's output for
            // the number.
            int countryNumber = Integer.parseInt(countryCode);
            String mobile = PassportServiceHolder.getInstance().getMobileFormatter(countryNumber).format(phone);
            String num = "+" + countryCode + " " + mobile;
            textView.setText(num);
            View backButton = view.findViewById(R.id.passport_check_success_back);
            backButton.setOnClickListener(this::onBackClick);
        }
    }
}
