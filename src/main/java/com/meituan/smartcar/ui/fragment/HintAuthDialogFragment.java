/*
 * Shows an alert dialog with a server-supplied message and two buttons, where cancel only closes
 * it and OK opens the authentication page through UserCenterConfig before closing. show() packs
 * the error code and message into the fragment's arguments, onCreate reads them back into fields,
 * and onCreateDialog inflates the layout, binds the views and fills them from those fields. Each
 * button click first reports an analytics event whose id is looked up from the error code, and
 * codes without a mapping report nothing. onDestroy releases the view bindings made when the
 * dialog was built.
 */
package com.meituan.smartcar.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quavero.mtchx.R;
import com.meituan.smartcar.component.passport.UserCenterConfig;
import com.meituan.smartcar.utils.StatisticsReporter;

public class HintAuthDialogFragment extends DialogFragment {

    @BindView(R.id.iv_dialog_title)
    ImageView mIvDialogTitle;
    @BindView(R.id.tv_dialog_message)
    TextView mTvDialogMessage;
    @BindView(R.id.dialog_cancel)
    Button mDialogCancel;
    @BindView(R.id.dialog_ok)
    Button mDialogOk;

    private Unbinder unbinder;
    private String errorCode;
    private String errorMessage;

    /**
     * The code and message travel in the argument bundle rather than in fields, so the framework
     * keeps them when it recreates the fragment. commitAllowingStateLoss lets the call succeed
     * even after the host has saved its state, but then the transaction may be lost on restore.
     */
    public static void show(AppCompatActivity hostActivity, String errorCode,
        String errorMessage) {
        HintAuthDialogFragment dialogFragment = new HintAuthDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("error_code", errorCode);
        bundle.putString("error_message", errorMessage);
        dialogFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = hostActivity
            .getSupportFragmentManager().beginTransaction();
        fragmentTransaction
            .add(dialogFragment, HintAuthDialogFragment.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * An empty id means the error code had no mapping, so nothing is reported. For example,
     * errorCode "1234" makes both lookups return "", and the buttons then only close the dialog or
     * open the page.
     */
    private void trackClick(String trackId) {
        if (!TextUtils.isEmpty(trackId)) {
            StatisticsReporter.reportModelClick(getActivity(), trackId,
                "c_fh4qf68y");
        }
    }

    /**
     * Binding has to come before populateViews because populateViews writes through the bound
     * fields. The returned unbinder is kept so onDestroy can release it.
     */
    private Dialog createDialog() {
        View dialogView =
            getActivity().getLayoutInflater().inflate(R.layout.custom_dialog, null);
        unbinder = ButterKnife.bind(this, dialogView);
        AlertDialog.Builder builder =
            new AlertDialog.Builder(getActivity()).setView(dialogView);
        populateViews();
        return builder.create();
    }

    private void populateViews() {
        mTvDialogMessage.setText(errorMessage);
        mDialogOk.setText(R.string.go_check);
        mDialogOk.setBackgroundResource(R.color.assist_color);
    }

    /**
     * Only the three listed codes map to an id, and every other code leaves the result as "".
     * trackClick treats "" as "do not report".
     */
    private String getOkTrackId() {
        String trackId = "";
        switch (errorCode) {
            case "9011":
                trackId = "b_43vqzbmi";
                break;
            case "9013":
                trackId = "b_ujugzzpe";
                break;
            case "9017":
                trackId = "b_cxgjwphu";
                break;
        }
        return trackId;
    }

    /**
     * Uses the same three codes as getOkTrackId but returns the cancel-side ids, so each code
     * reports a different event per button.
     */
    private String getCancelTrackId() {
        String trackId = "";
        switch (errorCode) {
            case "9011":
                trackId = "b_253pm80t";
                break;
            case "9013":
                trackId = "b_k6qvs1ux";
                break;
            case "9017":
                trackId = "b_alsxgyc7";
                break;
        }
        return trackId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }

    @OnClick({R.id.dialog_cancel})
    public void onClickCancel() {
        // Reporting happens before dismiss() because trackClick needs getActivity() for the
        // report.
        trackClick(getCancelTrackId());
        dismiss();
    }

    @OnClick({R.id.dialog_ok})
    public void onClickOK() {
        // The report and the page launch both run before dismiss(), while getActivity() still
        // returns the host.
        trackClick(getOkTrackId());
        UserCenterConfig.getInstance().startAuthenticationPage(getActivity());
        dismiss();
    }

    /**
     * onCreate runs before onCreateDialog, so the fields set here are the ones populateViews and
     * the track-id lookups read. Without arguments, both fields become empty strings and no click
     * is reported.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            errorCode = bundle.getString("error_code");
            errorMessage = bundle.getString("error_message");
        } else {
            errorCode = "";
            errorMessage = "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is set only once createDialog has run, so this check covers a fragment
        // destroyed before its dialog was built.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
