/*
 * Stand-in for XUpdate (com.xuexiang.xupdate), written for this project: only the members its
 * callers use.
 */
package com.xuexiang.xupdate.proxy;

import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

/** What a prompter can do with a found update. */
public interface IUpdateProxy {

    Context getContext();

    /** The url the update was checked at. */
    String getUrl();

    /** Downloads the update's APK, reporting to the listener on the main thread. */
    void startDownload(UpdateEntity updateEntity, OnFileDownloadListener listener);

    /** Lets the running download finish without reporting to the listener. */
    void backgroundDownload();

    void cancelDownload();
}
