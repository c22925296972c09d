// Stand-in for Matisse (com.zhihu.matisse), written for this project: only the members its callers use.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.ypx.imagepicker.activity.ImagePickerActivity;

import java.util.List;
import java.util.Set;

/**
 * Entry point: Matisse.from(activity).choose(types)...forResult(code), then obtainPathResult in
 * the activity's onActivityResult.
 */
public final class Matisse {

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /**
     * Paths of the picked files, or null when data holds no result.
     */
    public static List<String> obtainPathResult(Intent data) {
        return data == null ? null : data.getStringArrayListExtra(ImagePickerActivity.EXTRA_PATHS);
    }
}
