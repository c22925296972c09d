/*
 * Builds an EasyPermissions AppSettingsDialog with a title, rationale text and request code, shows
 * it at once and returns it. The two overloads differ only in whether the host is an Activity or a
 * Fragment.
 */
package com.ralvatro.tableoffice.view;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import pub.devrel.easypermissions.AppSettingsDialog;

public class PermisssionDialog {

    public static AppSettingsDialog createDialog(Activity context, int requestCode, String title, String hint) {
        AppSettingsDialog dialog = new AppSettingsDialog.Builder(context).setRationale(hint).setRequestCode(requestCode).setTitle(title).build();
        dialog.show();
        return dialog;
    }

    public static AppSettingsDialog createDialog(Fragment context, int requestCode, String title, String hint) {
        AppSettingsDialog dialog = new AppSettingsDialog.Builder(context).setRationale(hint).setRequestCode(requestCode).setTitle(title).build();
        dialog.show();
        return dialog;
    }
}
