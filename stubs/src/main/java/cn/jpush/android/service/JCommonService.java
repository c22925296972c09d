/*
 * Stand-in for the JPush SDK (cn.jpush.android), written for this project: only the members its
 * callers use.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base of the app's push service. With no push connection there is nothing to bind to. */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
