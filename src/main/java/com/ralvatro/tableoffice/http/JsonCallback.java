/*
 * Provides an OkGo callback base that stamps the stored token into the Authorization header before
 * each request and turns the response into T through JsonConvert. The target type comes from an
 * explicit Type, else a Class, else the subclass's generic argument.
 */
package com.ralvatro.tableoffice.http;

import android.content.Context;

import com.ralvatro.tableoffice.utils.SPUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {

  private Type type;
  private Class<T> clazz;
  private Context context;

  public JsonCallback(Context context) {
    this.context = context;
  }

  public JsonCallback(Context context, Type type) {
    this.type = type;
    this.context = context;
  }

  public JsonCallback(Context context, Class<T> clazz) {
    this.clazz = clazz;
    this.context = context;
  }

  @Override
  public void onStart(Request<T, ? extends Request> request) {
    // The token is read again at every start, so a token stored by TokenInterceptor after a
    // refresh is used by the next request.
    request.headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", ""));
    super.onStart(request);
  }

  @Override
  public T convertResponse(Response response) throws Throwable {
    JsonConvert<T> convert;
    // An explicit Type wins; a Class is used as is and not cached.
    if (type == null) {
      if (clazz != null) {
        convert = new JsonConvert<>(clazz);
        return convert.convertResponse(response);
      }
      // 获取相应的type
      Type genType = getClass().getGenericSuperclass();
      // For new JsonCallback<List<Foo>>(ctx) {} this resolves List<Foo> and caches it in type. A
      // subclass without a concrete type argument fails this cast.
      type = ((ParameterizedType) genType).getActualTypeArguments()[0];
    }
    convert = new JsonConvert<>(type);
    return convert.convertResponse(response);
  }
}
