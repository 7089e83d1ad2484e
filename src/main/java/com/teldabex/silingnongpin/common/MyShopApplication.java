/*
 * Keeps the logged-in user's key, name and member id in memory and in the userLoginInfo
 * preferences, sets up the image loader at startup, and owns one chat socket created on first use.
 * loadingUserInfo fetches the avatar, then UpDateUser sends id, name and avatar over that socket.
 * The name and id setters must therefore run before it; otherwise the values read from preferences
 * at startup are sent.
 */
package com.teldabex.silingnongpin.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.util.SysoUtils;

import java.net.URISyntaxException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * 应用: 保存登录信息(重启后仍在), 初始化图片加载, 提供聊天的 socket。
 */
public class MyShopApplication extends Application {

    private SharedPreferences sp;
    private String loginKey;
    private String userName;
    private String memberID;
    /**
     * Not saved to preferences, so after a restart it stays null until loadingUserInfo succeeds;
     * UpDateUser sends an empty string in that case.
     */
    private String memberAvatar;
    private Socket mSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        sp = getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE);
        // Empty strings, not null, stand for a user who has never logged in.
        loginKey = sp.getString("loginKey", "");
        userName = sp.getString("userName", "");
        memberID = sp.getString("memberID", "");

        // 一个进程只创建一次 Application; 测试环境每个用例都新建, 而 ImageLoader 是单例, 先释放旧的配置
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
        // commit writes synchronously on the calling thread, so the value is on disk when the
        // setter returns; the other setters work the same way.
        sp.edit().putString("loginKey", loginKey).commit();
    }

    public void setUserName(String userName) {
        this.userName = userName;
        sp.edit().putString("userName", userName).commit();
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
        sp.edit().putString("memberID", memberID).commit();
    }

    /**
     * 登录时加载用户的信息(头像), 加载后通知聊天服务器
     */
    public void loadingUserInfo(String key, String memberId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("member_id", memberId);
        RemoteDataHandler.asyncPostDataString(Constants.URL_GETMYINFO, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Any code other than 200 is only logged; the avatar keeps its old value and
                // nothing is sent to the chat server.
                if (data.getCode() == 200) {
                    try {
                        // A reply without member_avatar sets the avatar to an empty string.
                        memberAvatar = new JSONObject(data.getJson()).optString("member_avatar");
                        UpDateUser();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SysoUtils.syso("加载用户信息失败：" + data.getCode());
                }
            }
        });
    }

    /**
     * 把当前用户(编号、名字、头像)发给聊天服务器; 未连接时 socket 先缓存, 连上后发送
     */
    public void UpDateUser() {
        // Built fresh on each call from the current fields, so it always reflects the latest
        // setters.
        JSONObject user = new JSONObject();
        try {
            user.put("u_id", memberID);
            user.put("u_name", userName);
            user.put("avatar", memberAvatar == null ? "" : memberAvatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getmSocket().emit("update_user", user);
    }

    /**
     * 聊天服务器的 socket, 只创建一次; 连接失败不自动重连
     */
    public Socket getmSocket() {
        if (mSocket == null) {
            IO.Options opts = new IO.Options();
            // forceNew gives this socket its own connection instead of sharing a cached manager
            // for the same host.
            opts.forceNew = true;
            opts.reconnection = false;
            try {
                mSocket = IO.socket(Constants.IM_HOST, opts);
            } catch (URISyntaxException e) {
                // Rethrown unchecked, so callers never receive a null socket.
                throw new RuntimeException(e);
            }
        }
        return mSocket;
    }
}
