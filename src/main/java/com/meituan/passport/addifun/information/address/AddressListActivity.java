/*
 * Hosts an address list in one of two fragments, chosen by the "id" extra. A positive id opens the
 * select-mode fragment with that address preselected; anything else opens the manage list.
 * Fragments report a pick through the AddressListener callback, and in select mode leaving the
 * screen returns whatever address the fragment currently has selected.
 */
package com.meituan.passport.addifun.information.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.addifun.R;
import com.meituan.passport.addifun.information.address.listener.AddressListener;
import com.meituan.passport.pojo.Address;

/**
 * 这个界面有2种模型，选择 地址/管理地址
 * 选择模式是用户主动选择地址，可以返回选择的地址
 * 管理地址就地址管理，包括增删改查
 */
public class AddressListActivity extends BaseActivity implements AddressListener {

	/**
	 * -1 means no address was preselected, which gives the manage mode.
	 */
	private long selectedId = -1;
	Fragment currentFragment = null;

	/**
	 * 选中地址之后
	 */
	@Override
	public void onAddressSelected(Address address) {
		// 返回选中地址
		Intent data = new Intent();
		data.putExtra("address",
				address);
		// The picked address goes back under "address" and the screen closes at once.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		//如果是选择模式，回退到上级界面的时候，需要返回选择的地址，供外部调用者回调
		if (currentFragment != null && currentFragment instanceof SelectModeAddressListFragment) {
			Intent data = new Intent();
			data.putExtra("address",
					((SelectModeAddressListFragment) currentFragment).getSelectedAddress());
			// The result is set before the default back handling finishes the activity, so the
			// caller receives it.
			setResult(RESULT_OK, data);
		}
		if (!isFinishing()) {
			super.onBackPressed();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passport_activity_base);
		if (getIntent() != null) {
			selectedId = getIntent().getLongExtra("id", -1);
		}
		// Only on a fresh start. After recreation the fragment manager restores the fragment, and
		// currentFragment is looked up from it.
		if (savedInstanceState == null) {
			ActionBar actionBar = getSupportActionBar();
			//拥有选中的地址，启动选择模式的Fragment
			if (selectedId > 0) {
				if (actionBar != null) {
					actionBar.setTitle(getString(R.string
							.passport_select_address));
				}
				currentFragment =
						SelectModeAddressListFragment
								.newInstance(selectedId);
			} else {
				if (actionBar != null) {
					actionBar.setTitle(getString(R.string
							.passport_mine_address));
				}
				currentFragment = new
						EditModeAddressListFragment();
			}

			android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content, currentFragment);

            transaction.commit();
		} else {
			// The restored fragment is looked up again so that onBackPressed can still tell
			// whether select mode is active.
			currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
		}

        ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator
					(R.drawable.passport_actionbar_back);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home goes through onBackPressed so that select mode also returns its address.
				onBackPressed();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}
}
