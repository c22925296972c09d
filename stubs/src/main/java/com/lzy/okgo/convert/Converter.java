/*
 * Stand-in for OkGo 3.x (com.lzy.okgo), written for this project: only the members its callers use.
 */
package com.lzy.okgo.convert;

/** Turns an OkHttp reply into the request's result type. Runs on the network thread. */
public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
