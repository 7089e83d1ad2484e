package com.teldabex.silingnongpin.ui.mine;

import android.text.TextUtils;
import android.widget.EditText;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.util.ToastUtil;

import java.util.HashMap;

/**
 * 意见反馈
 */
public class FeekBaskActivity extends SubmitActivity {
	private EditText more_feedback_content;//反馈内容

	public FeekBaskActivity() {
		super(R.layout.more_feekbask, R.id.textFavritesEditButton);
	}

	@Override
	protected void initView() {
		more_feedback_content = (EditText) findViewById(R.id.more_feedback_content);
	}

	@Override
	protected void submit() {
		String feedback = more_feedback_content.getText().toString().trim();
		if (TextUtils.isEmpty(feedback)) {
			ToastUtil.show(this, "请输入反馈内容");
		} else {
			sendFeedback(feedback);
		}
	}

	/**
	 * 提交反馈
	 */
	private void sendFeedback(String feedback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("feedback", feedback);
		post(Constants.URL_FEEDBACK_ADD, params, new SubmitCallback(this, null, "提交成功，感谢您的反馈"));
	}
}
