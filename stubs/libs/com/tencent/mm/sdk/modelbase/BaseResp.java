// Stand-in for the old WeChat SDK (part of stubs/): a response that WeChat returns to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
