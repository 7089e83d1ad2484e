/*
 * Lets the user type a new name and hands it back to the screen that started this one for a
 * result. Confirming returns the trimmed text, possibly empty, with result code 99. The back image
 * finishes without setResult, so the caller gets a canceled result with no name.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;

public class ModifyNameActivity extends Activity implements View.OnClickListener{
	
	private EditText edt_name;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_modify);
		initView();
	}

	private void initView() {
		edt_name = (EditText) findViewById(R.id.edt_name);
		ImageView back = (ImageView) findViewById(R.id.imageBack);
		TextView ok = (TextView) findViewById(R.id.textOKId);
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.textOKId:
			back();
			break;

		default:
			break;
		}
	}

	// 返回新名称给调用方
	private void back() {
		Intent intent = new Intent(ModifyNameActivity.this, AcountSettingActivity.class);
		name = edt_name.getText().toString().trim();
		intent.putExtra("name", name);
		// Code 99 is not RESULT_OK, so the caller must test for 99; this intent only carries the
		// extra, and its target class is never started.
		setResult(99, intent);
		finish();
	}

}
