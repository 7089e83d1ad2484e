/*
 * Withdrawal screen built on SubmitActivity. initView finds the four inputs. submit trims them and
 * stops at the first empty one with a toast naming it. cashAdd sends the four values as pdc_
 * fields through post. SubmitCallback then shows the submitted message and closes the screen when
 * the reply body is "1".
 */
package com.teldabex.silingnongpin.ui.mine;

import android.text.TextUtils;
import android.widget.EditText;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.util.SysoUtils;
import com.teldabex.silingnongpin.util.ToastUtil;

import java.util.HashMap;

/**
 * 预存款提现：提交提现金额与收款银行信息
 */
public class WithdrawActivity extends SubmitActivity {

	private EditText edt_money; // 提现金额
	private EditText bank_name; // 收款银行
	private EditText bank_num; // 收款账号
	private EditText trueNameID; // 开户人姓名

	public WithdrawActivity() {
		super(R.layout.activity_withdraw, R.id.commit_btn);
	}

	@Override
	protected void initView() {
		edt_money = (EditText) findViewById(R.id.edt_money);
		bank_name = (EditText) findViewById(R.id.bank_name);
		bank_num = (EditText) findViewById(R.id.bank_num);
		trueNameID = (EditText) findViewById(R.id.trueNameID);
	}

	@Override
	protected void submit() {
		String money = edt_money.getText().toString().trim();
		String bankName = bank_name.getText().toString().trim();
		String bankNo = bank_num.getText().toString().trim();
		String bankUser = trueNameID.getText().toString().trim();
		// The checks run in field order, so with both amount and bank empty only the amount prompt
		// shows.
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
	}

	// 提交提现申请
	private void cashAdd(String money, String bankName, String bankNo, String bankUser) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pdc_amount", money);
		params.put("pdc_bank_name", bankName);
		params.put("pdc_bank_no", bankNo);
		params.put("pdc_bank_user", bankUser);
		// SysoUtils prints this line only in debug builds.
		SysoUtils.syso("提现的url：" + Constants.URL_CASH_ADD + " 金额：" + money);
		// The log name "提现" makes SubmitCallback print the reply body; its done message is shown
		// only for the reply "1".
		post(Constants.URL_CASH_ADD, params, new SubmitCallback(this, "提现", "提现申请已提交"));
	}
}
