/*
 * Drives a two-step phone check that serves both password recovery and, when the launching Intent
 * sets paycodeset, payment-password setup. The flag read once in initViewID picks the title, which
 * SMS endpoint the code button calls and which verify endpoint the next button calls. A successful
 * SMS send starts a one-second Timer that counts down the shared time field and hands each value
 * to handler, which updates the button on the main thread and re-enables it at zero. A verified
 * code opens ChangePassWord with the stored username, plus paycodeset2 in the payment flow.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码的类
 */
public class ForgetPassWord extends Activity implements View.OnClickListener{
	private MyShopApplication myApplication;
	private Button btn_Verification;
	private EditText edt_fpw_number,edt_Ems;
	private TextView  btn_Next;
	private ImageView back;
	/**
	 * Captured only when the code button passes its checks; the next step sends this stored value,
	 * not the field's current text, and it stays null if next is tapped before any code request.
	 */
	private String username;
	/**
	 * At most one live Timer: replaced on each successful send, cancelled by handler at zero and
	 * in onDestroy.
	 */
	private Timer timer;
	/**
	 * Seconds left, decremented on the Timer thread and reset to 60 before each new countdown.
	 */
	private int time=60;
	/**
	 * True selects payment-password mode; false when the extra is absent.
	 */
	private boolean flag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass_word);
		initViewID();
	}
	private void initViewID() {
		//判断是不是设置支付密码
		flag=getIntent().getBooleanExtra("paycodeset", false);
		SysoUtils.syso("flag:"+flag);
		TextView title=(TextView) findViewById(R.id.title);
		if(flag){
			title.setText("设置支付密码");
		}else{
			title.setText("找回密码");
		}
		myApplication = (MyShopApplication) getApplication(); 
		btn_Verification =(Button) findViewById(R.id.btn_Verification);
		edt_fpw_number =(EditText) findViewById(R.id.edt_fpw_number);
		edt_Ems = (EditText) findViewById(R.id.edt_Ems);
		btn_Next = (TextView) findViewById(R.id.btn_next);
		back = (ImageView) findViewById(R.id.imageBack);
		btn_Next.setOnClickListener(this);
		btn_Verification.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.btn_Verification:
			username=edt_fpw_number.getText().toString().trim();
			if(TextUtils.isEmpty(username)){
				ToastUtil.show(ForgetPassWord.this, "请输入手机号码", Toast.LENGTH_SHORT);
			}else{
				// Only a well-formed number reaches the network; anything else just shows a toast.
				boolean people_telephone=this.phoneNoFormat(username);
				if(people_telephone){
					if(flag){
						SysoUtils.syso("调用设置支付密码的发送短信");
						getPaymentcodeSetEms();
					}else{
						SysoUtils.syso("调用修改密码的发送短信");
						getEms();					
					}
				}else{
					Toast.makeText(ForgetPassWord.this, "手机号格式不对", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_next:
			String mobileCode=edt_Ems.getText().toString().trim();
			if(TextUtils.isEmpty(mobileCode)){
				Toast.makeText(ForgetPassWord.this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
			}else{
				if(flag){
					SysoUtils.syso("调用设置支付密码的下一步");
					getPaymentcodeSetNext(mobileCode);
				}else{
					SysoUtils.syso("调用修改密码的下一步");
					getNext(mobileCode);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取下一步
	 */
	private void getNext(String mobileCode) {
		String url="https://www.shop.example/mobile/index.php?act=fgtpwd&op=newpass_save";
		HashMap<String, String> params=new HashMap<String, String>();
			params.put("username", username);
			params.put("mobileCode", mobileCode);
		SysoUtils.syso("手机验证后下一步的url："+url);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				// A body of exactly "next" opens ChangePassWord, but the JSON parse below still
				// runs; "next" is not a JSON object, so it throws and lands in the catch. A JSON
				// body without an error key also throws, so only a present, non-empty error is
				// toasted.
				if (data.getCode() == 200) {
					String json=data.getJson();
					SysoUtils.syso("手机验证后下一步的json："+json);
					if (json.equals("next")) {
						Intent intent = new Intent(ForgetPassWord.this, ChangePassWord.class);
						intent.putExtra("username", username);
						startActivity(intent);
					}
					try {
						String error=new JSONObject(json).getString("error");
						SysoUtils.syso("手机手机验证后下一步到了error："+error);
						if(!TextUtils.isEmpty(error)){
							Toast.makeText(ForgetPassWord.this, error, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(ForgetPassWord.this, "数据加载失败，请稍后重试", Toast.LENGTH_SHORT).show();					
				}
			}
		});
		
	}
	/**
	 * 支付密码 下一步
	 * @param mobileCode
	 */
	private void getPaymentcodeSetNext(String mobileCode){
		String url="https://www.shop.example/mobile/index.php?act=paypwd&op=pass_save";
		HashMap<String, String> params=new HashMap<String, String>();
			params.put("username", username);
			params.put("mobileCode", mobileCode);
		SysoUtils.syso("支付设置手机验证后下一步的url："+url);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json=data.getJson();
					SysoUtils.syso("支付设置手机验证后下一步的json："+json);
					if (json.equals("next")) {
						Intent intent = new Intent(ForgetPassWord.this, ChangePassWord.class);
						intent.putExtra("username", username);
						// Carries the payment mode forward under a different key than the
						// paycodeset extra this screen reads.
						intent.putExtra("paycodeset2", true);
						startActivity(intent);
					}
					try {
						String error=new JSONObject(json).getString("error");
						SysoUtils.syso("手机手机验证后下一步到了error："+error);
						if(!TextUtils.isEmpty(error)){
							Toast.makeText(ForgetPassWord.this, error, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(ForgetPassWord.this, "数据加载失败，请稍后重试", Toast.LENGTH_SHORT).show();					
				}
			}
		});
		
	}
	/**
	 * 找回密码发送短信
	 */
	private void getEms() {
		// The username goes both in the query string and in the POST parameters.
		String url="https://www.shop.example/mobile/index.php?act=fgtpwd&op=sendMsgMobile&username="+username;
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("username", username);
		SysoUtils.syso("找回密码发送的短信url是："+url);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json=data.getJson();
					SysoUtils.syso("找回密码发送的短信json是："+json);
					// Reset before the new timer so a resend restarts the count from 60 rather
					// than from where the old one stopped.
					time = 60;
					btn_Verification.setEnabled(false);
					btn_Verification.setBackgroundColor(getResources().getColor(R.color.yanzheng_after));
					// 上一次的倒计时还在走时先停掉它，只留一个计时器
					if (timer != null) {
						timer.cancel();
					}
					timer = new Timer();
					// Zero delay fires the first tick at once: 60 shows immediately, then 59, 58
					// and so on each second, and the 0 tick re-enables the button.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							// Posts the current value, then decrements; views are touched only in
							// handler, which runs on the main thread, not on this Timer thread.
							handler.sendEmptyMessage(time--);
						}
					}, 0, 1000);
					
					try {
						String error = new JSONObject(json).getString("error");
						// getString throws when the key is missing, so reaching here means the
						// reply carried an error key.
						if (error != null) {
							ToastUtil.show(ForgetPassWord.this, error, Toast.LENGTH_SHORT);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(data.getCode()==201){
					String json=data.getJson();
					try {
						String error = new JSONObject(json).getString("error");
						if (error != null) {
							ToastUtil.show(ForgetPassWord.this, error, Toast.LENGTH_SHORT);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.show(ForgetPassWord.this, "数据加载失败，请稍后重试", Toast.LENGTH_SHORT);
				}
			}
		});
		
	}
	/**
	 * 发送支付密码短信
	 */
	private void getPaymentcodeSetEms(){
		String url="https://www.shop.example/mobile/index.php?act=paypwd&op=sendMsgMobile&username="+username;
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("username", username);
		SysoUtils.syso("设置支付密码的url是："+url);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json=data.getJson();
					SysoUtils.syso("设置支付密码的json是："+json);
					time = 60;
					btn_Verification.setEnabled(false);
					btn_Verification.setBackgroundColor(getResources().getColor(R.color.yanzheng_after));
					// 上一次的倒计时还在走时先停掉它，只留一个计时器
					if (timer != null) {
						timer.cancel();
					}
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(time--);
						}
					}, 0, 1000);
					
					try {
						String error = new JSONObject(json).getString("error");
						if (error != null) {
							ToastUtil.show(ForgetPassWord.this, error);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(data.getCode()==201){
					String json=data.getJson();
					try {
						String error = new JSONObject(json).getString("error");
						if (error != null) {
							ToastUtil.show(ForgetPassWord.this, error);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.show(ForgetPassWord.this, "数据加载失败，请稍后重试");
				}
			}
		});
	}
	/**
	 * Tick values above zero become the countdown label; at zero or below the button is restored
	 * and the timer stopped.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what <= 0) {
				btn_Verification.setEnabled(true);
				btn_Verification.setBackgroundColor(getResources().getColor(R.color.yanzheng_before));
				btn_Verification.setText("获取验证码");
				// Without this cancel the timer would keep posting ever more negative values.
				timer.cancel();
			} else {
				btn_Verification.setText(msg.what + "s后重发");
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
	 * Accepts exactly eleven digits starting with 1; a ten-digit entry, spaces or a leading plus
	 * sign all fail, because matches() must cover the whole string.
	 */
	private boolean phoneNoFormat(String phoneNum) {
		Pattern pattern = Pattern.compile("[1][0-9]{10}");
		Matcher mc = pattern.matcher(phoneNum);
		return mc.matches();
	}
}
