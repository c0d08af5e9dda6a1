/*
 * Stands in for the WeChat SDK's BaseResp: a small working replacement written from the app's
 * callers. The answer WeChat hands back: errCode is 0 when it succeeded, -2 when the user
 * cancelled; getType() tells which kind of request it answers (ConstantsAPI).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
