/*
 * Stand-in for XUpdate (com.xuexiang.xupdate), written for this project: only the members its
 * callers use.
 */
package com.xuexiang.xupdate.entity;

/** How the prompt may behave; set from the update builder. */
public class PromptEntity {
    private final boolean supportBackgroundUpdate;

    public PromptEntity(boolean supportBackgroundUpdate) {
        this.supportBackgroundUpdate = supportBackgroundUpdate;
    }

    /** Whether the prompt may offer to continue the download in the background. */
    public boolean isSupportBackgroundUpdate() {
        return supportBackgroundUpdate;
    }
}
