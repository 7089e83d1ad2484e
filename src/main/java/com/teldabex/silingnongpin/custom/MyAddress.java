/*
 * Builds a dialog without a title bar from my_address_dialog and hands its three spinners and two
 * buttons to the caller as public fields.
 */
package com.teldabex.silingnongpin.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;

import com.teldabex.silingnongpin.R;

/**
 * 选择地址的对话框: 省、市、区三个下拉框，确定与取消按钮(由调用者设置监听)
 */
public class MyAddress extends Dialog {
	public Spinner spinner_shengID;//省
	public Spinner spinner_shiID;//市
	public Spinner spinner_quID;//区
	public Button btu_on;//确定
	public Button btu_off;//取消

	public MyAddress(Context context) {
		super(context);
		// requestWindowFeature has to come before setContentView, and the lookups below then read
		// from that layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_address_dialog);
		spinner_shengID = (Spinner) findViewById(R.id.spinner_shengID);
		spinner_shiID = (Spinner) findViewById(R.id.spinner_shiID);
		spinner_quID = (Spinner) findViewById(R.id.spinner_quID);
		btu_on = (Button) findViewById(R.id.btu_on);
		btu_off = (Button) findViewById(R.id.btu_off);
	}
}
