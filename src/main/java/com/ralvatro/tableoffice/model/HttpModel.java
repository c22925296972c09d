/*
 * Wraps OkGo to send GET, POST, PUT and DELETE requests to one base URL, each with an
 * Authorization header built from the stored "sp_token" value. Every method builds its request,
 * converts the body to a String and adapts it into an RxJava Observable that runs on the IO
 * scheduler. The result is delivered on the Android main thread to a BuildResult, which gets the
 * isShow flag and the caller's ResponseListener. Most requests are tagged with the Context so
 * cancel() can abort them together; getDialog tags with this instance instead.
 */
package com.ralvatro.tableoffice.model;

import android.content.Context;
import android.text.TextUtils;

import com.ralvatro.tableoffice.http.BuildResult;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okrx2.adapter.ObservableResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

public class HttpModel {
    /**
     * Callers pass a relative path, which is appended as given: "user/list" becomes the base
     * followed by "user/list".
     */
    private static final String BASE_URL = "https://api.example/api/";
    /**
     * Used for every BuildResult, for the token lookup, and as the tag that cancel() matches.
     */
    private Context context;

    public HttpModel(Context context) {
        this.context = context;
    }

    /**
     * post请求
     */
    public void post(String url, HttpParams params, boolean isShow, ResponseListener responseListener) {
        // Params come from HttpParams. The header is "Token " followed by the stored token, or
        // just "Token " when none is stored. subscribeOn keeps the network call off the main
        // thread, and observeOn brings delivery back to it so BuildResult can touch the UI.
        BuildResult result = new BuildResult(context, isShow, responseListener);
        ((Observable) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<String>post(BASE_URL + url)
                .tag(context)).params(params)).headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", "")))
                .converter(new StringConvert())).adapt(new ObservableResponse<String>()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * post请求
     */
    public void post(String url, Map<String, String> params, boolean isShow, ResponseListener responseListener) {
        // Unlike the HttpParams variant, this one puts the map into the URL's query string.
        BuildResult result = new BuildResult(context, isShow, responseListener);
        StringBuffer buffer = new StringBuffer();
        // Example: a map of a=1 and b=2 becomes "?a=1&b=2", in the map's iteration order. A null
        // or empty map adds nothing. Keys and values are appended exactly as given.
        if (params != null) {
            for (Map.Entry<String, String> map : params.entrySet()) {
                // The buffer is empty only before the first entry, so only the first pair is
                // prefixed with "?" and the rest with "&".
                if (TextUtils.isEmpty(buffer.toString())) {
                    buffer.append("?" + map.getKey() + "=" + map.getValue());
                } else {
                    buffer.append("&" + map.getKey() + "=" + map.getValue());
                }
            }
        }
        ((Observable) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<String>post(BASE_URL + url
                + buffer.toString()).tag(context)).headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", "")))
                .converter(new StringConvert())).adapt(new ObservableResponse<String>()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * post请求
     */
    public void post(String url, String id, HttpParams params, boolean isShow, ResponseListener responseListener) {
        // Sends id as the JSON body and also attaches params to the same request.
        BuildResult result = new BuildResult(context, isShow, responseListener);
        ((Observable) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<String>post(BASE_URL + url)
                .tag(context)).upJson(id)).params(params)).headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", "")))
                .converter(new StringConvert())).adapt(new ObservableResponse<String>()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * post请求
     */
    public void post(String url, String id, boolean isShow, ResponseListener responseListener) {
        // id is the whole JSON body; no other params are attached.
        BuildResult result = new BuildResult(context, isShow, responseListener);
        ((Observable) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<String>post(BASE_URL + url)
                .tag(context)).upJson(id)).headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", "")))
                .converter(new StringConvert())).adapt(new ObservableResponse<String>()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * post请求 人员名单
     */
    public void postNameList(String url, String CJID, String id, boolean isShow, ResponseListener responseListener) {
        // CJID goes in the query string under the key "CJID", and id is the JSON body.
        BuildResult result = new BuildResult(context, isShow, responseListener);
        ((Observable) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<String>post(BASE_URL + url + "?CJID=" + CJID)
                .tag(context)).upJson(id)).headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", "")))
                .converter(new StringConvert())).adapt(new ObservableResponse<String>()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * post请求 报备
     */
    public void postReport(String url, String CJID, String id, boolean isShow, ResponseListener responseListener) {
        // Built like postNameList, but the query key is spelled "cjId" here rather than "CJID".
        BuildResult result = new BuildResult(context, isShow, responseListener);
        ((Observable) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<String>post(BASE_URL + url + "?cjId=" + CJID)
                .tag(context)).upJson(id)).headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", "")))
                .converter(new StringConvert())).adapt(new ObservableResponse<String>()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * put请求
     */
    public void put(String url, String id, boolean isShow, ResponseListener responseListener) {
        // PUT with id as the JSON body.
        BuildResult result = new BuildResult(context, isShow, responseListener);
        ((Observable) ((PutRequest) ((PutRequest) ((PutRequest) ((PutRequest) OkGo.<String>put(BASE_URL + url)
                .tag(context)).upJson(id)).headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", "")))
                .converter(new StringConvert())).adapt(new ObservableResponse<String>()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * put请求
     */
    public void put(String url, HttpParams params, boolean isShow, ResponseListener responseListener) {
        // PUT with HttpParams attached by OkGo instead of a JSON body.
        BuildResult result = new BuildResult(context, isShow, responseListener);
        ((Observable) ((PutRequest) ((PutRequest) ((PutRequest) ((PutRequest) OkGo.<String>put(BASE_URL + url)
                .tag(context)).params(params)).headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", "")))
                .converter(new StringConvert())).adapt(new ObservableResponse<String>()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * 文件上传
     */
    public void upLoadFile(String url, File file, HttpParams params, boolean isShow, ResponseListener listener) {
        // The file is added under the form key "file" alongside params, so OkGo sends the upload
        // as a multipart body.
        BuildResult result = new BuildResult(context, isShow, listener);
        ((Observable) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<String>post(BASE_URL + url)
                .tag(context)).params("file", file)).params(params))
                .headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", "")))
                .converter(new StringConvert())).adapt(new ObservableResponse<String>()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * get请求
     */
    public void get(String url, HttpParams params, boolean isShow, ResponseListener responseListener) {
        // GET whose params OkGo appends to the URL as a query string.
        BuildResult result = new BuildResult(context, isShow, responseListener);
        ((Observable) ((GetRequest) ((GetRequest) ((GetRequest) ((GetRequest) OkGo.<String>get(BASE_URL + url)
                .tag(context)).params(params)).headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", "")))
                .converter(new StringConvert())).adapt(new ObservableResponse<String>()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * get请求
     */
    public void getDialog(String url, HttpParams params, boolean isShow, ResponseListener responseListener) {
        // Same as get except that the tag is this HttpModel, not the Context. cancel() therefore
        // does not abort this request; cancelling it needs OkGo's cancelTag with this instance.
        BuildResult result = new BuildResult(context, isShow, responseListener);
        ((Observable) ((GetRequest) ((GetRequest) ((GetRequest) ((GetRequest) OkGo.<String>get(BASE_URL + url)
                .tag(this)).params(params)).headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", "")))
                .converter(new StringConvert())).adapt(new ObservableResponse<String>()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * delete请求
     */
    public void delete(String url, boolean isShow, ResponseListener responseListener) {
        // DELETE with no body and no params.
        BuildResult result = new BuildResult(context, isShow, responseListener);
        ((Observable) ((DeleteRequest) ((DeleteRequest) ((DeleteRequest) OkGo.<String>delete(BASE_URL + url)
                .tag(context)).headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", "")))
                .converter(new StringConvert())).adapt(new ObservableResponse<String>()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * delete请求
     */
    public void delete(String url, String id, boolean isShow, ResponseListener responseListener) {
        // id becomes a path segment: url "user" and id "7" give the base URL followed by "user/7".
        BuildResult result = new BuildResult(context, isShow, responseListener);
        ((Observable) ((DeleteRequest) ((DeleteRequest) ((DeleteRequest) OkGo.<String>delete(BASE_URL + url + "/" + id)
                .tag(context)).headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", "")))
                .converter(new StringConvert())).adapt(new ObservableResponse<String>()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * delete请求
     */
    public void delete(String url, Map<String, String> params, boolean isShow, ResponseListener responseListener) {
        // Builds the query string from the map the same way as the map-based post.
        BuildResult result = new BuildResult(context, isShow, responseListener);
        StringBuffer buffer = new StringBuffer();
        if (params != null) {
            for (Map.Entry<String, String> map : params.entrySet()) {
                if (TextUtils.isEmpty(buffer.toString())) {
                    buffer.append("?" + map.getKey() + "=" + map.getValue());
                } else {
                    buffer.append("&" + map.getKey() + "=" + map.getValue());
                }
            }
        }
        ((Observable) ((DeleteRequest) ((DeleteRequest) ((DeleteRequest) OkGo.<String>delete(BASE_URL + url
                + buffer.toString()).tag(context))
                .headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", ""))).converter(new StringConvert()))
                .adapt(new ObservableResponse<String>()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // Aborts every OkGo request tagged with this Context, including requests from other
        // HttpModel instances built with the same Context. Requests sent through getDialog keep
        // running.
        OkGo.getInstance().cancelTag(context);
    }
}
