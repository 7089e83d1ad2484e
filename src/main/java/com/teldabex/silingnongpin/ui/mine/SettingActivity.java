package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.util.LoginUtils;
import com.teldabex.silingnongpin.util.SysoUtils;
import com.teldabex.silingnongpin.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的 - 设置: 账户设置、绑定手机、修改密码、支付密码、退出登录
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    private MyShopApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_view);
        myApplication = (MyShopApplication) getApplicationContext();
        initViewID();
    }

    private void initViewID() {
        ImageView imageBack = (ImageView) findViewById(R.id.imageBack);
        TextView manInfoID = (TextView) findViewById(R.id.manInfoID);//账户设置
        TextView bindingPhoneNumID = (TextView) findViewById(R.id.bindingPhoneNumID);//绑定手机
        TextView modifyPWDID = (TextView) findViewById(R.id.modifyPWDID);//修改密码
        TextView paymentCodeSetID = (TextView) findViewById(R.id.paymentCodeSetID);//支付密码
        Button buttonOutID = (Button) findViewById(R.id.buttonOutID);//退出登录

        imageBack.setOnClickListener(this);
        manInfoID.setOnClickListener(this);
        bindingPhoneNumID.setOnClickListener(this);
        modifyPWDID.setOnClickListener(this);
        paymentCodeSetID.setOnClickListener(this);
        buttonOutID.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String key = myApplication.getLoginKey();
        if (v.getId() == R.id.imageBack) {
            finish();
            return;
        }
        // Like MineFragment's member pages: without a key every entry goes to LoginActivity.
        if (TextUtils.isEmpty(key)) {
            startActivity(new Intent(SettingActivity.this, LoginActivity.class));
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.manInfoID:// 账户设置
                intent = new Intent(SettingActivity.this, AcountSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.bindingPhoneNumID:// 绑定手机
                intent = new Intent(SettingActivity.this, BindingPhoneNumActivity.class);
                startActivity(intent);
                break;
            case R.id.modifyPWDID:// 修改密码(验证码发往已绑定的手机)
                loadingPhoneNo(key);
                break;
            case R.id.paymentCodeSetID:// 支付密码
                intent = new Intent(SettingActivity.this, ForgetPassWord.class);
                intent.putExtra("paycodeset", true);
                startActivity(intent);
                break;
            case R.id.buttonOutID:// 退出登录
                loginOut(key);
                break;
            default:
                break;
        }
    }

    /**
     * 取已绑定的手机号,再进入修改密码
     */
    private void loadingPhoneNo(String key) {
        String url = Constants.URL_SAFEJADGE;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    Intent intent = new Intent(SettingActivity.this, ModifyPWDActivity.class);
                    intent.putExtra("phoneNo", json);
                    startActivity(intent);
                } else {
                    showError(data);
                }
            }
        });
    }

    /**
     * 退出登录:通知服务器后清除本地的登录 key
     */
    private void loginOut(String key) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("client", "android");
        SysoUtils.syso("退出登录的url是：" + Constants.URL_LOGIN_OUT);
        RemoteDataHandler.asyncLoginPostDataString(Constants.URL_LOGIN_OUT, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                SysoUtils.syso("退出登录的json是：" + data.getJson());
                if (data.getCode() != 200) {
                    showError(data);
                }
                // The member asked to leave: the key is dropped here whatever the server said,
                // and MineFragment shows the guest on its next resume.
                myApplication.setLoginKey("");
                myApplication.setUserName("");
                myApplication.setMemberID("");
                LoginUtils.LOGIN_STATUS = 0;
                finish();
            }
        });
    }

    private void showError(ResponseData data) {
        try {
            String error = new JSONObject(data.getJson()).getString("error");
            ToastUtil.show(SettingActivity.this, error);
        } catch (Exception e) {
            ToastUtil.show(SettingActivity.this, "数据加载失败，请稍后重试");
        }
    }
}
