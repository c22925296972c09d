/*
 * Implements an OkHttp interceptor that inspects each non-download response. When the JSON code is
 * 3, it logs in again with the stored credentials and retries the request once with the new token.
 * refreshToken writes that token under sp_token, the same key JsonCallback reads, so later
 * requests also carry it.
 */
package com.ralvatro.tableoffice.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.LoginBean;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class TokenInterceptor implements Interceptor {


  private String userName;
  private String passWord;
  private final Charset UTF8 = Charset.forName("UTF-8");

  private SPUtils spUtils;

  public TokenInterceptor(Context context) {
    spUtils = SPUtils.getInstance(context);
  }

  /**
   * Returns the initial empty token when the login request or its parsing fails, and the caller
   * still retries with it.
   */
  public String refreshToken() {
    String token = "";
    userName = (String) spUtils.get("sp_userId", "");
    passWord = (String) spUtils.get("sp_pwd", "");

    try {
      FormBody.Builder builder = new FormBody.Builder();
      builder.add("UserName", userName);
      builder.add("Password", passWord);

      // execute() blocks, so the login runs on the thread already handling the intercepted call.
      Response execute = OkGo.<String>post("https://api.example/api/user/login")
          .upRequestBody(builder.build()).execute();

      Type type = new TypeToken<BaseBean<LoginBean>>() {
      }.getType();

      LoginBean loginBean = (LoginBean) GsonParseUtils.getInstance().fromJsonT(execute.body().string(), type);
      if (loginBean != null) {
        spUtils.put("sp_token", loginBean.getToken());
        token = loginBean.getToken();
      }
    } catch (IOException e) {
      e.printStackTrace();
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    }
    return token;
  }


  /**
   * Rewrites each key=value pair, up to the next &, to the new value. For example, ("a=1&t=x&b=2",
   * "t", "y") gives "a=1&t=y&b=2". key is read as a regex and value as a replacement pattern.
   */
  private String replace(String data, String key, String value) {

    if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key)) {
      return data;
    }
    return data.replaceAll("(" + key + "=[^&]*)", key + "=" + value);
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    final String originalUrl = request.url().url().toString();
    Response originalResponse = chain.proceed(request);
    /**
     * 检验是否是下载文件
     */
    if (originalUrl.contains("download")) {
      return originalResponse;
    }

    String method = request.method();
    ResponseBody responseBody = originalResponse.body();
    BufferedSource source = responseBody.source();
    // Reading from a clone of the fully buffered body leaves the original bytes in place for the
    // caller.
    source.request(Long.MAX_VALUE); // Buffer the entire body.
    Buffer buffer = source.buffer();
    Charset charset = UTF8;
    MediaType contentType = responseBody.contentType();

    // Responses with no content type are returned without inspection.
    if (contentType != null) {
      charset = contentType.charset(UTF8);
      String bodyString = buffer.clone().readString(charset);
      try {
        Gson gson = new Gson();
        // Non-JSON bodies throw JsonSyntaxException, which is caught below, and the original
        // response is returned.
        BaseBean baseBean = gson.fromJson(bodyString, BaseBean.class);
        if (baseBean != null && baseBean.getCode() == 3) {
          // Concurrent code-3 responses refresh one after another on this interceptor, but each
          // still performs its own login.
          synchronized (this) {
            String token = refreshToken();
            Request newRequest = request.newBuilder().header("Authorization", "Token "+token)
                .build();
            // The first body must be closed before proceeding again; the retried response is
            // returned unchecked, so there is at most one retry.
            originalResponse.body().close();
            return chain.proceed(newRequest);
          }
        }
      } catch (JsonSyntaxException e) {
        e.printStackTrace();
      }
    }
    return originalResponse;
  }
}
