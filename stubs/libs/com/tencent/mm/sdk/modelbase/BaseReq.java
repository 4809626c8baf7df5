// Stand-in for the old WeChat SDK (part of stubs/): a request that WeChat sends to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
