/*
 * Converts APPLY_SCREENS broadcasts into EventBean events carrying Constant.Event_Jpush on the
 * default EventBus; other actions are ignored.
 */
package com.ralvatro.tableoffice.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.constant.Constant;

import org.greenrobot.eventbus.EventBus;

public class MyReceiver extends BroadcastReceiver {

  public static final String APPLY_SCREENS = "apply_screens";

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      if (APPLY_SCREENS.equals(intent.getAction())) {
        // A missing extra yields null, which is posted unchanged.
        String bodyJson = intent.getStringExtra("jpush_extras");
        EventBus.getDefault().post(new EventBean(Constant.Event_Jpush, bodyJson));
      }


    } catch (Exception e) {
      // Exceptions are printed and swallowed, so a failure never escapes onReceive.
      e.printStackTrace();
    }
  }
}
