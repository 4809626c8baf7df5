package com.solmerel.future.teacher.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * @description：支持微信第三方登录
 */

public class WXEntryActivity extends WXCallbackActivity {
}
