/*
 * Lets a logged-in user set a new password once the SMS code check has passed. The confirm button
 * reads both fields and checks them here; sendData then posts them. The password and
 * password_confirm fields carry the values from onClick to sendData. A reply of "1" shows success,
 * opens LoginActivity with isNoNeedBack set and finishes this screen. A 201 reply shows the
 * server's error text, and any other code shows a busy message.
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
import com.teldabex.silingnongpin.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 * 
 */
public class ModifyPassWordActivity extends Activity implements View.OnClickListener{
	
	
	private String tag="ChangePassWord";
	private MyShopApplication myApplication;
	private Button btn_FPW_sure;
	private EditText edt_fpw_number,edt_fpw_ConfirmPassword;
	/**
	 * password and password_confirm are written in onClick just before sendData reads them.
	 */
	private String password,password_confirm,username,key;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		
		username = getIntent().getStringExtra("username");

		initView();

	}

	private void initView() {
		myApplication=(MyShopApplication) getApplication();
		key=myApplication.getLoginKey();

		edt_fpw_number = (EditText) findViewById(R.id.edt_fpw_number);
		edt_fpw_ConfirmPassword = (EditText) findViewById(R.id.edt_fpw_ConfirmPassword);
		btn_FPW_sure = (Button) findViewById(R.id.btn_FPW_sure);
		ImageView back = (ImageView) findViewById(R.id.imageBack);
		TextView title = (TextView) findViewById(R.id.title);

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
			password = edt_fpw_number.getText().toString().trim();
			password_confirm = edt_fpw_ConfirmPassword.getText().toString().trim();
			
			// If either field is empty, nothing happens and no message is shown.
			if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password_confirm)) {
				// 未填写完整时不做处理
			} else if (password.length() < 6) {
				Toast.makeText(ModifyPassWordActivity.this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
			} else if (!(password.equals(password_confirm))) {
				Toast.makeText(ModifyPassWordActivity.this, "密码和确认密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				sendData();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 *提交修改密码数据
	 */
	private void sendData() {
		String url="https://shop.example/mobile/index.php?act=member_security&op=modify_pwd";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("password", password);
		params.put("confirm_password", password_confirm);
		// The log line prints masks, never the values.
		SysoUtils.syso("~~password:***~~password_confirm:***");
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				SysoUtils.syso("修改密码请求进来了");
					if (data.getCode() == 200) {
						String json = data.getJson();
						SysoUtils.syso("修改密码请求的json：" + json);
						if(json.equals("1")){//1:修改密码成功
							Toast.makeText(ModifyPassWordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
							// isNoNeedBack is passed to the login screen, and finishing removes
							// this screen from the back stack.
							Intent intent = new Intent(ModifyPassWordActivity.this, LoginActivity.class);
							intent.putExtra("isNoNeedBack", true);
							startActivity(intent);
							ModifyPassWordActivity.this.finish();
						}
						
							// This also runs after a "1" reply. "1" is not a JSON object, so it
							// ends in the catch; an object reply with a non-empty "error" shows
							// that text.
							try {
								JSONObject jsonObject = new JSONObject(json);
								String error = jsonObject.getString("error");
								if (!TextUtils.isEmpty(error)) {
									Toast.makeText(ModifyPassWordActivity.this, error,Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}		
					}else if(data.getCode()==201){
						String json = data.getJson();
						try {
							JSONObject jsonObject = new JSONObject(json);
							String error = jsonObject.getString("error");
							if(error!=null){
								ToastUtil.show(ModifyPassWordActivity.this, error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						// Any code other than 200 or 201 gets this generic busy message.
						ToastUtil.show(ModifyPassWordActivity.this, "现在网络忙，请稍后再试");
					}
			}
		});
	}
}
