/*
 * Stands in for the WeChat SDK's IWXAPI: a small working replacement written from the app's
 * callers (made by WXAPIFactory.createWXAPI).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
