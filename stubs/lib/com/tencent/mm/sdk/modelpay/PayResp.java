/*
 * Stands in for the WeChat SDK's PayResp: a small working replacement written from the app's
 * callers. The answer to a PayReq (errCode 0 paid, -2 not paid).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
