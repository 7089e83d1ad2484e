/*
 * Writes one string into the private userLoginInfo preferences. commit writes synchronously on the
 * calling thread, and its boolean result is dropped.
 */
package com.teldabex.silingnongpin.util;

import android.content.Context;

/**
 * 保存用户信息到 SharedPreferences(与登录信息同一个文件 userLoginInfo)
 */
public class SharePreUtils {

    private static final String FILE_NAME = "userLoginInfo";

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }
}
