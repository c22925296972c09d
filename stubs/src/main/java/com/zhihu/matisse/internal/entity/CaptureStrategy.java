// Stand-in for Matisse (com.zhihu.matisse), written for this project: only the members its callers use.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    /**
     * Whether a photo should go to the public pictures folder; the picker here keeps camera shots
     * in the app's cache dir, so it is not read.
     */
    public final boolean isPublic;
    /**
     * Authority of the FileProvider the camera writes through.
     */
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
