/*
 * Defines a broadcast receiver whose onReceive callback takes no action on any intent it receives.
 */
package com.solmerel.future.framework.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		

	}
}
