package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeekBaskActivity extends Activity implements View.OnClickListener {
	private EditText more_feedback_content;//反馈内容
	private MyShopApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_feekbask);
		initView();
	}

	private void initView() {
		myApplication = (MyShopApplication) getApplicationContext();
		more_feedback_content = (EditText) findViewById(R.id.more_feedback_content);
		ImageView imageBack = (ImageView) findViewById(R.id.imageBack);
		TextView commit = (TextView) findViewById(R.id.textFavritesEditButton);
		imageBack.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.textFavritesEditButton:
			String feedback = more_feedback_content.getText().toString().trim();
			if (TextUtils.isEmpty(feedback)) {
				ToastUtil.show(this, "请输入反馈内容");
			} else {
				sendFeedback(feedback);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交反馈
	 */
	private void sendFeedback(String feedback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		params.put("feedback", feedback);
		RemoteDataHandler.asyncLoginPostDataString(Constants.URL_FEEDBACK_ADD, params, myApplication, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					if (data.getJson().equals("1")) {
						ToastUtil.show(FeekBaskActivity.this, "提交成功，感谢您的反馈");
						finish();
					}
				} else if (data.getCode() == 201) {
					try {
						JSONObject jsonObject = new JSONObject(data.getJson());
						ToastUtil.show(FeekBaskActivity.this, jsonObject.getString("error"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.show(FeekBaskActivity.this, "网络繁忙，请稍后再试");
				}
			}
		});
	}
}
