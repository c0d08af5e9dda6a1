package com.melsaren.wanruisanfu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melsaren.wanruisanfu.jijian.zfcgActivity;
import com.melsaren.wanruisanfu.jijian.zfsbActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat starts this screen with the answer to a payment that zhifu sent. It has no view of its
 * own: it opens the paid screen (errCode 0) or the failed one (anything else) and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // WeChat sends no requests to this screen, so there is nothing to show.
    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent;
            if (resp.errCode == 0) {
                intent = new Intent(this, zfcgActivity.class);
            } else {
                intent = new Intent(this, zfsbActivity.class);
            }
            startActivity(intent);
        }
        finish();
    }
}
