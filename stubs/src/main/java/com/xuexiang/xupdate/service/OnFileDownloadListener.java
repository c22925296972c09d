/*
 * Stand-in for XUpdate (com.xuexiang.xupdate), written for this project: only the members its
 * callers use.
 */
package com.xuexiang.xupdate.service;

import java.io.File;

/** Download progress, reported on the main thread. */
public interface OnFileDownloadListener {

    void onStart();

    /** progress runs from 0 to 1; total is the size in bytes. */
    void onProgress(float progress, long total);

    /** Return true to open the installer for the file. */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
