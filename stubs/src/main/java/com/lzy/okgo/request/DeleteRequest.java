/*
 * Stand-in for OkGo 3.x (com.lzy.okgo), written for this project: only the members its callers use.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/** DELETE without a body; the parameters go into the query. */
public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        return new okhttp3.Request.Builder().url(urlWithParams()).delete();
    }
}
