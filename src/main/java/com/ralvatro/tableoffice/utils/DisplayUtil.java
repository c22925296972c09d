/*
 * Applies a fixed font scale to text. The two changeActivityfontScale overloads copy the current
 * configuration and, only when the scale differs, build a configuration context. They return its
 * Context or Resources and leave the original untouched. changeFragmentfontScale instead changes
 * the context's own Resources in place. recreate() rebuilds an activity so that a changed scale
 * takes effect in its views.
 */
package com.ralvatro.tableoffice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class DisplayUtil {

    /**
     * 设置 Activity 字体大小
     * @param context
     * @param fontScale
     */
    public static Context changeActivityfontScale(Context context,float fontScale) {
        android.content.res.Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // Floats are compared exactly. An equal scale returns the given context unchanged and no
        // new context is created.
        if (configuration.fontScale != fontScale) {
            configuration.fontScale = fontScale;
            Context mContext = context.createConfigurationContext(configuration);
            return mContext;
        } else {
            return context;
        }

    }

    /**
     * 改变Activity 字体大小
     * （适用于Dialog Activity 等）
     * @param context
     * @param res
     * @param fontScale
     * @return
     */
    public static Resources changeActivityfontScale(Context context,Resources res,float fontScale) {
        android.content.res.Configuration configuration = new Configuration(res.getConfiguration());
        if (configuration.fontScale != fontScale) {
            configuration.fontScale = fontScale;
            // Only the Resources of the new context are kept; the context passed in keeps its own
            // configuration.
            res = context.createConfigurationContext(configuration).getResources();
            return res;
        } else {
            return res;
        }

    }
    
    /**
     * 设置 Fragment 字体大小
     * @param context
     * @param fontScale
     */
    public static Context changeFragmentfontScale(Context context,float fontScale){
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        // getConfiguration returns the live object, so this assignment already changes it.
        // updateConfiguration then applies it to the Resources shared by this context.
        config.fontScale = fontScale;
        res.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());
        return context;
    }
    
    /**
     * 改变字体后 重新绘制 Activity
     * @param activity
     */
    public static void recreate(Activity activity){
        activity.recreate();
    }

}
