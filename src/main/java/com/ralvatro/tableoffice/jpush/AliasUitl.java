/*
 * Keeps a process-wide singleton that binds the JPush alias to the stored sp_userId through
 * Handler messages. setAlias resumes push if needed and queues DELAY_SET after 1 s. On result 6002
 * the handler queues RESET_ALIAS after 60 s, which calls setAlias again. stopPush stops JPush and
 * drops both pending messages. The Handler binds to the Looper of the thread that first creates
 * the instance.
 */
package com.ralvatro.tableoffice.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.ralvatro.tableoffice.utils.LogUtils;
import com.ralvatro.tableoffice.utils.SPUtils;

import java.lang.ref.WeakReference;

public class AliasUitl {
  private volatile static AliasUitl util;
  private AliasHandler aliasHandler;
  private Context context;

  private AliasUitl(Context context) {
    // Holding the application context keeps the static singleton from retaining an Activity.
    this.context = context.getApplicationContext();
    aliasHandler = new AliasHandler(this);
  }

  /**
   * Double-checked locking on a volatile field; the context argument matters only on the first
   * call.
   */
  public static AliasUitl getInstance(Context context) {
    if (util == null) {
      synchronized (AliasUitl.class) {
        if (util == null) {
          util = new AliasUitl(context);
        }
      }
    }
    return util;
  }


  public void stopPush() {
    JPushInterface.stopPush(context);
    if (aliasHandler != null)
      aliasHandler.removeMessages(AliasHandler.RESET_ALIAS);
    if (aliasHandler != null)
      aliasHandler.removeMessages(AliasHandler.DELAY_SET);
  }

  public void setAlias() {
    if (JPushInterface.isPushStopped(context)) {
      JPushInterface.resumePush(context);
    }
    if (aliasHandler == null) {
      aliasHandler = new AliasHandler(AliasUitl.this);
    }
    // Messages are not coalesced, so repeated calls queue several alias attempts.
    aliasHandler.sendEmptyMessageDelayed(AliasHandler.DELAY_SET, 1000);
  }


  private static class AliasHandler extends Handler {
    static final int RESET_ALIAS = 0;
    static final int DELAY_SET = 1;
    private WeakReference<AliasUitl> weakReference;

    AliasHandler(AliasUitl aliasUitl) {
      weakReference = new WeakReference<>(aliasUitl);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      AliasUitl uitl = weakReference.get();
      if (msg.what == RESET_ALIAS) {
        uitl.setAlias();
      }
      if (msg.what == DELAY_SET) {
        // The account is read when the alias is set: the helper outlives a sign-out and re-login.
        String phone = (String) SPUtils.getInstance(uitl.context).get("sp_userId", "");
        JPushInterface.setAliasAndTags(uitl.context, phone, null, (i, s, set) -> {
          LogUtils.e("======设置别名：" + i);
          if (i != 0) {
            // Only result 6002 is retried; other non-zero results are just logged.
            if (i == 6002) {
              sendEmptyMessageDelayed(RESET_ALIAS, 60000);
            }
          }
        });
      }
    }
  }

}
