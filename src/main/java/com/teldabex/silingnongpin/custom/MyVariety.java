/*
 * Shows a dialog without a title bar from activity_my_variety, with its three spinners and two
 * buttons exposed as public fields.
 */
package com.teldabex.silingnongpin.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;

import com.teldabex.silingnongpin.R;

/**
 * 选择品种的对话框: 大类、小类、品种三个下拉框，确定与取消按钮(由调用者设置监听)
 */
public class MyVariety extends Dialog {
	public Spinner gc_name;//大类
	public Spinner parentId;//小类
	public Spinner id;//品种
	public Button btu_on;//确定
	public Button btu_off;//取消

	public MyVariety(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_variety);
		// The spinners are found by the same spinner_shengID, spinner_shiID and spinner_quID ids
		// as the address dialog, so activity_my_variety must define those ids.
		gc_name = (Spinner) findViewById(R.id.spinner_shengID);
		parentId = (Spinner) findViewById(R.id.spinner_shiID);
		id = (Spinner) findViewById(R.id.spinner_quID);
		btu_on = (Button) findViewById(R.id.btu_on);
		btu_off = (Button) findViewById(R.id.btu_off);
	}
}
