package com.teldabex.silingnongpin.ui.mine;

import android.text.TextUtils;
import android.widget.EditText;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.util.SysoUtils;
import com.teldabex.silingnongpin.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预存款充值：按输入的金额生成充值订单
 */
public class RechargeActivity extends SubmitActivity {

	private EditText edt_money; // 充值金额

	public RechargeActivity() {
		super(R.layout.activity_recharge, R.id.commit_btn);
	}

	@Override
	protected void initView() {
		edt_money = (EditText) findViewById(R.id.edt_money);
	}

	@Override
	protected void submit() {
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
	}

	// 生成充值订单
	private void addOrder(String money) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pdr_amount", money);
		SysoUtils.syso("充值下单的url：" + Constants.URL_ADD_ORDER_SN + " 金额：" + money);
		post(Constants.URL_ADD_ORDER_SN, params, new SubmitCallback(this, "充值下单", null) {
			@Override
			protected void succeeded(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					String paySn = jsonObject.getString("pay_sn");
					ToastUtil.show(RechargeActivity.this, "充值订单已生成，订单号：" + paySn);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
