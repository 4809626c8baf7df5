/*
 * Receives results that the WeChat SDK routes to this activity. onCreate and onNewIntent pass the
 * incoming intent to handleIntent, which calls back onReq or onResp. onResp logs the response
 * type, also logs the error code and text for payment responses, and then closes the activity
 * whatever the result.
 */
package com.solmerel.future.teacher.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solmerel.future.framework.utils.logger.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * @description：为了支持微信响应结果
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
		private IWXAPI wxApi;	
		
		@Override
		public void onResp(BaseResp resp) {
			Logger.debug("WXPayEntryActivity","onResp getType = " + resp.getType());
			// 5: 微信支付的响应类型
			if (resp.getType() == 5) {
				Logger.debug("WXPayEntryActivity","onPayFinish, errCode = " + resp.errCode + " errStr = " + resp.errStr);
			}
			finish();
		}
		
		@Override
		public void onReq(BaseReq req) {
			
		}
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Logger.debug("WXPayEntryActivity","onCreate run");
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			wxApi.handleIntent(getIntent(), this);
		}
		
		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			// setIntent keeps getIntent() pointing at the newest intent when the activity is
			// reused.
			setIntent(intent);
			wxApi.handleIntent(intent, this);
		}
}
