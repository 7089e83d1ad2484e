/*
 * Shows a quote form without a title bar. Its title, four input fields and two buttons are public
 * fields for the caller to fill, read and wire up.
 */
package com.teldabex.silingnongpin.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;

/**
 * 报价(下单)对话框: 价格、名字、联系方式、描述，确定与取消按钮(由调用者设置监听)
 */
public class BaoJiaDialog extends Dialog {
	public TextView title;//标题
	public EditText baojiaPrice;//价格
	public EditText baojiaName;//名字
	public EditText baojiaPhone;//联系方式
	public EditText baojiaText;//描述
	public Button baojia_btn_on;//确定
	public Button baojia_btn_off;//取消

	public BaoJiaDialog(Context context) {
		super(context);
		// The no-title feature must be requested before setContentView or the window rejects it,
		// and the view lookups below depend on that layout having been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baojia_view);
		title = (TextView) findViewById(R.id.baojia_title);
		// The form fields use sell_ ids from baojia_view; if the layout changes those ids, these
		// lookups return null.
		baojiaPrice = (EditText) findViewById(R.id.sell_price);
		baojiaName = (EditText) findViewById(R.id.sell_name);
		baojiaPhone = (EditText) findViewById(R.id.sell_phone);
		baojiaText = (EditText) findViewById(R.id.sell_text);
		baojia_btn_on = (Button) findViewById(R.id.sell_btu_on);
		baojia_btn_off = (Button) findViewById(R.id.sell_btu_off);
	}
}
