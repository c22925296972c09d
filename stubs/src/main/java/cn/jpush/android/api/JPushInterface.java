/*
 * Stand-in for the JPush SDK (cn.jpush.android), written for this project: only the members its
 * callers use. There is no push server behind it: the stopped state and the alias are kept in
 * this app's preferences, and a custom message enters through deliverCustomMessage.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    /** Broadcast action of a custom message; the app's JPushMessageReceiver listens for it. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final String PREFS = "jpush_stand_in";

    private JPushInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        prefs(context).edit().putBoolean("initialized", true).apply();
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    /**
     * Stores the alias (null keeps the old one) and the tags (null keeps the old ones), then
     * answers gotResult(0, alias, tags) on the main thread.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (alias != null) {
            editor.putString("alias", alias);
        }
        if (tags != null) {
            editor.putStringSet("tags", new HashSet<>(tags));
        }
        editor.apply();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
        }
    }

    /**
     * Stand-in only: delivers a custom message as the push service would: the ACTION_RECEIVE_MESSAGE
     * intent goes to each receiver the manifest declares for it (a plain broadcast when none
     * resolves), where the JPushMessageReceiver subclass hands it to onMessage(Context,
     * CustomMessage). Returns false, sending nothing, while push is stopped.
     */
    public static boolean deliverCustomMessage(Context context, String message, String extra) {
        if (isPushStopped(context)) {
            return false;
        }
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_EXTRA, extra);
        // The push SDK hands the message to the receivers the manifest declares for the action.
        java.util.List<android.content.pm.ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers.isEmpty()) {
            context.sendBroadcast(intent);
        }
        for (android.content.pm.ResolveInfo r : receivers) {
            try {
                ((android.content.BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance())
                        .onReceive(context.getApplicationContext(), intent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }
}
