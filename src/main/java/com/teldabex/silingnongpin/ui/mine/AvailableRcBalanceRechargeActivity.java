package com.teldabex.silingnongpin.ui.mine;

import android.text.TextUtils;
import android.widget.EditText;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.util.SysoUtils;
import com.teldabex.silingnongpin.util.ToastUtil;

import java.util.HashMap;

/**
 * 充值卡充值：按卡号把充值卡充入充值卡余额
 */
public class AvailableRcBalanceRechargeActivity extends SubmitActivity {

    private EditText rechargeable_Num; // 充值卡卡号

    public AvailableRcBalanceRechargeActivity() {
        super(R.layout.activity_availablercbalancerecharge, R.id.commit_btn);
    }

    @Override
    protected void initView() {
        rechargeable_Num = (EditText) findViewById(R.id.rechargeable_Num);
    }

    @Override
    protected void submit() {
        String sn = rechargeable_Num.getText().toString().trim();
        if (TextUtils.isEmpty(sn)) {
            ToastUtil.show(this, "请输入充值卡卡号");
            return;
        }
        addCard(sn);
    }

    // 充值卡充值
    private void addCard(String sn) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rc_sn", sn);
        SysoUtils.syso("充值卡充值的url：" + Constants.URL_RECHARGECARD_ADD);
        post(Constants.URL_RECHARGECARD_ADD, params, new SubmitCallback(this, "充值卡充值", "充值成功"));
    }
}
