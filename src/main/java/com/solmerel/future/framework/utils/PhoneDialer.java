/*
 * Opens the system dialer with a number filled in, and falls back to a toast showing the number
 * when no activity can be started.
 */
package com.solmerel.future.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 手机拨号工具
 */
public class PhoneDialer {

    /**
     * 拨打客服电话
     * @param context 上下文
     * @param phoneNum 手机号码
     */
    public static void dialCustomerService(Context context, String phoneNum){
        // ACTION_DIAL only fills in the number; the user still has to place the call.
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNum));
        // NEW_TASK is required when the context is not an Activity.
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try{
            context.startActivity(phoneIntent);
        } catch (Exception e){
            Toast.makeText(context, "请拨打客服电话"+phoneNum, Toast.LENGTH_SHORT).show();
        }
    }
}
