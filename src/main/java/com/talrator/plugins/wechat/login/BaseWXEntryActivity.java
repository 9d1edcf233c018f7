/*
 * The activity that WeChat opens with a login result. It hands its intent to the WeChat SDK, which
 * calls back onResp with the response; that goes on to the handler that the app's login code set,
 * and the activity closes. A request, or an intent that is not WeChat's, just closes it.
 */
package com.talrator.plugins.wechat.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.util.MetaDataReader;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final Logger logger = Logger.getLogger(BaseWXEntryActivity.class);

    public interface ResponseHandler {
        void onResponse(BaseResp resp);
    }

    private static ResponseHandler loginHandler;

    private IWXAPI api;

    public static void setLoginHandler(ResponseHandler handler) {
        loginHandler = handler;
    }

    /**
     * The handler that this activity's responses go to.
     */
    protected ResponseHandler getResponseHandler() {
        return loginHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MetaDataReader.getString(this, "wechat_app_id"), false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            logger.e("MySDK_WeChat", "Not a WeChat intent: " + intent);
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        logger.i("MySDK_WeChat", "onReq type=" + req.getType());
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        logger.i("MySDK_WeChat", "onResp type=" + resp.getType() + ", errCode=" + resp.errCode);
        ResponseHandler handler = getResponseHandler();
        if (handler != null) {
            handler.onResponse(resp);
        }
        finish();
    }
}
