/*
 * Stand-in for OkGo 3.x (com.lzy.okgo), written for this project: only the members its callers use.
 */
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.base.Request;

/** Turns a request into another form of call, such as an Observable (see Request.adapt). */
public interface CallAdapter<T, E> {
    E adapt(Request<T, ?> request);
}
