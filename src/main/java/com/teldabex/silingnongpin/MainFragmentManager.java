/*
 * Hosts four tab pages in one activity and switches between them from a RadioGroup, keeping every
 * page alive by hiding and showing instead of replacing. Each switch goes through showFragment,
 * which commits the change and runs it at once. Only while the activity is resumed, checkLogin
 * then asks the visible page to read login state; onResume repeats that call for whatever page is
 * current. A receiver registered for the activity's whole life checks the mine tab, which drives
 * the same listener path. The cart button opens a separate activity.
 */
package com.teldabex.silingnongpin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.ui.cart.CartFragment;
import com.teldabex.silingnongpin.ui.crowdfund.CrowdFundFragment;
import com.teldabex.silingnongpin.ui.mine.MineFragment;
import com.teldabex.silingnongpin.ui.msg.MessageFragment;
import com.teldabex.silingnongpin.ui.server.ServerFragment;

/**
 * 主界面：服务、商机、发布、我的四个标签页，购物车另开 CartFragment（Activity）。
 * 每次显示一个标签页后调用它的 IsCheckLogin()；收到 LoginActivity 的广播 "4" 时切到“我的”。
 */
public class MainFragmentManager extends FragmentActivity {
	private RadioGroup mainTabGroup;
	private RadioButton btnHomeID, btnCrowdfundingID, btnClassID, btnMineID;
	private TextView myCartID;
	private ServerFragment serverFragment;
	private CrowdFundFragment crowdFundFragment;
	private MessageFragment messageFragment;
	private MineFragment mineFragment;
	/**
	 * The page now shown, compared by identity in showFragment and checkLogin; null until the
	 * first showFragment call.
	 */
	private Fragment currentFragment;
	/**
	 * True from onResume until onPause; it keeps the login check from reaching a page before the
	 * activity is in the foreground.
	 */
	private boolean resumed = false;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Constants.SHOW_Mine_URL.equals(intent.getAction())) {
				// Checking the button fires the tab group's listener, so the mine page is shown by
				// the same path as a tap, even while this activity is paused; the login check then
				// waits for onResume.
				btnMineID.setChecked(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_view);
		mainTabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		btnHomeID = (RadioButton) findViewById(R.id.btnHomeID);
		btnCrowdfundingID = (RadioButton) findViewById(R.id.btnCrowdfundingID);
		btnClassID = (RadioButton) findViewById(R.id.btnClassID);
		btnMineID = (RadioButton) findViewById(R.id.btnMineID);
		myCartID = (TextView) findViewById(R.id.myCartID);

		serverFragment = new ServerFragment();
		crowdFundFragment = new CrowdFundFragment();
		messageFragment = new MessageFragment();
		mineFragment = new MineFragment();

		// 默认显示服务页；此时页面的视图还没创建，登录状态在 onResume 中读取
		btnHomeID.setChecked(true);
		// The listener is attached only after this, so the default check above does not fire it,
		// and the first page is shown here directly.
		showFragment(serverFragment);
		mainTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btnHomeID:
					showFragment(serverFragment);
					break;
				case R.id.btnCrowdfundingID:
					showFragment(crowdFundFragment);
					break;
				case R.id.btnClassID:
					showFragment(messageFragment);
					break;
				case R.id.btnMineID:
					showFragment(mineFragment);
					break;
				default:
					// An unknown id changes nothing and skips the login check.
					return;
				}
				// Runs the commit now, so a page added for the first time is attached before
				// IsCheckLogin is called on it.
				getSupportFragmentManager().executePendingTransactions();
				if (resumed) {
					checkLogin();
				}
			}
		});
		myCartID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainFragmentManager.this, CartFragment.class));
			}
		});

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Constants.SHOW_Mine_URL);
		// Registered here and removed in onDestroy, so the receiver also hears the broadcast while
		// another activity covers this one.
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/** 隐藏当前页，显示（第一次时添加）所选页 */
	private void showFragment(Fragment fragment) {
		if (fragment == currentFragment) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			ft.hide(currentFragment);
		}
		// A page is added into R.id.content once and is only shown or hidden after that, so its
		// views and state survive tab switches.
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(R.id.content, fragment);
		}
		// 广播 "4" 可能在登录页盖住本页（状态已保存）时到达
		ft.commitAllowingStateLoss();
		currentFragment = fragment;
	}

	/** 让当前显示的页面读取登录状态 */
	private void checkLogin() {
		if (currentFragment == serverFragment) {
			serverFragment.IsCheckLogin();
		} else if (currentFragment == crowdFundFragment) {
			crowdFundFragment.IsCheckLogin();
		} else if (currentFragment == messageFragment) {
			messageFragment.IsCheckLogin();
		} else if (currentFragment == mineFragment) {
			mineFragment.IsCheckLogin();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Re-reads login state for the current page each time the activity returns to the
		// foreground, including the first resume after onCreate.
		checkLogin();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
