package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.util.SysoUtils;
import com.teldabex.silingnongpin.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预存款充值：按输入的金额生成充值订单
 */
public class RechargeActivity extends Activity implements View.OnClickListener {

	private MyShopApplication myApplication;
	private EditText edt_money; // 充值金额
	private Button commit_btn; // 提交

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initView();
	}

	private void initView() {
		myApplication = (MyShopApplication) getApplicationContext();
		ImageView back = (ImageView) findViewById(R.id.imageBack);
		edt_money = (EditText) findViewById(R.id.edt_money);
		commit_btn = (Button) findViewById(R.id.commit_btn);
		back.setOnClickListener(this);
		commit_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.commit_btn:
			String money = edt_money.getText().toString().trim();
			if (TextUtils.isEmpty(money)) {
				ToastUtil.show(this, "请输入充值金额");
				return;
			}
			float amount;
			try {
				amount = Float.parseFloat(money);
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (amount <= 0) {
				ToastUtil.show(this, "充值金额必须大于0");
				return;
			}
			addOrder(money);
			break;
		}
	}

	// 生成充值订单
	private void addOrder(String money) {
		String key = myApplication.getLoginKey();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("pdr_amount", money);
		SysoUtils.syso("充值下单的url：" + Constants.URL_ADD_ORDER_SN + " 金额：" + money);
		RemoteDataHandler.asyncLoginPostDataString(Constants.URL_ADD_ORDER_SN, params, myApplication,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						String json = data.getJson();
						SysoUtils.syso("充值下单的json是：" + json);
						if (data.getCode() == 200) {
							try {
								JSONObject jsonObject = new JSONObject(json);
								String paySn = jsonObject.getString("pay_sn");
								ToastUtil.show(RechargeActivity.this, "充值订单已生成，订单号：" + paySn);
								finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (data.getCode() == 201) {
							try {
								JSONObject jsonObject = new JSONObject(json);
								ToastUtil.show(RechargeActivity.this, jsonObject.getString("error"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.show(RechargeActivity.this, "网络繁忙，请稍后再试");
						}
					}
				});
	}
}
