/*
 * Lets the user search for a branch or a shop and returns the chosen one as this activity's
 * result. initData reads the query parameters from the extras. A mapSelector extra switches the
 * screen into shop mode (searchShops); without it, the screen stays in branch mode
 * (searchBranches). Both modes run once with an empty name and again on every text change. Both
 * fill the same BranchListAdapter. Tapping a row calls finishWithBranch, which returns the row's
 * name, id and coordinates with RESULT_OK.
 */
package com.quavero.mtchx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.BranchListAdapter;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.GetMapBranchRequest;
import com.quavero.mtchx.net.request.GetSearchBrandRequest;
import com.quavero.mtchx.net.result.FindBranchData;
import com.quavero.mtchx.net.result.MapSelector;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FindBranchActivity extends BaseActivity {
	/**
	 * Branch-mode query parameters, copied once from the extras and reused unchanged for every
	 * search.
	 */
	private String vehBranchId;
	private String branchLat;
	private String branchLng;
	private String branchCityId;
	private String branchType;
	private String publishVehId;
	private BranchListAdapter adapter;

	@BindView(R.id.et_search)
	EditText et_search;
	@BindView(R.id.iv_search_clear)
	ImageView mIvSearchClear;
	@BindView(R.id.empty_view)
	LinearLayout emptyView;
	@BindView(R.id.lv_location)
	android.widget.ListView mResultListView;

	/**
	 * When non-null, it selects shop mode and supplies every shop request parameter except the
	 * name.
	 */
	private MapSelector mapSelector;
	/**
	 * True only until the first keystroke, so the loading dialog in searchShops covers only the
	 * initial query.
	 */
	private boolean showLoading = true;
	private boolean pendingFlag = true;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_find_branch);
		initToolBar(getString(R.string.fb_text_findbranch));
		ButterKnife.bind(this);
		// The activity is the listener; the click arrives in onClick below.
		mIvSearchClear.setOnClickListener(this);

		// The adapter starts without data; the search callbacks fill it.
		adapter = new BranchListAdapter(this, null);
		mResultListView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// The launching intent must carry extras; with a null bundle, the next line throws.
		Bundle bundle = getIntent().getExtras();
		vehBranchId = bundle.getString("vehBranchId");
		branchLat = bundle.getString("branchLat");
		branchLng = bundle.getString("branchLng");
		branchType = bundle.getString("branchType");
		branchCityId = bundle.getString("branchCityId");
		publishVehId = bundle.getString("publishVehId");
		mapSelector = bundle.getParcelable("mapSelector");
		if (mapSelector != null) {
			setToolBarTitle(getString(R.string.fb_text_findshop));
			et_search.setHint(R.string.findbranch1);
			// This first search runs before the text watcher is attached, so it is not triggered
			// by the watcher.
			searchShops("");
		} else {
			setToolBarTitle(getString(R.string.fb_text_findbranch));
			et_search.setHint(R.string.findbranch);
			searchBranches(vehBranchId, branchLat, branchLng, branchCityId, branchType, "", publishVehId);
		}
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				String s = charSequence.toString();
				// Searches from here on skip the loading dialog.
				showLoading = false;
				if (s == null) {//清空字符串
					mIvSearchClear.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					mResultListView.setVisibility(View.GONE);
				} else {
					mIvSearchClear.setVisibility(View.VISIBLE);
					// Each text change, including a change to empty, sends a new request in the
					// current mode with the trimmed text.
					if (mapSelector != null) {
						searchShops(charSequence.toString().trim());
					} else {
						searchBranches(vehBranchId, branchLat, branchLng, branchCityId, branchType, charSequence.toString().trim(), publishVehId);
					}
				}
			}
			@Override
			public void afterTextChanged(Editable editable) {
				// The clear button follows the text length after each edit.
				if (editable.length() == 0) {
					mIvSearchClear.setVisibility(View.GONE);
				} else {
					mIvSearchClear.setVisibility(View.VISIBLE);
				}
			}
		});
		mResultListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Shop rows and branch rows keep their id and coordinates in different fields, so
				// the getters are chosen by mode; i is the tapped position in the adapter.
				if(mapSelector!=null){
					finishWithBranch(adapter.getBranchItem(i).getBranchName(),String.valueOf(adapter.getBranchItem(i).getBranchId()),adapter.getBranchItem(i).getLat(),adapter.getBranchItem(i).getLng());
				}else{
					finishWithBranch(adapter.getBranchItem(i).getBranchName(),String.valueOf(adapter.getBranchItem(i).getVehBranchId()),adapter.getBranchItem(i).getBranchLat(),adapter.getBranchItem(i).getBranchLng());
				}
			}
		});
	}



	/**
	 * 服务器端查询门店列表
	 * 根据子公司 类型 指定条件查询门店列表
	 */
	private void searchBranches(String vehBranchId, String branchLat, String branchLng,
															String branchCityId, String branchType, String branchName, String publishVehId) {
		GetSearchBrandRequest searchRequest = new GetSearchBrandRequest(vehBranchId, branchLat, branchLng, branchType, branchCityId, branchName,publishVehId);
		mNetManager.getData(ServerApi.Api.COMPANY_GET_BRANCH_LIST, searchRequest, new JsonCallback<FindBranchData>(FindBranchData.class) {
			@Override
			public void onSuccess(FindBranchData result, Call call, Response response) {
				List<FindBranchData.DataBean> brannchInfos = result.getData();
				// An empty or null list only makes emptyView visible; the list view and the
				// adapter keep their previous rows.
				if (brannchInfos == null || brannchInfos.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
					mResultListView.setVisibility(View.VISIBLE);
					// False marks branch data; the shop path passes true.
					adapter.setData(brannchInfos, false);
				}
			}

			@Override
			public void onErrors(String code, String msg) {
				ToastUtils.show(FindBranchActivity.this, msg);
			}
		});
	}

	/**
	 * Needs mapSelector to be non-null, because the request is built from its fields.
	 */
	public void searchShops(String shopName) {
		if (showLoading)
			LoadingManager.getInstance().show(this);
		GetMapBranchRequest mapBranchRequest = new GetMapBranchRequest(mapSelector.getRentType() , mapSelector.getPriceStart() ,
						mapSelector.getPriceEnd(),mapSelector.getCenter(),mapSelector.getCity(),mapSelector.getGearBox(),mapSelector.getVehType(), shopName);
		mNetManager.getData(ServerApi.Api.GET_SHOPLIST, mapBranchRequest, new JsonCallback<FindBranchData>(FindBranchData.class) {
			@Override
			public void onSuccess(FindBranchData result, Call call, Response response) {
				// A null result or a null data list changes no views but still reaches the loading
				// check below.
				if (result != null && result.getData() != null) {
					List<FindBranchData.DataBean> brannchInfos = result.getData();
					if (brannchInfos == null || brannchInfos.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
					} else {
						emptyView.setVisibility(View.GONE);
						mResultListView.setVisibility(View.VISIBLE);
						adapter.setData(brannchInfos, true);
					}
				}
				// The dialog is closed only when showLoading is set, matching the condition under
				// which it was shown.
				if (showLoading)
					LoadingManager.getInstance().closeLoading();
			}

			@Override
			public void onErrors(String code, String msg) {
				if (showLoading)
					LoadingManager.getInstance().closeLoading();
				ToastUtils.show(FindBranchActivity.this, msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the clear button is handled here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_search_clear:
				// Setting empty text fires the watcher, which starts a fresh search with an empty
				// name.
				et_search.setText("");
				mIvSearchClear.setVisibility(View.GONE);
				break;
		}
	}

	private void finishWithBranch(String branchName, String branchId,String branchLat, String branchLng) {
		Intent intent = new Intent();
		// The caller must read these keys: the name key comes from AppConfig, the other three are
		// string literals.
		intent.putExtra(AppConfig.branchName, branchName);
		intent.putExtra("branchId",branchId);
		intent.putExtra("branchLat",branchLat);
		intent.putExtra("branchLng",branchLng);
		setResult(RESULT_OK, intent);
		finish();
	}
}
