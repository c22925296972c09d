/*
 * Stand-in for the JPush SDK (cn.jpush.android), written for this project: only the members its
 * callers use.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.CustomMessage;

/**
 * Base of the app's push receiver (manifest action cn.jpush.android.intent.RECEIVE_MESSAGE).
 * A custom message broadcast is turned into onMessage, which does nothing unless overridden.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            CustomMessage customMessage = new CustomMessage();
            customMessage.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            customMessage.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onMessage(context, customMessage);
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }
}
