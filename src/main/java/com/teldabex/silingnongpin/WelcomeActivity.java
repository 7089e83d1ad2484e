/*
 * Shows a splash layout, waits DELAY milliseconds (2000), starts MainFragmentManager and then
 * finishes itself, so Back from the main screen does not return here.
 */
package com.teldabex.silingnongpin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * 启动画面，停留片刻后进入主界面。
 */
public class WelcomeActivity extends Activity {
	/** 启动画面停留的时间（毫秒） */
	private static final long DELAY = 2000;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_view);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(WelcomeActivity.this, MainFragmentManager.class));
				finish();
			}
		}, DELAY);
	}
}
