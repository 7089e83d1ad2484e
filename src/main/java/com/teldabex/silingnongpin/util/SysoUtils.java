/*
 * Prints a message to standard output only when BuildConfig.DEBUG is true.
 */
package com.teldabex.silingnongpin.util;

import com.teldabex.silingnongpin.BuildConfig;

/**
 * 调试输出, 只在 DEBUG 版本打印
 */
public class SysoUtils {

    public static void syso(String msg) {
        if (BuildConfig.DEBUG) {
            System.out.println(msg);
        }
    }
}
