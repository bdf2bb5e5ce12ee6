/*
 * Shows the fee rules of one charging station as a vertical list. `initData` wires `mRvList` to a
 * `ChargeRuleAdapter`, reads the station code from the launching intent's extras and calls
 * `loadChargeRule`, whose server callback hands the returned data to the adapter. `initData` uses
 * `mRvList`, so it relies on `initView` having set the layout and bound the views first.
 */
package com.quavero.mtchx.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.ChargeRuleAdapter;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.ChargeStationChargeRuleRequest;
import com.quavero.mtchx.net.result.ChargeRuleBean;
import com.quavero.mtchx.ui.base.BaseActivity;

import okhttp3.Call;
import okhttp3.Response;

public class ChargeRuleActivity extends BaseActivity {

    /**
     * Station code read from the "chargeStationCode" extra; it stays null if the activity was
     * started without extras.
     */
    private String chargeStationCode;

    private ChargeRuleAdapter adapter;
    @BindView(R.id.rvList)
    RecyclerView mRvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_charge_rule);
        ButterKnife.bind(this);

        initTitle("");

    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(linearLayoutManager);
        adapter = new ChargeRuleAdapter(this);
        mRvList.setAdapter(adapter);


        Bundle bundle = getIntent().getExtras();
        // Without extras no request is sent and the list stays empty.
        if (bundle != null) {
            // A missing key yields "", and the request is still sent with that empty code.
            chargeStationCode = bundle.getString("chargeStationCode", "");
            loadChargeRule();
        }
    }

    private void loadChargeRule() {
        ChargeStationChargeRuleRequest request = new ChargeStationChargeRuleRequest(chargeStationCode);

        netHelper.getData(ServerApi.Api.GET_CHARGE_FEE_DETAIL, request, new JsonCallback<ChargeRuleBean>(ChargeRuleBean.class) {
            @Override
            public void onSuccess(ChargeRuleBean chargeRuleBean, Call call, Response response) {
                // A null result leaves the adapter unchanged; a non-null bean passes its data to
                // the adapter even when that data is null.
                if (chargeRuleBean != null) {
                    adapter.setFees(chargeRuleBean.getData());
                }
            }

            @Override
            public void onErrors(String code, String message) {
                // On failure the list keeps whatever it showed before, and the server message is
                // logged and shown as a toast.
                LogUtils.log("=getChargeStationList==erro===" + message);
                ToastUtils.show(ChargeRuleActivity.this, message);
            }
        });
    }
}
