/*
 * Receives the reply to a submit request sent through RemoteDataHandler and turns it into a toast
 * or a closed screen. dataLoaded prints the body when a log name is given, then branches on the
 * response code. Subclasses override succeeded when the 200 body carries data rather than a plain
 * flag.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;

import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.util.SysoUtils;
import com.teldabex.silingnongpin.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交类请求的回答：200 交给 succeeded，201 提示服务器给的 error，其它提示网络繁忙
 */
public class SubmitCallback implements RemoteDataHandler.Callback {
	private final Activity activity;
	private final String logName;
	private final String doneMessage;

	/**
	 * @param logName 调试输出回答时用的名称，null 不输出
	 * @param doneMessage 回答为 "1" 时提示的话，提示后关闭页面
	 */
	public SubmitCallback(Activity activity, String logName, String doneMessage) {
		this.activity = activity;
		this.logName = logName;
		this.doneMessage = doneMessage;
	}

	@Override
	public void dataLoaded(ResponseData data) {
		String json = data.getJson();
		if (logName != null) {
			SysoUtils.syso(logName + "的json是：" + json);
		}
		if (data.getCode() == 200) {
			succeeded(json);
		} else if (data.getCode() == 201) {
			// If the 201 body is not JSON or has no error string, the exception is only printed
			// and no toast appears.
			try {
				JSONObject jsonObject = new JSONObject(json);
				ToastUtil.show(activity, jsonObject.getString("error"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.show(activity, "网络繁忙，请稍后再试");
		}
	}

	/**
	 * 200 的回答：为 "1" 时提示 doneMessage 并关闭页面；回答另有内容的请求覆盖它
	 */
	protected void succeeded(String json) {
		// Only the exact body "1" shows doneMessage and closes the screen; a body such as "0" or a
		// JSON object does nothing here.
		if ("1".equals(json)) {
			ToastUtil.show(activity, doneMessage);
			activity.finish();
		}
	}
}
