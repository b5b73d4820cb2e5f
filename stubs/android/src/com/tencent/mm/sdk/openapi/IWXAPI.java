// Stand-in for the WeChat SDK's IWXAPI (only app registration).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
