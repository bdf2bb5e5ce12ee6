/*
 * Edits one invoice field (name, title, address or phone) in a single EditText and returns the
 * trimmed value to the caller. The "tag" extra, "1" to "4", picks the field twice. In initData it
 * sets the starting text, hint and input type. In onClick it sets RESULT_OK with the value under
 * the same extra key and finishes. Only the phone case checks its input with
 * NumberParser.isPhoneNumber; on failure it shows a toast and stays open.
 */
package com.quavero.mtchx.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.util.NumberParser;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;

public class EditInvoiceNameActivity extends BaseActivity {

    @BindView(R.id.et_invoice_name)
    EditText etInvoiceName;

    /**
     * Only the field that matches tag is filled from the extras; the others stay empty.
     */
    private String tag = "";
    private String name = "";
    private String title = "";
    private String address = "";
    private String phone = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_invoice_name);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_ask_for_invoice));
        setToolbarBackground(getResources().getColor(R.color.white));
        setToolbarRightTv(getString(R.string.str_save));
    }

    @Override
    protected void initData() {
        // tag must be non-null, because the String switches here and in onClick throw on null. A
        // tag outside "1" to "4" leaves the field blank and makes saving do nothing.
        tag = getIntent().getStringExtra("tag");
        switch (tag){
            case "1":
                // The "" default gives empty text when the key is missing; getExtras() itself must
                // be non-null.
                name = getIntent().getExtras().getString("name","");
                etInvoiceName.setText(name);
                etInvoiceName.setHint(R.string.remainder_invoice_name);
                etInvoiceName.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "2":
                title = getIntent().getExtras().getString("title","");
                etInvoiceName.setText(title);
                etInvoiceName.setHint(R.string.remainder_invoice_title);
                etInvoiceName.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "3":
                address = getIntent().getExtras().getString("address","");
                etInvoiceName.setText(address);
                etInvoiceName.setHint(R.string.remainder_invoice_address);
                etInvoiceName.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "4":
                phone = getIntent().getExtras().getString("phone","");
                etInvoiceName.setText(phone);
                etInvoiceName.setHint(R.string.remainder_invoice_phone);
                etInvoiceName.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // In every case the trimmed text is put under the same key it was read from, so
            // whitespace-only input comes back as an empty string for cases 1 to 3.
            case R.id.tv_right:
                switch (tag){
                    case "1":
                        Intent intent1 = new Intent();
                        intent1.putExtra("name",etInvoiceName.getText().toString().trim());
                        setResult(RESULT_OK,intent1);
                        finish();
                        break;
                    case "2":
                        Intent intent2 = new Intent();
                        intent2.putExtra("title",etInvoiceName.getText().toString().trim());
                        setResult(RESULT_OK,intent2);
                        finish();
                        break;
                    case "3":
                        Intent intent3 = new Intent();
                        intent3.putExtra("address",etInvoiceName.getText().toString().trim());
                        setResult(RESULT_OK,intent3);
                        finish();
                        break;
                    case "4":
                        // An invalid number only shows a toast: no result is set and the screen
                        // stays open for correction.
                        if (!NumberParser.isPhoneNumber(etInvoiceName.getText().toString().trim())){
                            ToastUtils.show(this,getString(R.string.error_phonenumber));
                        }else {
                            Intent intent4 = new Intent();
                            intent4.putExtra("phone",etInvoiceName.getText().toString().trim());
                            setResult(RESULT_OK,intent4);
                            finish();
                        }

                        break;
                }
                break;
        }
    }
}
