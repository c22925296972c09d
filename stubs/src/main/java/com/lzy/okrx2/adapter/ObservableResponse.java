/*
 * Stand-in for okrx2 (com.lzy.okrx2, the RxJava 2 adapter of OkGo 3.x), written for this project:
 * only the members its callers use.
 */
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;
import okhttp3.Call;

/**
 * Runs the request when subscribed, on the subscribing thread, and emits one Response holding the
 * converted body and the HTTP status of whatever reply came back (any status). Network and
 * conversion failures go to onError. Disposing cancels the call.
 */
public class ObservableResponse<T> implements CallAdapter<T, Observable<Response<T>>> {

    @Override
    public Observable<Response<T>> adapt(Request<T, ?> request) {
        return Observable.create(emitter -> {
            try {
                Call call = request.getRawCall();
                emitter.setCancellable(call::cancel);
                try (okhttp3.Response rawResponse = call.execute()) {
                    T body = request.getConverter().convertResponse(rawResponse);
                    emitter.onNext(Response.success(body, rawResponse));
                }
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        });
    }
}
