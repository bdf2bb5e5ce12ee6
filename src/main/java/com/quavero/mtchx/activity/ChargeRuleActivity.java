/*
 * Shows the fee rules of one charging station as a vertical list. initView inflates the layout and
 * binds views. initData attaches the adapter and, if the intent carries extras, requests the rules
 * for the station code taken from them. A successful response hands its data to the adapter.
 * Errors are logged and shown as a toast, leaving the list empty.
 */
package com.quavero.mtchx.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.ChargeRuleAdapter;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.ChargeStationChargeRuleRequest;
import com.quavero.mtchx.net.result.ChargeRuleBean;

import okhttp3.Call;
import okhttp3.Response;

public class ChargeRuleActivity extends BaseActivity {

    @BindView(R.id.rvList)
    RecyclerView mRvList;

    private ChargeRuleAdapter adapter;
    /**
     * Read from the "chargeStationCode" extra in initData before loadChargeRules uses it.
     */
    private String stationCode;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_charge_rule);
        ButterKnife.bind(this);
        initToolBar("");

    }


    @Override
    protected void initData() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The layout manager and adapter are set before the request, so the response always finds
        // an adapter to fill.
        mRvList.setLayoutManager(layoutManager);
        adapter = new ChargeRuleAdapter(this);
        mRvList.setAdapter(adapter);
        Bundle extras = getIntent().getExtras();
        // Without extras no request is sent and the list stays empty. A missing key instead yields
        // "" and a request is still made.
        if (extras != null) {
            stationCode = extras.getString("chargeStationCode", "");
            loadChargeRules();
        }
    }

    private void loadChargeRules() {
        ChargeStationChargeRuleRequest request = new ChargeStationChargeRuleRequest(stationCode);
        mNetManager.getData(ServerApi.Api.GET_CHARGE_FEE_DETAIL, request, new JsonCallback<ChargeRuleBean>(ChargeRuleBean.class) {
            @Override
            public void onSuccess(ChargeRuleBean chargeRuleBean, Call call, Response response) {
                showChargeRules(chargeRuleBean, call, response);
            }

            private void showChargeRules(ChargeRuleBean chargeRuleBean, Call call, Response response) {
                // A null response body is ignored, keeping whatever the adapter already held.
                if (chargeRuleBean != null) {
                    adapter.setFees(chargeRuleBean.getData());
                }
            }

            @Override
            public void onErrors(String code, String message) {
                Logger.error("=getChargeStationList==erro===" + message);
                ToastUtils.show(ChargeRuleActivity.this, message);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate assigns mRvList through the generated
        // ChargeRuleActivity$$ViewBinder.
        ButterKnife.bind(this);
    }

}
