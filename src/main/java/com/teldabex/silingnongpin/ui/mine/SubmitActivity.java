/*
 * Base for fill-in-and-submit screens. The subclass constructor passes a layout and a submit view
 * id. onCreate inflates that layout, wires the back image and the submit view to the one click
 * handler, then calls initView so the subclass can find its inputs. A submit tap runs the
 * subclass's submit, which checks the inputs and normally ends in post. post adds the login key
 * and sends the request, with a SubmitCallback to handle the reply.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.http.RemoteDataHandler;

import java.util.HashMap;

/**
 * 填写后提交的页面（充值、充值卡充值、提现、意见反馈）：返回键关闭页面，提交键交给 submit()
 */
public abstract class SubmitActivity extends Activity implements View.OnClickListener {
	private final int layoutId;
	private final int submitId;
	protected MyShopApplication myApplication;

	/**
	 * @param layoutId 页面布局
	 * @param submitId 提交键
	 */
	protected SubmitActivity(int layoutId, int submitId) {
		this.layoutId = layoutId;
		this.submitId = submitId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		myApplication = (MyShopApplication) getApplicationContext();
		// Every layout passed in must contain R.id.imageBack and a view with submitId; otherwise
		// findViewById returns null and setOnClickListener throws.
		ImageView back = (ImageView) findViewById(R.id.imageBack);
		TextView commit = (TextView) findViewById(submitId);
		back.setOnClickListener(this);
		commit.setOnClickListener(this);
		initView();
	}

	/** 找到要填写的输入框 */
	protected abstract void initView();

	/** 检查填写的内容并提交 */
	protected abstract void submit();

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageBack) {
			finish();
		} else if (v.getId() == submitId) {
			submit();
		}
	}

	/** 带上登录 key 提交，回答交给 callback */
	protected void post(String url, HashMap<String, String> params, SubmitCallback callback) {
		// The key is written into the caller's own map, so the map passed in also holds the key
		// after the call.
		params.put("key", myApplication.getLoginKey());
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, callback);
	}
}
