/*
 * Stand-in for OkGo 3.x (com.lzy.okgo), written for this project: only the members its callers use.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Callback of Request.execute(callback). onStart runs on the calling thread before the request
 * is built, convertResponse on the network thread, and onSuccess/onError then onFinish on the
 * Android main thread.
 */
public abstract class AbsCallback<T> implements Converter<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    public void onFinish() {
    }
}
