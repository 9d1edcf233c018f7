/*
 * Empty subclass that places the inherited BaseWXEntryActivity behaviour under this package.
 */
package com.raldeza.driveahead.cn.mg.wxapi;

import com.talrator.plugins.wechat.login.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
