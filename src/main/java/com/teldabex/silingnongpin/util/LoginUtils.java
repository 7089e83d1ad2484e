/*
 * Keeps a process-wide login flag as a public static int that any code can read or set.
 */
package com.teldabex.silingnongpin.util;

/**
 * 登录状态: 0 未登录, 1 已登录
 */
public class LoginUtils {

    public static int LOGIN_STATUS = 0;
}
