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
 * 预存款提现：提交提现金额与收款银行信息
 */
public class WithdrawActivity extends Activity implements View.OnClickListener {

	private MyShopApplication myApplication;
	private EditText edt_money; // 提现金额
	private EditText bank_name; // 收款银行
	private EditText bank_num; // 收款账号
	private EditText trueNameID; // 开户人姓名
	private Button commit_btn; // 提交

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		initView();
	}

	private void initView() {
		myApplication = (MyShopApplication) getApplicationContext();
		ImageView back = (ImageView) findViewById(R.id.imageBack);
		edt_money = (EditText) findViewById(R.id.edt_money);
		bank_name = (EditText) findViewById(R.id.bank_name);
		bank_num = (EditText) findViewById(R.id.bank_num);
		trueNameID = (EditText) findViewById(R.id.trueNameID);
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
			String bankName = bank_name.getText().toString().trim();
			String bankNo = bank_num.getText().toString().trim();
			String bankUser = trueNameID.getText().toString().trim();
			if (TextUtils.isEmpty(money)) {
				ToastUtil.show(this, "请输入提现金额");
				return;
			}
			if (TextUtils.isEmpty(bankName)) {
				ToastUtil.show(this, "请输入收款银行");
				return;
			}
			if (TextUtils.isEmpty(bankNo)) {
				ToastUtil.show(this, "请输入收款账号");
				return;
			}
			if (TextUtils.isEmpty(bankUser)) {
				ToastUtil.show(this, "请输入开户人姓名");
				return;
			}
			cashAdd(money, bankName, bankNo, bankUser);
			break;
		}
	}

	// 提交提现申请
	private void cashAdd(String money, String bankName, String bankNo, String bankUser) {
		String key = myApplication.getLoginKey();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("pdc_amount", money);
		params.put("pdc_bank_name", bankName);
		params.put("pdc_bank_no", bankNo);
		params.put("pdc_bank_user", bankUser);
		SysoUtils.syso("提现的url：" + Constants.URL_CASH_ADD + " 金额：" + money);
		RemoteDataHandler.asyncLoginPostDataString(Constants.URL_CASH_ADD, params, myApplication,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						String json = data.getJson();
						SysoUtils.syso("提现的json是：" + json);
						if (data.getCode() == 200) {
							if ("1".equals(json)) {
								ToastUtil.show(WithdrawActivity.this, "提现申请已提交");
								finish();
							}
						} else if (data.getCode() == 201) {
							try {
								JSONObject jsonObject = new JSONObject(json);
								ToastUtil.show(WithdrawActivity.this, jsonObject.getString("error"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.show(WithdrawActivity.this, "网络繁忙，请稍后再试");
						}
					}
				});
	}
}
