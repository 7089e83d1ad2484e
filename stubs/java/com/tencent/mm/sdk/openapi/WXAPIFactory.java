// Stand-in for WeChat's open SDK (com.tencent.mm.sdk.openapi), which no package registry serves:
// createWXAPI hands out an IWXAPI whose registerApp records the app id instead of calling WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

    /** App ids registered so far, in order. */
    public static final List<String> registeredAppIds = Collections.synchronizedList(new ArrayList<String>());

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppIds.add(id);
                // Always true in this stub, unlike WeChat's SDK, which can answer false.
                return true;
            }
        };
    }
}
