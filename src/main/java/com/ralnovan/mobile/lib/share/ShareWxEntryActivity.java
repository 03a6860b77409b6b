/*
 * Activity that the WeChat SDK opens to deliver results. Both onCreate and onNewIntent pass the
 * launching intent to the registered IWXAPI, which calls back onReq or onResp on this object. The
 * app id comes from the same meta-data key that ShareHelper.shareWebpageToWx uses. onNewIntent
 * relies on wxApi having been set in onCreate.
 */
package com.ralnovan.mobile.lib.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralnovan.mobile.libs.tools.Logger;

/**
 * Receives WeChat callbacks for this app. Requests and responses are serialized to JSON and
 * logged; a response then closes this screen.
 */
public class ShareWxEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("wechat share onCreate");
        String appId = ShareHelper.readMetaData(this, "com.ralnovan.mobile.share.wechat.appid");
        // Passing false creates the API without the signature check that the sharing side
        // requests.
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        wxApi.registerApp(appId);
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // first created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        String data = JSON.toJSONString(baseReq);
        Logger.log("wechat share onReq" + "\n" + data);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String data = JSON.toJSONString(baseResp);
        Logger.log("wechat share onResp" + "\n" + data);
        // Only responses close the screen, so a request leaves it open.
        finish();
    }
}
