package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's request base class (billing stand-in, see IWXAPI). */
public abstract class BaseReq {
}
