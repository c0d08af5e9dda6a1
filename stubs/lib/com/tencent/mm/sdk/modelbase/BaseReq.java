/*
 * Stands in for the WeChat SDK's BaseReq: a small working replacement written from the app's
 * callers. A request sent to WeChat; getType() tells which kind (ConstantsAPI).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
