/*
 * Stands in for the WeChat SDK's IWXAPIEventHandler: a small working replacement written from the
 * app's callers. IWXAPI.handleIntent passes what WeChat sent to onReq or onResp.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
