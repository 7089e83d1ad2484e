/*
 * Signs a user in with a name and password, remembers them in the private "userLoginInfo"
 * preferences, and on success stores the session in MyShopApplication. onCreate restores the saved
 * name, and the password when "remember" was checked, and enables submit. A password watcher then
 * keeps submit enabled only for six or more characters. Submit validates both fields, starts the
 * asynchronous infoLoginCheck and at once writes the preferences. The callback records key, name
 * and member id, loads user info, connects the chat socket, broadcasts success and closes the
 * screen.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.silingnongpin.MainFragmentManager;
import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.bean.Login;
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.util.LoginUtils;
import com.teldabex.silingnongpin.util.SysoUtils;
import com.teldabex.silingnongpin.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText loginPassWordID, loginNameID;
    private HashMap<String, String> params;
    private MyShopApplication myApplication;
    private String loginName, loginPassword;
    /**
     * Holds username, password and cbRemerberPWD; only the submit branch of onClick writes to it.
     */
    private SharedPreferences sharedPreferences;
    private CheckBox cbRemerberPWD;
    private Button registeredID;
    /**
     * Comes from the launching intent. When true, a successful login also opens
     * MainFragmentManager rather than only returning to the previous screen.
     */
    private boolean isNoNeedBack;
    Button submitID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_view);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        sharedPreferences = getSharedPreferences("userLoginInfo",
                Context.MODE_PRIVATE);
        loginName = sharedPreferences.getString("username", "");
        loginPassword = sharedPreferences.getString("password", "");
        boolean isRemerberPWD = sharedPreferences.getBoolean("cbRemerberPWD",
                false);
        isNoNeedBack = getIntent().getBooleanExtra("isNoNeedBack", false);

        /**
         * 初始化视图
         */
        initViewID();
        cbRemerberPWD.setChecked(isRemerberPWD);
        // With remember on, both fields are refilled and the cursor moves to the end of the name.
        // Submit is enabled without typing because the watcher is installed only afterwards.
        if (isRemerberPWD) {
            loginNameID.setText(loginName);
            loginPassWordID.setText(loginPassword);
            loginNameID.setSelection(loginName.length());

            submitID.setBackgroundResource(R.drawable.btn_bg_long);
            submitID.setEnabled(true);
        } else {
            loginNameID.setText("");
            loginPassWordID.setText("");
            submitID.setBackgroundResource(R.drawable.click_default);
            submitID.setEnabled(false);
        }

        // Installed after the fields are filled, so restoring their text does not fire the
        // watcher.
        editTextChanged();

        // The login callback needs this; it is assigned here, before any click can start a
        // request.
        myApplication = (MyShopApplication) getApplicationContext();

    }

    /**
     * 初始化视图
     */
    public void initViewID() {
        ImageView imageBack = (ImageView) findViewById(R.id.imageBack);
        submitID = (Button) findViewById(R.id.submitID);
        registeredID = (Button) findViewById(R.id.registeredID);
        loginNameID = (EditText) findViewById(R.id.loginNameID);
        loginPassWordID = (EditText) findViewById(R.id.loginPassWordID);
        cbRemerberPWD = (CheckBox) findViewById(R.id.cb_remerber_pwd);
        TextView forgetPassWord = (TextView) findViewById(R.id.forget_PassWord);

        imageBack.setOnClickListener(this);
        forgetPassWord.setOnClickListener(this);
        submitID.setOnClickListener(this);
        registeredID.setOnClickListener(this);
    }

    /**
     * 用户登录
     *
     * @param loginName     用户名
     * @param loginPassword 密码
     */
    public void infoLoginCheck(String loginName, String loginPassword) {
        String url = "https://www.mall.example/mobile/index.php?act=login&client=android";
        params = new HashMap<String, String>();
        params.put("username", loginName);
        params.put("password", loginPassword);
        params.put("client", "android");
        SysoUtils.syso("登录的url是：" + url);
        RemoteDataHandler.asyncPostDataString(url, params,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // LOGIN_STATUS is set to 1 for every reply, successful or not.
                        LoginUtils.LOGIN_STATUS = 1;
                        if (data.getCode()==200) {
                            String json = data.getJson();
                            // A 200 reply can still carry an error member; then its message is
                            // shown and nothing is stored. When error is absent, getString throws,
                            // the exception is caught and the success path continues.
                            try {
                                String error = new JSONObject(json).getString("error");
                                if (error!=null) {
                                    Toast.makeText(LoginActivity.this,error,Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Parses the reply body into the key, username and user id stored
                            // below.
                            Login login= Login.newInstanceList(json);

                            myApplication.setLoginKey(login.getKey());//存储登录的 key
                            myApplication.setUserName(login.getUsername());//存储 user_name
                            myApplication.setMemberID(login.getUserid());//存储 memberId

                            //1.用户登录的时候加载用户的信息
                            myApplication.loadingUserInfo(login.getKey(),login.getUserid());
                            //2.成功获取key后,连接chat
                            myApplication.getmSocket().connect();

                            myApplication.UpDateUser();
                            // Listeners for LOGIN_SUCCESS_URL are notified before this screen
                            // closes.
                            Intent mIntent=new Intent(Constants.LOGIN_SUCCESS_URL);
                            sendBroadcast(mIntent);
                            // The SHOW_Mine_URL broadcast goes out before MainFragmentManager is
                            // started.
                            if (isNoNeedBack) {
                                Intent intent = new Intent(LoginActivity.this,
                                        MainFragmentManager.class);
                                sendBroadcast(new Intent(Constants.SHOW_Mine_URL));
                                startActivity(intent);
                            }

                            finish();
                        }else if (data.getCode()==201){//错误登录，提示用户

                            String json=data.getJson();
                            try {
                                String error =new JSONObject(json).getString("error");
                                if (error!=null) {
                                    ToastUtil.show(LoginActivity.this, error);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {//服务器错误，提示用户

                            // Any other status, for example 500, gets a generic retry message.
                            ToastUtil.show(LoginActivity.this, "数据加载失败，请稍后重试");
                        }
                    }
                });
    }

    /**
     * EditText输入状态改变时的操作
     */
    private void editTextChanged() {
        loginPassWordID.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on each password keystroke. With a blank name it shows a toast and leaves
                // the button as it was. Otherwise it enables submit at six or more characters:
                // "abc12" (5) disables it and "abc123" (6) enables it. The length is counted
                // without trimming.
                if (TextUtils
                        .isEmpty(loginNameID.getText().toString().trim())) {
                    ToastUtil.show(LoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT);

                } else {
                    if (loginPassWordID.getText().toString().length() >= 6) {
                        submitID.setBackgroundResource(R.drawable.btn_bg_long);
                        submitID.setEnabled(true);
                    } else {
                        submitID.setBackgroundResource(R.drawable.click_default);
                        submitID.setEnabled(false);
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageBack:
                finish();
                break;
            case R.id.forget_PassWord:// 忘记密码
                startActivity(new Intent(LoginActivity.this,
                        ForgetPassWord.class));
                break;
            case R.id.submitID:// 用户登录
                // Both values are trimmed, so "  tom " is sent and saved as "tom".
                loginName = loginNameID.getText().toString().trim();
                loginPassword = loginPassWordID.getText().toString().trim();

                // The name is checked first, so with both fields empty only the name message
                // appears.
                if (loginName != null && !loginName.trim().equals("")) {
                    if (loginPassword != null && !loginPassword.trim().equals("")) {

                        /**
                         * 输入不为空时改变button接口
                         */
                        editTextChanged();
                        // The request is asynchronous, so the preference writes below run before
                        // any reply and the name is saved even if the login fails.
                        infoLoginCheck(loginName, loginPassword);

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("username", loginName);
                        // The password is kept only when remember is checked; otherwise an empty
                        // string overwrites any saved one.
                        editor.putString("password", cbRemerberPWD.isChecked() ? loginPassword : "");
                        editor.putBoolean("cbRemerberPWD", cbRemerberPWD.isChecked());
                        editor.commit();
                    } else {
                        Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    Toast.makeText(LoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.registeredID:
                startActivity(new Intent(LoginActivity.this,
                        RegisteredActivity.class));
                // Registration replaces this screen; control then falls into default, which only
                // breaks.
                finish();
            default:
                break;
        }

    }

}
