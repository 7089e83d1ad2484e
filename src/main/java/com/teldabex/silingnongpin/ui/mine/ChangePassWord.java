/*
 * Sets either a new login password or a new payment password for the username passed in, depending
 * on the "paycodeset2" extra. onCreate reads the username and the mode, and initView sets the
 * title to match. The confirm button checks the two entries and then posts them to one of two
 * endpoints. Each callback treats the body "true" as success; otherwise it shows the server's
 * "error" field.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.util.SysoUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassWord extends Activity implements View.OnClickListener {

	/**
	 * The first field holds the new password and the second its confirmation.
	 */
	private EditText edt_fpw_number, edt_fpw_ConfirmPassword;
	private Button btn_FPW_sure;
	private String tag = "ChangePassWord";
	private String username, password, password_confirm;
	private SharedPreferences sp;
	private MyShopApplication myApplication;
	/**
	 * True means payment-password mode. It is read once in onCreate and decides both the title and
	 * the endpoint.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, and the value is sent without any
		// check.
		username = intent.getStringExtra("username");
		flag = intent.getBooleanExtra("paycodeset2", false);
		SysoUtils.syso("设置flag是：" + flag);
		initView();
	}

	private void initView() {

		myApplication = (MyShopApplication) getApplication();
		edt_fpw_number = (EditText) findViewById(R.id.edt_fpw_number);
		edt_fpw_ConfirmPassword = (EditText) findViewById(R.id.edt_fpw_ConfirmPassword);
		btn_FPW_sure = (Button) findViewById(R.id.btn_FPW_sure);
		ImageView back = (ImageView) findViewById(R.id.imageBack);
		TextView title=(TextView) findViewById(R.id.title);
		if(flag){
			title.setText("设置支付密码");
		}else{
			title.setText("修改密码");
		}
		btn_FPW_sure.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.btn_FPW_sure:
			// Input is trimmed, so leading and trailing spaces count toward neither the length nor
			// the match.
			password = edt_fpw_number.getText().toString().trim();
			password_confirm = edt_fpw_ConfirmPassword.getText().toString()
					.trim();
			// When either field is empty the click does nothing and shows no message.
			if (!TextUtils.isEmpty(password)
					&& !TextUtils.isEmpty(password_confirm)) {

				// Only the first entry is checked for length; since the confirmation must then
				// equal it, both have the same length. For example, "12345" (5 characters) is
				// rejected here.
				if (password.length() < 6) {
					Toast.makeText(this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
					return;
				}

				if (!password.equals(password_confirm)) {
					Toast.makeText(this, "密码和确认密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				if(flag){
					sendPaymentCodeSetData();
				}else{
					sendData();
				}
			}
			break;
		}

	}

	private void sendData() {
		String url = "https://www.shop.example/mobile/index.php?act=fgtpwd&op=fgt_next";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		params.put("password_confirm", password_confirm);
		SysoUtils.syso("用户名：" + username);
		SysoUtils.syso("修改密码请求的url：" + url + "&username=" + username);
		
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						SysoUtils.syso("修改密码请求进来了");
						// A non-200 result shows nothing to the user.
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("修改密码请求的json：" + json);
							// On success this opens LoginActivity without finishing this screen,
							// so it remains on the back stack.
							if (json.equals("true")) {
								Toast.makeText(ChangePassWord.this, "修改密码成功",
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(ChangePassWord.this,
										LoginActivity.class);
								startActivity(intent);
							}
							// This also runs after success: "true" is not a JSON object, so the
							// constructor throws and the catch swallows it. A body carrying an
							// "error" string shows that message in a toast.
							try {
								JSONObject jsonObject=new JSONObject(json);
								String error=jsonObject.getString("error");
								if (!TextUtils.isEmpty(error)) {
									Toast.makeText(ChangePassWord.this, error, Toast.LENGTH_SHORT)
									.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						} 
					}
				});
	}

	/**
	 * Works like sendData but targets the payment-password endpoint and closes this screen on
	 * success instead of opening login.
	 */
	private void sendPaymentCodeSetData() {
		String url = "https://www.shop.example/mobile/index.php?act=paypwd&op=fgt_next";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		params.put("password_confirm", password_confirm);
		SysoUtils.syso("用户名：" + username);
		SysoUtils.syso("url：" + url + "&username=" + username);
		
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("支付密码设置的请求的json：" + json);
							if (json.equals("true")) {
								Toast.makeText(ChangePassWord.this, "支付密码设置成功",
										Toast.LENGTH_LONG).show();
								// Disabling the button before finish prevents a second submit
								// while the activity closes.
								btn_FPW_sure.setEnabled(false);
								finish();
							}
							
							try {
								JSONObject jsonObject=new JSONObject(json);
								String error=jsonObject.getString("error");
								if (!TextUtils.isEmpty(error)) {
									Toast.makeText(ChangePassWord.this, error, Toast.LENGTH_SHORT)
									.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} 
					}
				});
	}
}
