/*
 * Lets the user pick one of three sex options and returns the choice to the caller. Each row click
 * stores a code in flag and shows only that row's check image. The OK text returns flag in a
 * result intent, while the back image finishes with no result set.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.util.SysoUtils;

//修改性别的界面
public class ModifySexActivity extends Activity implements View.OnClickListener {
	private ImageView img_man,img_womam,img_secrecy;
	private RelativeLayout rl_man,rl_woman,rl_secrecy;
	/**
	 * "1" is the man row, "2" the woman row and "3" the secrecy row. It starts at "3", so pressing
	 * OK with no pick returns "3".
	 */
	private String flag="3";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sex_modify);
		
		initView();
		
	}
	private void initView() {
		
		rl_man = (RelativeLayout) findViewById(R.id.rl_man);
		img_man = (ImageView) findViewById(R.id.img_man);
		
		rl_woman = (RelativeLayout) findViewById(R.id.rl_woman);
		img_womam = (ImageView) findViewById(R.id.img_womam);
		
		rl_secrecy = (RelativeLayout) findViewById(R.id.rl_secrecy);
		img_secrecy = (ImageView) findViewById(R.id.img_secrecy);
		
		ImageView imageBack = (ImageView) findViewById(R.id.imageBack);
		TextView textOKID = (TextView) findViewById(R.id.textOKID);
		
		imageBack.setOnClickListener(this);
		textOKID.setOnClickListener(this);
		rl_man.setOnClickListener(this);
		rl_woman.setOnClickListener(this);
		rl_secrecy.setOnClickListener(this);
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.textOKID:
			back();
			break;
		case R.id.rl_man:
			flag="1";
			// Each row case leaves exactly one of the three images visible, matching flag.
			img_man.setVisibility(View.VISIBLE);
			img_womam.setVisibility(View.GONE);
			img_secrecy.setVisibility(View.GONE);
			break;
		case R.id.rl_woman:
			flag="2";
			img_man.setVisibility(View.GONE);
			img_womam.setVisibility(View.VISIBLE);
			img_secrecy.setVisibility(View.GONE);
			break;
		case R.id.rl_secrecy:
			flag="3";
			img_man.setVisibility(View.GONE);
			img_womam.setVisibility(View.GONE);
			img_secrecy.setVisibility(View.VISIBLE);
			break;
			
		default:
			break;
		}
		
	}
	/**
	 * 返回
	 */
	private void back() {
		// This intent is never started; it only carries "sex" back through setResult.
		Intent intent=new Intent(this, AcountSettingActivity.class);
		intent.putExtra("sex", flag);
		SysoUtils.syso("选择的性别是："+flag);
		// The result code is 88 rather than RESULT_OK, so the caller has to look for 88 to read
		// the choice.
		setResult(88,intent);
		finish();
	}

	
}
