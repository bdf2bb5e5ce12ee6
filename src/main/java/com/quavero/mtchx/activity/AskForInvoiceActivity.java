/*
 * Screen for requesting or changing an invoice for one order. initData reads the order number and
 * invoiceStatus from the intent; for status 1 or 2 it fetches existing details that fill the four
 * fields, the switch and the button. Each field row opens EditInvoiceNameActivity under its own
 * request code, and onActivityResult writes the returned value into both the field and its label.
 * Submitting sends the four values, the switch state and the fetched request id, and closes the
 * screen on success. Both requests share the showLoading flag, which delays the loading dialog by
 * one second.
 */
package com.quavero.mtchx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.util.ActivityStack;
import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.AskForInvoiceRequest;
import com.quavero.mtchx.net.request.GetAskForInvoiceRequest;
import com.quavero.mtchx.net.result.InvoiceDetails;

import okhttp3.Call;
import okhttp3.Response;

public class AskForInvoiceActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.tv_invoice_name)
    TextView tvInvoiceName;
    @BindView(R.id.rl_invoice_name)
    LinearLayout rlInvoiceName;
    @BindView(R.id.tv_invoice_title)
    TextView tvInvoiceTitle;
    @BindView(R.id.ll_invoice_title)
    LinearLayout llInvoiceTitle;
    @BindView(R.id.tv_invoice_address)
    TextView tvInvoiceAddress;
    @BindView(R.id.ll_invoice_address)
    LinearLayout llInvoiceAddress;
    @BindView(R.id.tv_invoice_phone)
    TextView tvInvoicePhone;
    @BindView(R.id.ll_invoice_phone)
    LinearLayout llInvoicePhone;
    @BindView(R.id.switch_invoice)
    Switch switchInvoice;
    @BindView(R.id.btn_invoice)
    Button btnInvoice;

    /**
     * Taken from the intent; getStringExtra returns null if the extra is absent.
     */
    private String orderNo = "";
    /**
     * Read with default 0; only 1 and 2 trigger loading existing details.
     */
    private int invoiceStatus = 0;
    /**
     * Overwritten from fetched details; "2" greys out the submit button and makes it unclickable.
     */
    private String status="1";//是否已开发票  1 未开发票  2 已开发票

    /**
     * These four values are sent on submit. Each starts empty and is filled from fetched details
     * or an edit-screen result, and submit requires all four to be non-empty.
     */
    private String receiverName = "";
    private String invoiceTitle = "";
    private String receiptAddress = "";
    private String receivePhone = "";
    /**
     * Mirrors the switch and is sent as "1" or "0".
     */
    private boolean addInvoice = false;

    /**
     * Stays empty unless details are fetched; it is passed back unchanged on submit.
     */
    private String invoiceRequestId = "";
    /**
     * Shared by both requests. A response within one second sets it false so the delayed dialog
     * never shows; nothing in this class sets it back to true.
     */
    private boolean showLoading = true;

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.activity_ask_for_invoice);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_ask_for_invoice));
        setToolbarBackground(getResources().getColor(R.color.white));
        // Runs after bind because it uses the bound views.
        setListeners();
    }

    private void setListeners(){
        // The activity itself is the click listener; onClick dispatches by view id.
        rlInvoiceName.setOnClickListener(this);
        llInvoiceTitle.setOnClickListener(this);
        llInvoiceAddress.setOnClickListener(this);
        llInvoicePhone.setOnClickListener(this);
        btnInvoice.setOnClickListener(this);
        switchInvoice.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        invoiceStatus = getIntent().getIntExtra("invoiceStatus", 0);

        // Only statuses 1 and 2 load existing details; any other value, including the default 0,
        // leaves the form empty.
        if(invoiceStatus == 1 | invoiceStatus == 2){
            requestInvoice(orderNo);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            // Each row passes a tag "1"–"4" and its current value to the shared edit screen.
            // Request codes 108–111 pair each row with its branch in onActivityResult.
            case R.id.rl_invoice_name :
                Bundle bundle = new Bundle();
                bundle.putString("tag", "1");
                bundle.putString("name", receiverName);
                startActivityForResult(EditInvoiceNameActivity.class, bundle, 108);
                break;
            case R.id.ll_invoice_title :
                Bundle bundle2 = new Bundle();
                bundle2.putString("tag", "2");
                bundle2.putString("title", invoiceTitle);
                startActivityForResult(EditInvoiceNameActivity.class, bundle2, 109);
                break;
            case R.id.ll_invoice_address :
                Bundle bundle3 = new Bundle();
                bundle3.putString("tag", "3");
                bundle3.putString("address", receiptAddress);
                startActivityForResult(EditInvoiceNameActivity.class, bundle3, 110);
                break;
            case R.id.ll_invoice_phone :
                Bundle bundle4 = new Bundle();
                bundle4.putString("tag", "4");
                bundle4.putString("phone", receivePhone);
                startActivityForResult(EditInvoiceNameActivity.class, bundle4, 111);
                break;
            case R.id.btn_invoice:
                // All four values must be non-empty, otherwise a toast is shown instead of
                // submitting.
                if (!TextUtils.isEmpty(receiverName) && !TextUtils.isEmpty(invoiceTitle) &&
                        !TextUtils.isEmpty(receiptAddress) && !TextUtils.isEmpty(receivePhone)) {
                    submitInvoice();
                }else{
                    ToastUtils.show(this,getString(R.string.str_edit_invoice));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK changes nothing, and each branch also ignores a null
        // intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 108:
                    if (data != null) {
                        // getStringExtra may return null; a null value then fails the non-empty
                        // check on submit.
                        receiverName = data.getStringExtra("name");
                        tvInvoiceName.setText(receiverName);
                    }
                    break;
                case 109:
                    if (data != null) {
                        invoiceTitle = data.getStringExtra("title");
                        tvInvoiceTitle.setText(invoiceTitle);
                    }
                    break;
                case 110:
                    if (data != null) {
                        receiptAddress = data.getStringExtra("address");
                        tvInvoiceAddress.setText(receiptAddress);
                    }
                    break;
                case 111:
                    if (data != null) {
                        receivePhone = data.getStringExtra("phone");
                        tvInvoicePhone.setText(receivePhone);
                    }
                    break;
            }
        }
    }

 //显示开发票详情
    private void requestInvoice(String orderNo) {
        // The dialog is posted one second later and shown only if showLoading is still true. A
        // response inside that window clears the flag instead of dismissing the dialog.
        final long startTime = System.currentTimeMillis();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (showLoading) {
                    LoadingManager.getInstance().show(AskForInvoiceActivity.this);
                }
            }
        }, 1000);
        AskForInvoiceRequest request = new AskForInvoiceRequest(ServerApi.USER_ID,ServerApi.TOKEN,orderNo);
        mNetManager.getData(ServerApi.Api.GET_INVOICE, request, new JsonCallback<InvoiceDetails>(InvoiceDetails.class) {
            @Override
            public void onSuccess(InvoiceDetails object, Call call, Response response) {
                if(object != null ){
                    // Null values become empty strings, so the labels and the submit check see ""
                    // rather than null.
                    receiverName = object.getReceiver() !=null ? object.getReceiver(): "" ;
                    invoiceTitle = object.getInvoiceTitle() !=null ? object.getInvoiceTitle() :"";
                    receiptAddress = object.getReceiptAddress() !=null? object.getReceiptAddress():"";
                    receivePhone = object.getReceiveMobile() !=null? object.getReceiveMobile() :"";
                    // Concatenation turns the id into text for the submit request.
                    invoiceRequestId = object.getInvoiceRequestId()+"";
                    status = object.getStatus();

                    // Any status other than "2" keeps the button enabled and relabels it for
                    // changing the invoice.
                    if ("2".equals(status)) {//已开发票
                        btnInvoice.setBackgroundResource(R.color.btn_background);
                        btnInvoice.setClickable(false);
                    }else{
                        btnInvoice.setBackgroundResource(R.color.master_color);
                        btnInvoice.setClickable(true);
                        btnInvoice.setText(R.string.change_invoice);
                    }
                    // Any non-zero flag counts as checked. setChecked calls onCheckedChanged if
                    // the state changes, which stores the same value again.
                    if(object.getIsAddInvoice() != 0){
                        addInvoice = true;
                    }else{
                        addInvoice = false;
                    }
                    switchInvoice.setChecked(addInvoice);

                    tvInvoiceName.setText(receiverName);
                    tvInvoiceTitle.setText(invoiceTitle);
                    tvInvoiceAddress.setText(receiptAddress);
                    tvInvoicePhone.setText(receivePhone);
                }

                // E.g. a reply after 400 ms sets showLoading false, so the pending runnable skips
                // the dialog. A reply after 1500 ms finds the dialog already up and dismisses it
                // here.
                if (System.currentTimeMillis() - startTime < 1000L) {
                    showLoading = false;
                } else {
                    LoadingManager.getInstance().dismiss(AskForInvoiceActivity.this);
                }
            }
            @Override
            public void onErrors(String code, String message) {
                if (System.currentTimeMillis() - startTime < 1000L) {
                    showLoading = false;
                } else {
                    LoadingManager.getInstance().dismiss(AskForInvoiceActivity.this);
                }
                // The server message is shown after the loading state is settled.
                ToastUtils.show(AskForInvoiceActivity.this, message);

            }
        });
    }
//提交发票
    private void submitInvoice() {
        final long startTime = System.currentTimeMillis();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (showLoading) {
                    LoadingManager.getInstance().show(AskForInvoiceActivity.this);
                }
            }
        }, 1000);
        // The empty string fills one request slot that this screen does not collect; the switch
        // state goes as "1" or "0".
        GetAskForInvoiceRequest request = new GetAskForInvoiceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo, invoiceTitle,
                receiptAddress, "", receiverName, receivePhone, (addInvoice ? "1" : "0"), invoiceRequestId);
        mNetManager.getData(ServerApi.Api.ASK_FOR_INVOICE, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object object, Call call, Response response) {
                if (System.currentTimeMillis() - startTime < 1000L) {
                    showLoading = false;
                } else {
                    LoadingManager.getInstance().dismiss(AskForInvoiceActivity.this);

                }
                // On success the screen closes through the shared activity stack.
                ActivityStack.getInstance().finishActivity(AskForInvoiceActivity.this);
            }

            @Override
            public void onErrors(String code, String message) {
                // Errors only settle the loading state here; toasts for messages come from
                // onMessage.
                if (System.currentTimeMillis() - startTime < 1000L) {
                    showLoading = false;
                } else {
                    LoadingManager.getInstance().dismiss(AskForInvoiceActivity.this);

                }
            }

            @Override
            public void onMessage(String code, String message) {
                // Keeps the superclass handling and also shows the message as a toast.
                super.onMessage(code, message);
                ToastUtils.show(AskForInvoiceActivity.this, message);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only records the choice; it is sent on the next submit.
        addInvoice = isChecked;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume from the trimmed label texts. onActivityResult runs before
        // onResume, so a value just returned from an edit screen is already counted. Only the
        // color changes, not clickability.
        if(!TextUtils.isEmpty(tvInvoiceName.getText().toString().trim()) && !TextUtils.isEmpty(tvInvoiceTitle.getText().toString().trim())&&
                !TextUtils.isEmpty(tvInvoiceAddress.getText().toString().trim()) && !TextUtils.isEmpty(tvInvoicePhone.getText().toString().trim())){
            btnInvoice.setBackgroundColor(getResources().getColor(R.color.master_color));
        }else{
            btnInvoice.setBackgroundColor(getResources().getColor(R.color.btn_background));
        }
    }
}
