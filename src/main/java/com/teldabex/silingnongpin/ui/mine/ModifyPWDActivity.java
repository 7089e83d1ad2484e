/*
 * Checks the user's phone with an SMS code before opening the password change screen. The number
 * passed in by the caller fills the field. Tapping the code button checks that number and asks the
 * server to send a code. On success, a one-second Timer posts ticks through the Handler, which
 * counts the button down from 60 and enables it again at zero. Tapping next sends the typed code
 * with the login key, and only a reply of "1" opens ModifyPassWordActivity. The send callback, the
 * Handler and onDestroy all share the one Timer, and each may cancel it.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码前的手机验证码校验(通过后跳转到修改密码)
 *
 */
public class ModifyPWDActivity extends Activity implements View.OnClickListener {
	/**
	 * Seconds left before a code can be sent again; set back to 60 on each successful send and
	 * lowered once per tick on the Timer thread.
	 */
	private int time = 60;
	private Button btn_Verification;
	private EditText edt_numberID,edt_Ems;
	private ImageView back;
	/**
	 * Login key from the application, sent as a POST parameter with both requests.
	 */
	private String key;
	private TextView btn_NextID;//下一步
	/**
	 * Only one countdown timer is kept: it is replaced on each successful send and cancelled at
	 * zero or when the screen is destroyed.
	 */
	private Timer timer;
	private MyShopApplication myApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone_num);
		// Keeps the keyboard hidden when the screen opens, even though the number field already
		// holds text.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
		initViewID();
	}
	/**
	 * 初始化
	 */
	private void initViewID() {
		String phoneNo = getIntent().getStringExtra("phoneNo");
		myApplication = (MyShopApplication) getApplication();
		key = myApplication.getLoginKey();
		btn_Verification = (Button) findViewById(R.id.btn_VerificationID);
		edt_numberID = (EditText) findViewById(R.id.edt_numberID);
		edt_Ems = (EditText) findViewById(R.id.edt_EmsID);
		btn_NextID = (TextView) findViewById(R.id.btn_NextID);
		back = (ImageView) findViewById(R.id.imageBack);

		//默认显示原手机号
		edt_numberID.setText(phoneNo);
		// Puts the cursor after the last digit so editing continues at the end.
		edt_numberID.setSelection(phoneNo.length());

		btn_NextID.setOnClickListener(this);
		btn_Verification.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	//监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.btn_VerificationID:
			// Checks run in order: empty first, then the 11-digit format, and only then the send
			// request.
			String phone = edt_numberID.getText().toString().trim();
			if(TextUtils.isEmpty(phone)){
				ToastUtil.show(this, "请输入手机号码", Toast.LENGTH_SHORT);
			}else if(!phoneNoFormat(phone)){
				Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
			}else{
				getEms(phone);
			}
			break;
		case R.id.btn_NextID:
			String mobileCode = edt_Ems.getText().toString().trim();
			if(TextUtils.isEmpty(mobileCode)){
				Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
			}else{
				// Apart from being non-empty, the code is not checked here; the server decides
				// whether it matches.
				commintData(mobileCode);
			}
			break;
		default:
			break;
		}
	}
	/**
	 *  校验短信验证码
	 */
	private void commintData(String mobileCode) {
		String url="https://shop.example/mobile/index.php?act=member_security&op=check_auth_code";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("code", mobileCode);
		
		SysoUtils.syso("验证验证码是否正确的url是："+url);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// A 200 reply with any body other than "1" does nothing. A 201 reply carries an
				// "error" message in JSON, and every other code shows a generic busy message.
				if(data.getCode()==200){
					String json = data.getJson();
					SysoUtils.syso("验证验证码是否正确的json是："+json);
					if(json.equals("1")){
						Intent intent = new Intent(ModifyPWDActivity.this, ModifyPassWordActivity.class);
						startActivity(intent);
					}
				}else if(data.getCode()==201){
					String json = data.getJson();
					try {
						JSONObject jsonObject = new JSONObject(json);
						String error = jsonObject.getString("error");
						if(error!=null){
							ToastUtil.show(ModifyPWDActivity.this, error);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.show(ModifyPWDActivity.this, "网络繁忙，请稍后再试");
				}
			}
		});
	}
	
	/**
	 *  获取短信检验码
	 */
	private void getEms(String phone) {
		// The phone number goes in the query string, while the login key goes in the POST
		// parameters.
		String url="https://shop.example/mobile/index.php?act=member_security&op=send_auth_code&type=lpwd&mobile="+phone;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		SysoUtils.syso("发送短息的url是："+url);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if(data.getCode()==200){
					String json = data.getJson();
					SysoUtils.syso("发送短息的json是："+json);
					if(json.equals("1")){
						// Resets the count so a send after a finished countdown shows the full 60
						// seconds again.
						time = 60;
						// With the button disabled, no new code can be requested until the Handler
						// sees zero.
						btn_Verification.setEnabled(false);
						btn_Verification.setBackgroundColor(getResources().getColor(R.color.yanzheng_after));
						// 上一次的倒计时还在走时先停掉它，只留一个计时器
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						// Delay 0 and period 1000 ms: the first tick runs at once, then one every
						// second.
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								// This runs on the Timer thread, so the button is updated through
								// the Handler. The post-decrement sends the current value: with
								// time at 60 it posts 60 and leaves 59.
								handler.sendEmptyMessage(time--);
							}
						}, 0, 1000);
					}
					// A 200 body that is a JSON object with "error" shows that text; a body such
					// as "1" is not a JSON object, so it ends in the catch and shows nothing.
					try {
						JSONObject jsonObject = new JSONObject(json);
						String error = jsonObject.getString("error");
						if(error!=null){
							Toast.makeText(ModifyPWDActivity.this, error, Toast.LENGTH_SHORT).show();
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
							ToastUtil.show(ModifyPWDActivity.this, error);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.show(ModifyPWDActivity.this, "网络繁忙，请稍后再试");
				}
			}
		});
	}
	/**
	 * 验证码重发
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// After 60 down to 1, the tick that posts 0 restores the button and cancels the timer,
			// so no more ticks arrive.
			if (msg.what <= 0) {
				btn_Verification.setEnabled(true);
				btn_Verification.setBackgroundColor(getResources().getColor(R.color.yanzheng_before));
				btn_Verification.setText("获取验证码");
				timer.cancel();
			} else {
				// For example, what=42 shows "42s后重发".
				btn_Verification.setText(msg.what+"s后重发");
			}

		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开界面时停掉倒计时
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 手机号格式验证
	 */
	private boolean phoneNoFormat(String phoneNum) {
		// matches() must cover the whole string: "1" followed by exactly ten digits, so
		// "12345678901" passes but a 10-digit number or one starting with 2 fails.
		Pattern pattern = Pattern.compile("[1][0-9]{10}");
		Matcher mc = pattern.matcher(phoneNum);
		return mc.matches();
	}
}
