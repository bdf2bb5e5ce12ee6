/*
 * Shows a dialog with a caller-supplied message and an OK button that starts login. show packs the
 * message into the fragment arguments and adds the fragment; onCreate reads it back, and
 * onCreateDialog inflates custom_dialog, binds its views through ButterKnife and then fills them.
 * OK starts login and closes the dialog, cancel only closes it, and the bindings are released in
 * onDestroy.
 */
package com.meituan.smartcar.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quavero.mtchx.R;
import com.quavero.mtchx.helper.LoginHelper;

public class HintAuthDialogFragment extends DialogFragment {

    /**
     * Argument key under which show stores the message and onCreate reads it.
     */
    public static final String DIALOG_MESSAGE = "dialog_message";
    private String mDialogMessage;
    @BindView(R.id.iv_dialog_title)
    ImageView mIvDialogTitle;
    @BindView(R.id.tv_dialog_message)
    TextView mTvDialogMessage;
    @BindView(R.id.dialog_cancel)
    Button mDialogCancel;
    @BindView(R.id.dialog_ok)
    Button mDialogOk;
    private Unbinder mUnBinder;

    public static void show(AppCompatActivity activity, String dialogMessage) {
        HintAuthDialogFragment hintAuthDialogFragment = new HintAuthDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DIALOG_MESSAGE, dialogMessage);
        hintAuthDialogFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().a();
        // The tag is the class's simple name.
        fragmentTransaction.add(hintAuthDialogFragment, HintAuthDialogFragment.class.getSimpleName());
        fragmentTransaction.d();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reading from the arguments keeps the message after the fragment is recreated; without
        // arguments the message is empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDialogMessage = bundle.getString(DIALOG_MESSAGE);
        } else {
            mDialogMessage = "";
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createAuthDialog();
    }

    private Dialog createAuthDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog, null);
        // Binding must happen before initViews, which writes to the bound fields.
        mUnBinder = ButterKnife.bind(this, view);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).b(view);
        initViews();
        return builder.b();
    }

    private void initViews(){
        mTvDialogMessage.setText(mDialogMessage);
        // Overrides the OK button's layout text and background for this dialog.
        mDialogOk.setText(R.string.go_check);
        mDialogOk.setBackgroundResource(R.color.assist_color);
    }

    @OnClick(R.id.dialog_ok)
    public void onClickOK(){
        // Login is started while the fragment is still attached, because getActivity() is needed
        // for it, and the dialog is dismissed afterwards.
        LoginHelper.getInstance(getActivity().getApplication()).startLogin(getActivity());
        dismiss();
    }

    @OnClick(R.id.dialog_cancel)
    public void onClickCancel(){
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUnBinder is null when onCreateDialog never ran, so unbind is skipped.
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }
}
