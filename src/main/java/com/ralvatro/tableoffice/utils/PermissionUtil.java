/*
 * Asks an Activity for Android runtime permissions and reports the outcome through a
 * PermissionListener. checkPermissisons stores the listener and gathers the permissions not yet
 * granted. If none are missing, or the device is older than Android 6.0, it calls passPermissions
 * at once; otherwise it asks the system under REQUEST_CODE. The Activity must forward its
 * onRequestPermissionsResult callback here, which then calls passPermissions or notPassPermissions
 * on the same stored listener.
 */
package com.ralvatro.tableoffice.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Android 6.0申请某些权限
 */

public class PermissionUtil {

    /**
     * Activity used both to check each permission and to show the system request dialog.
     */
    private Activity activity;
    /**
     * Listener shared by checkPermissisons and the result callback; whichever was set last
     * receives the outcome.
     */
    private PermissionListener listener;
    /**
     * Ready-made permission groups that callers can pass to checkPermissisons.
     */
    public static String CAMERA[] = new String[]{
            Manifest.permission.CAMERA
    };
    public static String WRITE[] = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static String LOCATION[] = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    public static String ALL_PERMISSION[] = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Tags the system request so that onRequestPermissionsResult can ignore results from other
     * requests.
     */
    public static final int REQUEST_CODE = 1000;

    public PermissionUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only if every listed permission is already granted, stopping at the first one
     * that is not; an empty array gives true.
     */
    private boolean isApply(String permissionList[]) {
        for (String per : permissionList) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(activity, per)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查权限项
     *
     * @param permissions 权限项
     * @param listener    是否全部同意监听器
     */
    public void checkPermissisons(String[] permissions, PermissionListener listener) {
        this.listener = listener;

        List<String> permissionList = new ArrayList<>();
        // Runtime permissions exist only from API 23 (M); on older devices they are granted at
        // install, so the listener passes at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(activity, permission)) {
                    permissionList.add(permission);
                }
            }

            // 当有权限没有被授予时
            if (permissionList.size() > 0) {
                // The array is sized exactly, so toArray fills it in place; only the missing
                // permissions are requested, and the listener is called later from
                // onRequestPermissionsResult.
                String permission[] = new String[permissionList.size()];
                ActivityCompat.requestPermissions(activity, permissionList.toArray(permission), REQUEST_CODE);
            } else {
                // Nothing is missing, so no dialog is shown and the check passes immediately.
                listener.passPermissions();
            }
        } else {
            listener.passPermissions();
        }

    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        boolean hasPerDismiss = false;
        // Results under another request code are ignored, and neither callback is called.
        if (REQUEST_CODE == requestCode) {
            for (int per : grantResults) {
                // A single -1 (PackageManager.PERMISSION_DENIED) fails the whole request; an empty
                // grantResults counts as passed.
                if (per == -1) {
                    hasPerDismiss = true;
                }
            }

            if (!hasPerDismiss) {
                listener.passPermissions();
            } else {
                listener.notPassPermissions();
            }
        }
    }

    /**
     * Replaces the stored listener; the next checkPermissisons call overwrites it again.
     */
    public void setPermissionListener(PermissionListener listener) {
        this.listener = listener;
    }

    public interface PermissionListener {
        void passPermissions();

        void notPassPermissions();
    }
}
