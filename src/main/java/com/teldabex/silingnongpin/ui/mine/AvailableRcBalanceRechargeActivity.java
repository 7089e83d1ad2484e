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
 * 充值卡充值：按卡号把充值卡充入充值卡余额
 */
public class AvailableRcBalanceRechargeActivity extends Activity implements View.OnClickListener {

    private MyShopApplication myApplication;
    private EditText rechargeable_Num; // 充值卡卡号
    private Button commit_btn; // 提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availablercbalancerecharge);
        initView();
    }

    private void initView() {
        myApplication = (MyShopApplication) getApplicationContext();
        ImageView back = (ImageView) findViewById(R.id.imageBack);
        rechargeable_Num = (EditText) findViewById(R.id.rechargeable_Num);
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
                String sn = rechargeable_Num.getText().toString().trim();
                if (TextUtils.isEmpty(sn)) {
                    ToastUtil.show(this, "请输入充值卡卡号");
                    return;
                }
                addCard(sn);
                break;
            default:
                break;
        }
    }

    // 充值卡充值
    private void addCard(String sn) {
        String key = myApplication.getLoginKey();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("rc_sn", sn);
        SysoUtils.syso("充值卡充值的url：" + Constants.URL_RECHARGECARD_ADD);
        RemoteDataHandler.asyncLoginPostDataString(Constants.URL_RECHARGECARD_ADD, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                SysoUtils.syso("充值卡充值的json是：" + json);
                if (data.getCode() == 200) {
                    if ("1".equals(json)) {
                        ToastUtil.show(AvailableRcBalanceRechargeActivity.this, "充值成功");
                        finish();
                    }
                } else if (data.getCode() == 201) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        ToastUtil.show(AvailableRcBalanceRechargeActivity.this, jsonObject.getString("error"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(AvailableRcBalanceRechargeActivity.this, "网络繁忙，请稍后再试");
                }
            }
        });
    }
}
