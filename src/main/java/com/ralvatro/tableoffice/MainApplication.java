package com.ralvatro.tableoffice;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.lzy.okgo.OkGo;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.http.TokenInterceptor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Application: sets up OkGo (with TokenInterceptor), FastBle and JPush, keeps the list of open
 * activities and the background photo lists shared by the template screens.
 * When the system property "tableoffice.server" holds a url (e.g. http://127.0.0.1:18080),
 * every HTTP request goes to that scheme, host and port instead, with path and query kept.
 * Calls on a client of their own (ImgProcessingActivity.getHD) reach it as their http proxy.
 */
public class MainApplication extends Application {
    private static MainApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    public List<PhotoBean> photos = new ArrayList<>();
    public List<PhotoBean> photos_S3300 = new ArrayList<>();
    public List<PhotoBean> photos_S3300C = new ArrayList<>();
    public List<PhotoBean> photos_S3300P = new ArrayList<>();
    public List<PhotoBean> photos_S3307 = new ArrayList<>();
    public List<PhotoBean> photos_S3308 = new ArrayList<>();
    public List<PhotoBean> photos_S3312 = new ArrayList<>();
    public List<PhotoBean> photos_S3318 = new ArrayList<>();
    public List<PhotoBean> photos_S3318C = new ArrayList<>();

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // OkGo's default read timeout (60 s): a background sync answers only when it is through.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().readTimeout(60, java.util.concurrent.TimeUnit.SECONDS);
        builder.addInterceptor(chain -> {
            // Read on each request, so the setting may be given after the app has started.
            String server = System.getProperty("tableoffice.server");
            if (TextUtils.isEmpty(server)) {
                return chain.proceed(chain.request());
            }
            HttpUrl target = HttpUrl.get(server);
            HttpUrl url = chain.request().url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        });
        builder.addInterceptor(new TokenInterceptor(this));
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String server = System.getProperty("tableoffice.server");
                HttpUrl target = TextUtils.isEmpty(server) ? null : HttpUrl.get(server);
                if (target == null || !"http".equals(uri.getScheme()) || target.host().equals(uri.getHost())) {
                    return system.select(uri);
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(target.host(), target.port())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                system.connectFailed(uri, address, e);
            }
        });
        OkGo.getInstance().init(this).setOkHttpClient(builder.build());
        BleManager.getInstance().init(this);
        JPushInterface.init(this);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity. */
    public void destroyActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
