package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;

/**
 * 关于我们: 应用名称、版本号、版权信息
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about);
		initView();
	}

	private void initView() {
		ImageView imageBack = (ImageView) findViewById(R.id.imageBack);
		TextView txt_appname = (TextView) findViewById(R.id.txt_appname);
		TextView txt_version = (TextView) findViewById(R.id.txt_version);
		TextView txt_copyright = (TextView) findViewById(R.id.txt_copyright);
		imageBack.setOnClickListener(this);
		txt_appname.setText(R.string.app_name);
		txt_version.setText(getString(R.string.more_aboutus_version, getVersionName()));
		txt_copyright.setText(R.string.copyright);
	}

	/**
	 * 清单中的版本名称
	 */
	private String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageBack) {
			finish();
		}
	}
}
