/*
 * Stand-in for the JPush SDK (cn.jpush.android), written for this project: only the members its
 * callers use.
 */
package cn.jpush.android.api;

import java.util.Set;

/** Result of setAliasAndTags; responseCode 0 means success. */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
