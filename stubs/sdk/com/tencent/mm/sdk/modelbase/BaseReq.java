// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (not served; billing).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
