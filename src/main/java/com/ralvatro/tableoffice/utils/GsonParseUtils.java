package com.ralvatro.tableoffice.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvatro.tableoffice.MainApplication;
import com.ralvatro.tableoffice.bean.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson wrapper shared by the whole app. fromJsonT and fromJsonTT take the type of the whole
 * response, a TypeToken of BaseBean&lt;X&gt;, and hand back only its data part; a reply whose code
 * is not 1 (ok) shows the server's message as a toast.
 */
public class GsonParseUtils {
    private static volatile GsonParseUtils instance;
    private final Gson gson = new Gson();

    private GsonParseUtils() {
    }

    public static GsonParseUtils getInstance() {
        if (instance == null) {
            synchronized (GsonParseUtils.class) {
                if (instance == null) {
                    instance = new GsonParseUtils();
                }
            }
        }
        return instance;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * @param type the type of BaseBean&lt;T&gt;
     * @return the data of the response, or null when the text is empty or has no data
     */
    public <T> T fromJsonT(String json, Type type) {
        BaseBean<T> bean = gson.fromJson(json, type);
        showFailure(bean);
        return bean == null ? null : bean.getData();
    }

    /**
     * @param type the type of BaseBean&lt;List&lt;T&gt;&gt;
     * @return the list in the data of the response, or null when it has none
     */
    public <T> List<T> fromJsonTT(String json, Type type) {
        BaseBean<List<T>> bean = gson.fromJson(json, type);
        showFailure(bean);
        return bean == null ? null : bean.getData();
    }

    private static void showFailure(BaseBean<?> bean) {
        if (bean != null && bean.getCode() != 1 && !TextUtils.isEmpty(bean.getMessage())
                && MainApplication.getInstance() != null) {
            ToastUtils.showShort(MainApplication.getInstance(), bean.getMessage());
        }
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
