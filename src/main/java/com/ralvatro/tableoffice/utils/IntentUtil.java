/*
 * Opens the app's screens through one shared intent builder, reached via the lazily created
 * instance from get(). The builder attaches an optional Bundle under OPEN_ACTIVITY and adds
 * FLAG_ACTIVITY_NEW_TASK whenever the context is not an Activity. The goActivity overloads only
 * start a screen. goActivityKill also closes the caller, and the goActivityResult variants start
 * for a result with a request code. The fragment variant makes the fragment the receiver of that
 * result.
 */
package com.ralvatro.tableoffice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Starts the app's screens. Any argument goes into the intent under "open_activity": a Bundle
 * is read back with getBundleExtra("open_activity"), a String with getStringExtra.
 */
public class IntentUtil {
    public static final String OPEN_ACTIVITY = "open_activity";
    /**
     * volatile so that a thread which sees a non-null value in get also sees the fully constructed
     * object.
     */
    private static volatile IntentUtil instance;

    private IntentUtil() {
    }

    public static IntentUtil get() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (IntentUtil.class) {
                if (instance == null) {
                    instance = new IntentUtil();
                }
            }
        }
        return instance;
    }

    private Intent build(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // With a null bundle no extra is added, so getBundleExtra(OPEN_ACTIVITY) on the started
        // screen returns null.
        if (bundle != null) {
            intent.putExtra(OPEN_ACTIVITY, bundle);
        }
        // Starting from a non-activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public void goActivity(Context context, Class<?> cls) {
        context.startActivity(build(context, cls, null));
    }

    public void goActivity(Context context, Class<?> cls, Bundle bundle) {
        context.startActivity(build(context, cls, bundle));
    }

    public void goActivity(Context context, Class<?> cls, String value) {
        // build gets null here so the String is the only value stored under OPEN_ACTIVITY.
        Intent intent = build(context, cls, null);
        intent.putExtra(OPEN_ACTIVITY, value);
        context.startActivity(intent);
    }

    /**
     * Starts the screen and finishes the calling one.
     */
    public void goActivityKill(Activity activity, Class<?> cls) {
        goActivityKill(activity, cls, null);
    }

    public void goActivityKill(Activity activity, Class<?> cls, Bundle bundle) {
        // The start is requested before finish, so the caller closes only after the next screen is
        // on its way.
        activity.startActivity(build(activity, cls, bundle));
        activity.finish();
    }

    public void goActivityResult(Activity activity, Class<?> cls, int requestCode) {
        goActivityResult(activity, cls, requestCode, null);
    }

    public void goActivityResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        activity.startActivityForResult(build(activity, cls, bundle), requestCode);
    }

    public void goActivityResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        // Same call with bundle and requestCode swapped, kept only for argument order.
        goActivityResult(activity, cls, requestCode, bundle);
    }

    /**
     * The result comes back to the fragment's onActivityResult.
     */
    public void goActivityResultFromFragment(Fragment fragment, Class<?> cls, int requestCode, Bundle bundle) {
        // fragment.getActivity() is an Activity, so build adds no NEW_TASK flag for this path.
        fragment.startActivityForResult(build(fragment.getActivity(), cls, bundle), requestCode);
    }
}
