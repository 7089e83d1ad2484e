package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.util.SysoUtils;
import com.teldabex.silingnongpin.util.ToastUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 手机号注册: 手机号、短信验证码、密码
 */
public class RegisteredActivity extends Activity implements View.OnClickListener {
    private EditText editPhoneNo, editVerificationCode, editPassWord, editRePassWord;
    private Button btntVerification;
    private Timer timer;
    private int time = 60;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what <= 0) {
                btntVerification.setEnabled(true);
                btntVerification.setBackgroundColor(getResources().getColor(R.color.yanzheng_before));
                btntVerification.setText("获取验证码");
                timer.cancel();
            } else {
                btntVerification.setText(msg.what + "s后重发");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_view);
        initViewID();
    }

    private void initViewID() {
        ImageView imageBack = (ImageView) findViewById(R.id.imageBack);
        editPhoneNo = (EditText) findViewById(R.id.editPhoneNo);
        editVerificationCode = (EditText) findViewById(R.id.editVerificationCode);
        editPassWord = (EditText) findViewById(R.id.editPassWord);
        editRePassWord = (EditText) findViewById(R.id.editRePassWord);
        btntVerification = (Button) findViewById(R.id.btntVerification);
        Button registeredID = (Button) findViewById(R.id.registeredID);

        imageBack.setOnClickListener(this);
        btntVerification.setOnClickListener(this);
        registeredID.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageBack:
                finish();
                break;
            case R.id.btntVerification:// 获取验证码
                String phone = editPhoneNo.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(this, "请输入手机号码", Toast.LENGTH_SHORT);
                } else if (!phoneNoFormat(phone)) {
                    Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                } else {
                    checkPhone(phone);
                }
                break;
            case R.id.registeredID:// 注册
                String phoneNo = editPhoneNo.getText().toString().trim();
                String mobileCode = editVerificationCode.getText().toString().trim();
                String password = editPassWord.getText().toString().trim();
                String password_confirm = editRePassWord.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNo)) {
                    ToastUtil.show(this, "请输入手机号码", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(mobileCode)) {
                    Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
                } else if (password.length() < 6) {
                    Toast.makeText(this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
                } else if (!password.equals(password_confirm)) {
                    Toast.makeText(this, "密码和确认密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    register(phoneNo, mobileCode, password, password_confirm);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断手机号是否已经注册,未注册再发送验证码
     */
    private void checkPhone(final String phone) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        RemoteDataHandler.asyncPostDataString(Constants.URL_REGISTER_PHONE, params, new Answer("判断手机号是否注册") {
            @Override
            void succeeded() {
                sendMessage(phone);
            }
        });
    }

    /**
     * 发送注册验证码
     */
    private void sendMessage(String phone) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        RemoteDataHandler.asyncPostDataString(Constants.URL_REGISTER_PHONEMSG, params, new Answer("注册验证码") {
            @Override
            void succeeded() {
                time = 60;
                btntVerification.setEnabled(false);
                btntVerification.setBackgroundColor(getResources().getColor(R.color.yanzheng_after));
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
            }
        });
    }

    /**
     * 注册
     */
    private void register(String phone, String mobileCode, String password, String password_confirm) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("mobileCode", mobileCode);
        params.put("password", password);
        params.put("password_confirm", password_confirm);
        params.put("client", "android");
        RemoteDataHandler.asyncPostDataString(Constants.URL_REGISTER, params, new Answer("注册") {
            @Override
            void succeeded() {
                Toast.makeText(RegisteredActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(RegisteredActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * 服务器的回答：200 且没有 error 时交给 succeeded，201 提示 error，其它提示加载失败
     */
    private abstract class Answer implements RemoteDataHandler.Callback {
        private final String name;

        Answer(String name) {
            this.name = name;
        }

        @Override
        public void dataLoaded(ResponseData data) {
            SysoUtils.syso(name + "的json是：" + data.getJson());
            if (data.getCode() == 200 && !showError(data.getJson())) {
                succeeded();
            } else if (data.getCode() == 201) {
                showError(data.getJson());
            } else if (data.getCode() != 200) {
                ToastUtil.show(RegisteredActivity.this, "数据加载失败，请稍后重试");
            }
        }

        abstract void succeeded();
    }

    /**
     * Shows the answer's "error" as a toast; true when there was one.
     */
    private boolean showError(String json) {
        try {
            String error = new JSONObject(json).optString("error");
            if (!TextUtils.isEmpty(error)) {
                ToastUtil.show(RegisteredActivity.this, error);
                return true;
            }
        } catch (Exception e) {
            // not an object: a plain answer such as "1"
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 手机号格式验证
     */
    private boolean phoneNoFormat(String phoneNum) {
        Pattern pattern = Pattern.compile("[1][0-9]{10}");
        Matcher mc = pattern.matcher(phoneNum);
        return mc.matches();
    }
}
