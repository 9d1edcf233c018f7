/*
 * The activity that WeChat opens with a pay result: it handles WeChat's intent as the login entry
 * does, but hands the response, as WeChat gave it, to the handler that the app's billing code set.
 */
package com.talrator.plugins.wechat.billing;

import com.talrator.plugins.wechat.login.BaseWXEntryActivity;

public class BaseWXPayEntryActivity extends BaseWXEntryActivity {
    private static ResponseHandler billingHandler;

    public static void setBillingHandler(ResponseHandler handler) {
        billingHandler = handler;
    }

    @Override
    protected ResponseHandler getResponseHandler() {
        return billingHandler;
    }
}
