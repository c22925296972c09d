/*
 * Relays each JPush custom message's extra field as a local APPLY_SCREENS broadcast under
 * jpush_extras, which MyReceiver turns into an EventBus event.
 */
package com.ralvatro.tableoffice.jpush;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.data.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class JpushReceiver extends JPushMessageReceiver {
  @Override
  public void onMessage(Context context, CustomMessage customMessage) {
    // Local broadcasts reach only receivers registered with LocalBroadcastManager in this process.
    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MyReceiver.APPLY_SCREENS).putExtra("jpush_extras", customMessage.extra));
  }
}
