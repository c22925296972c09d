/*
 * Stand-in for OkGo 3.x (com.lzy.okgo), written for this project: only the members its callers use.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.StringConvert;

/** Callback whose result is the reply body as a string. */
public abstract class StringCallback extends AbsCallback<String> {
    private final StringConvert convert = new StringConvert();

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return convert.convertResponse(response);
    }
}
