// Stand-in for WeChat's open SDK (com.tencent.mm.sdk.openapi), which no package registry serves:
// only the registration that AppRegister calls.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    /** Registers the app id with WeChat; the stand-in records it in WXAPIFactory.registeredAppIds. */
    boolean registerApp(String appId);
}
