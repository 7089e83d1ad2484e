/*
 * Lets the user bind a phone number or change the bound one, using SMS verification codes fetched
 * from the server. On creation safeJudge asks the server whether a number is already bound, then
 * sets isBinding and the title and, when bound, pre-fills the current number. The code button
 * checks the entered number and requests an SMS. Success starts a 60-second countdown: a Timer
 * thread decrements time and sends each value through handler to the main thread, which updates
 * the button and re-enables it at zero. Submitting sends number and code to modify_mobile when
 * isBinding is false, or to check_auth_code when it is true, and closes the screen on the expected
 * success reply.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

//绑定手机号
public class BindingPhoneNumActivity extends Activity implements View.OnClickListener {
    private Button btn_Verification;//短信验证
    private Button commitID;//提交
    private EditText edt_numberID;//更换手机号码
    private EditText edt_Ems;//手机验证码
    private ImageView back;
    private TextView titleID;
    private MyShopApplication myApplication;
    /**
     * Login key read once in initViewID and sent as the "key" POST field of every request on this
     * screen.
     */
    private String key;
    /**
     * Only one countdown runs at a time: a new SMS success cancels the previous Timer before
     * creating another, and onDestroy cancels it.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown; set to 60 when an SMS request succeeds and decremented on the
     * timer thread each tick.
     */
    private int time = 60;

    /**
     * Set only from safeJudge's reply: true when the server returns the currently bound number,
     * false when it says a number must be bound first. Until that reply arrives it stays false, so
     * an early submit goes to commintData.
     */
    private boolean isBinding = false;//是否是绑定或修改

    /**
     * Created as a field on the main thread, so handleMessage runs there and may change the
     * button, while the Timer thread only sends numbers. msg.what is the remaining seconds: with
     * time at 60 the first tick at once sends 60, and sixty seconds later a tick sends 0, which
     * restores the button's state, colour and text and cancels the timer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A value of zero or below ends the countdown.
            if (msg.what <= 0) {
                btn_Verification.setEnabled(true);
                btn_Verification.setBackgroundColor(getResources().getColor(R.color.yanzheng_before));
                btn_Verification.setText("获取验证码");
                timer.cancel();
            } else {
                btn_Verification.setText(msg.what + "s后重发");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone_num);
        initViewID();
        safeJudge();
    }

    //初始化
    private void initViewID() {
        myApplication = (MyShopApplication) getApplication();
        key = myApplication.getLoginKey();

        btn_Verification = (Button) findViewById(R.id.btn_Verification);//短信验证
        edt_numberID = (EditText) findViewById(R.id.edt_numberID);//更换手机号码
        edt_Ems = (EditText) findViewById(R.id.edt_Ems);//手机验证码
        commitID = (Button) findViewById(R.id.commitID);//提交服务器
        back = (ImageView) findViewById(R.id.imageBack);
        titleID = (TextView) findViewById(R.id.titleID);

        commitID.setOnClickListener(this);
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
                // The number must be non-empty and pass phoneNoFormat before any SMS request;
                // either failure only shows a toast and sends nothing.
                String phone = edt_numberID.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(this, "请输入手机号码", Toast.LENGTH_SHORT);
                    return;
                }
                if (!phoneNoFormat(phone)) {
                    Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getEms is the SMS request used in both bind and modify mode.
                getEms(phone);
                break;
            case R.id.commitID:
                // Only the code is checked here. The number is not re-checked and is sent as
                // currently typed, which in modify mode is the pre-filled bound number unless the
                // user edited it.
                String mobileCode = edt_Ems.getText().toString().trim();
                String baseNumber = edt_numberID.getText().toString().trim();
                if (TextUtils.isEmpty(mobileCode)) {
                    Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isBinding) {
                    commintData(baseNumber, mobileCode);
                } else {
                    isTrueCode(baseNumber, mobileCode);
                    SysoUtils.syso("111111111111111");
                }
                break;
        }
    }

    //当点击的是修改绑定时,验证验证码是否满足条件
    private void isTrueCode(final String baseNumber, final String mobileCode) {
        // The code travels both in the query string and as a POST field, alongside the key.
        String url = "https://www.shop.example/mobile/index.php" + "?act=member_security&op=check_auth_code&code=" + mobileCode;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("code", mobileCode);
        SysoUtils.syso("验证验证码是否正确的url是：" + url);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Only a 200 reply whose body is exactly "1" counts as success: it shows a success
                // toast and closes the screen. Any other 200 body leaves the screen open with no
                // message.
                if (data.getCode() == 200) {

                    String json = data.getJson();
                    SysoUtils.syso("验证验证码是否正确的json是：" + json);
                    if (json.equals("1")) {
                        ToastUtil.show(BindingPhoneNumActivity.this, "绑定成功");
                        SysoUtils.syso("11111111111111122222222222");
                        finish();
                    }
                } else if (data.getCode() == 201) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String errorMsg = jsonObject.getString("error");
                        if (errorMsg != null) {
                            ToastUtil.show(BindingPhoneNumActivity.this, errorMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    ToastUtil.show(BindingPhoneNumActivity.this, "网络繁忙，请稍后再试");
                }
            }
        });
    }

    //绑定获取手机验证码
    private void getPhoneEms(String phone) {
        // Requests an auth code for the given number with the number in the query string; its
        // success and error handling matches getEms.
        String url = "https://www.shop.example/mobile/index.php" + "?act=member_security&op=send_auth_code&type=mobile&mobile=" + phone;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        SysoUtils.syso("修改 发送短息的url是：" + url);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {

                    String json = data.getJson();
                    SysoUtils.syso("修改 发送短息的json是：" + json);
                    // A body of exactly "1" means the SMS was sent: the button is disabled and
                    // recoloured and the countdown starts at once.
                    if (json.equals("1")) {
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
                                // time-- sends the current value and then decrements, so the
                                // messages go 60, 59, … one per second.
                                handler.sendEmptyMessage(time--);
                            }
                        }, 0, 1000);

                    }
                    // The 200 body is also parsed as JSON so that any "error" text is shown; a
                    // body that is not such an object ends in a caught, printed JSONException.
                    try {
                        //判断json中是否有error
                        JSONObject jsonObject = new JSONObject(json);
                        String errorMsg = jsonObject.getString("error");
                        if (errorMsg != null) {
                            Toast.makeText(BindingPhoneNumActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (data.getCode() == 201) {
                    String json = data.getJson();
                    try {
                        //判断json中是否有error
                        JSONObject jsonObject = new JSONObject(json);
                        String errorMsg = jsonObject.getString("error");
                        if (errorMsg != null) {
                            ToastUtil.show(BindingPhoneNumActivity.this, errorMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    ToastUtil.show(BindingPhoneNumActivity.this, "网络繁忙，请稍后再试");
                }

            }
        });
    }

    //提交绑定手机发送验证码
    private void commintData(String baseNumber, String mobileCode) {
        // Number and code go both in the query string and as POST fields. Success is recognised by
        // comparing the body with a literal message, not by a status flag.
        String url = "https://www.shop.example/mobile/index.php" + "?act=member_security&op=modify_mobile&mobile=" + baseNumber + "&vcode=" + mobileCode;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("vcode", mobileCode);
        params.put("mobile", baseNumber);
        SysoUtils.syso("提交绑定手机发送验证码的url是：" + url);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {

                    String json = data.getJson();
                    SysoUtils.syso("提交绑定手机发送验证码的json是：" + json);
                    // Only that exact text counts as success, which toasts and closes the screen;
                    // other 200 bodies leave it open.
                    if (json.equals("手机号绑定成功")) {
                        SysoUtils.syso("11111111111111133333333333");
                        ToastUtil.show(BindingPhoneNumActivity.this, "手机号绑定成功");
                        finish();
                    }
                } else if (data.getCode() == 201) {
                    String json = data.getJson();
                    SysoUtils.syso("提交绑定手机发送验证码的json是：" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String errorMsg = jsonObject.getString("error");
                        if (errorMsg != null) {
                            ToastUtil.show(BindingPhoneNumActivity.this, errorMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.show(BindingPhoneNumActivity.this, "网络繁忙，请稍后再试");
                }

            }
        });
    }

    //获取手机验证码 绑定
    private void getEms(String phone) {
        // Requests the SMS code for binding or changing the number; a body of "1" starts the same
        // 60-second countdown as getPhoneEms.
        String url = "https://www.shop.example/mobile/index.php" + "?act=member_security&op=send_modify_mobile&mobile=" + phone;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        SysoUtils.syso("发送绑定手机发送验证码的url是：" + url);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {

                    String json = data.getJson();
                    SysoUtils.syso("发送绑定手机发送验证码的json是：" + json);
                    if (json.equals("1")) {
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
                                // Same countdown as in getPhoneEms: 60, 59, … sent one per second
                                // until handler sees zero.
                                handler.sendEmptyMessage(time--);
                            }
                        }, 0, 1000);

                    }
                    try {
                        //判断json中是否有error
                        JSONObject jsonObject = new JSONObject(json);
                        String errorMsg = jsonObject.getString("error");
                        if (errorMsg != null) {
                            Toast.makeText(BindingPhoneNumActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (data.getCode() == 201) {
                    String json = data.getJson();
                    try {
                        //判断json中是否有error
                        JSONObject jsonObject = new JSONObject(json);
                        String errorMsg = jsonObject.getString("error");
                        if (errorMsg != null) {
                            ToastUtil.show(BindingPhoneNumActivity.this, errorMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(BindingPhoneNumActivity.this, "网络繁忙，请稍后再试");
                }

            }
        });
    }

    //绑定前安全验证
    private void safeJudge() {
        // Asks whether the account already has a bound phone; the reply decides isBinding, the
        // title and whether the number field is pre-filled.
        String url = "https://www.shop.example/mobile/index.php" + "?act=member_security&op=requ_mobile";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        SysoUtils.syso("安全验证的url是：" + url);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {

                    String json = data.getJson();
                    // Any non-null 200 body is taken as the bound number: it fills the number
                    // field, moves the cursor to its end and switches to modify mode.
                    if (json != null) {
                        titleID.setText("修改绑定手机");
                        edt_numberID.setText(json);
                        edt_numberID.setSelection(json.length());
                        isBinding = true;
                    }
                } else if (data.getCode() == 201) {
                    String json = data.getJson();
                    SysoUtils.syso("json是：" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String error = jsonObject.getString("error");
                        // Only this exact error text switches to bind mode; other 201 errors leave
                        // the title and isBinding unchanged.
                        if (error.equals("请先绑定手机号码")) {
                            titleID.setText("绑定手机");
                            isBinding = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Other codes only show the busy toast, so isBinding keeps its default of
                    // false.
                    ToastUtil.show(BindingPhoneNumActivity.this, "网络繁忙，请稍后再试");
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开界面时停掉倒计时
        if (timer != null) {
            // Stops further ticks so the timer thread does not keep sending countdown messages
            // after the screen is gone.
            timer.cancel();
        }
    }

    /**
     * 判断是否是手机格式
     */
    private boolean phoneNoFormat(String phoneNum) {
        // matches() needs the whole string to fit, so the number must be "1" followed by exactly
        // ten digits, eleven in all: "13800000000" passes, while twelve digits or any letter
        // fails. The pattern is compiled again on each call.
        final Pattern pattern = Pattern.compile("[1][0-9]{10}");
        final Matcher mc = pattern.matcher(phoneNum);
        return mc.matches();
    }
}
