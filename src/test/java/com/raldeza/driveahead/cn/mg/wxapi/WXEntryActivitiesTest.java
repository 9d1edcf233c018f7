/*
 * WeChat's entry activities, opened by the SDK's own sender playing WeChat.
 */
package com.raldeza.driveahead.cn.mg.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.talrator.plugins.wechat.billing.BaseWXPayEntryActivity;
import com.talrator.plugins.wechat.login.BaseWXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays WeChat sending a response to each entry activity and checks that the response reaches the
 * matching handler and no other. Before each test, the login and billing handlers are pointed at
 * two lists. openedByWeChat packs the response into the message the WeChat SDK sends and builds
 * the activity from the intent that the send starts; each test then checks that the activity
 * finished and which list got the response.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<BaseResp> login = new ArrayList<>();
    private final List<BaseResp> billing = new ArrayList<>();

    @Before
    public void setHandlers() {
        // The handlers are static, so each test sets them again; the lists are instance fields and
        // so are new for each test, since JUnit builds a new instance per test.
        BaseWXEntryActivity.setLoginHandler(login::add);
        BaseWXPayEntryActivity.setBillingHandler(billing::add);
    }

    private Activity openedByWeChat(Class<? extends Activity> entry, BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=wx-driveahead";
        args.bundle = new Bundle();
        // The response's fields go into the bundle as toBundle writes them, alongside a token
        // entry.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        // The started intent is taken from the shadow application; setup runs onCreate, which
        // hands the intent to handleIntent.
        return Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void handsTheLoginResponseToTheLoginCode() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        // Finishing shows that onResp ran, since it calls finish after passing the response on.
        assertTrue(openedByWeChat(WXEntryActivity.class, resp).isFinishing());
        assertEquals("auth-code", ((SendAuth.Resp) login.get(0)).code);
        assertTrue(billing.isEmpty());
    }

    @Test
    public void handsThePayResponseToTheBillingCode() {
        PayResp resp = new PayResp();
        // A cancelled payment still reaches the billing handler, because onResp passes on every
        // response whatever its errCode.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(openedByWeChat(WXPayEntryActivity.class, resp).isFinishing());
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, billing.get(0).errCode);
        assertTrue(login.isEmpty());
    }

    @Test
    public void closesOnAnIntentThatIsNotWeChats() {
        // A bare Intent carries no WeChat data, so handleIntent closes the activity and no handler
        // is called.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().isFinishing());
        assertTrue(login.isEmpty());
    }
}
