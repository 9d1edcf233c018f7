/*
 * Empty subclass that places the inherited BaseWXPayEntryActivity behaviour under this package.
 */
package com.raldeza.driveahead.cn.mg.wxapi;

import com.talrator.plugins.wechat.billing.BaseWXPayEntryActivity;

public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
