/*
 * Stand-in for XUpdate (com.xuexiang.xupdate), written for this project: only the members its
 * callers use.
 */
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ResponseBody;

/**
 * One update check: GET updateUrl through OkGo's client, read the version from the JSON reply
 * and, when it is newer than the installed version code, hand it to the prompter. The prompter
 * drives the download through this object (IUpdateProxy).
 * Reply keys are matched ignoring case: versionCode, versionName, updateContent (or
 * modifyContent / content), downloadUrl (or apkUrl / url).
 */
public class UpdateManager implements IUpdateProxy {
    private static final String TAG = "XUpdate";
    private final Context context;
    private final String url;
    private final boolean supportBackgroundUpdate;
    private final IUpdatePrompter prompter;
    private Call downloadCall;
    private volatile OnFileDownloadListener downloadListener;

    private UpdateManager(Builder builder) {
        context = builder.context;
        url = builder.updateUrl;
        supportBackgroundUpdate = builder.supportBackgroundUpdate;
        prompter = builder.updatePrompter;
    }

    public void update() {
        // The check goes straight through OkGo here, while XUpdate itself sends it through the
        // IUpdateHttpService set up when it is initialised and reads the reply with its
        // IUpdateParser.
        OkGo.<String>get(url).tag(context).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UpdateEntity entity;
                try {
                    entity = parse(response.body());
                } catch (JSONException | NumberFormatException e) {
                    Log.e(TAG, "unreadable update reply from " + url, e);
                    return;
                }
                // When there is no newer version nothing happens, and an unreadable reply or a
                // failed check is only logged; XUpdate itself reports these cases to its update
                // failure listener.
                if (entity.isHasUpdate() && prompter != null) {
                    prompter.showPrompt(entity, UpdateManager.this, new PromptEntity(supportBackgroundUpdate));
                }
            }

            @Override
            public void onError(Response<String> response) {
                Log.e(TAG, "update check failed: " + url, response.getException());
            }
        });
    }

    private UpdateEntity parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        int versionCode = Integer.parseInt(value(object, "versionCode", "0"));
        return new UpdateEntity()
                .setHasUpdate(versionCode > installedVersionCode())
                .setVersionCode(versionCode)
                .setVersionName(value(object, "versionName", ""))
                .setUpdateContent(value(object, "updateContent", value(object, "modifyContent", value(object, "content", ""))))
                .setDownloadUrl(value(object, "downloadUrl", value(object, "apkUrl", value(object, "url", ""))));
    }

    private static String value(JSONObject object, String key, String fallback) {
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            if (name.equalsIgnoreCase(key) && !object.isNull(name)) {
                return object.optString(name);
            }
        }
        return fallback;
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Downloads the APK into the app's cache directory ("xupdate" folder). The listener hears
     * about start, progress and the result on the main thread; when onCompleted returns true
     * the installer is opened through the app's FileProvider (${applicationId}.fileprovider).
     */
    @Override
    public void startDownload(UpdateEntity updateEntity, OnFileDownloadListener listener) {
        // The file is fetched inside this process with no service and no notification, while
        // XUpdate itself downloads through its DownloadService.
        cancelDownload();
        downloadListener = listener;
        final File dir = new File(context.getCacheDir(), "xupdate");
        final File file = new File(dir, "update_" + updateEntity.getVersionCode() + ".apk");
        post(() -> {
            if (downloadListener != null) {
                downloadListener.onStart();
            }
        });
        final Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(new okhttp3.Request.Builder().url(updateEntity.getDownloadUrl()).build());
        } catch (IllegalArgumentException e) {
            fail(e);
            return;
        }
        downloadCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    fail(e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                    }
                    save(body, dir, file);
                    post(() -> {
                        OnFileDownloadListener l = downloadListener;
                        if (l == null || l.onCompleted(file)) {
                            install(file);
                        }
                    });
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        fail(e);
                    }
                }
            }
        });
    }

    private void save(ResponseBody body, File dir, File file) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        final long total = body.contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    final float progress = done / (float) total;
                    post(() -> {
                        if (downloadListener != null) {
                            downloadListener.onProgress(progress, total);
                        }
                    });
                }
            }
        }
    }

    private void install(File file) {
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            fail(e);
        }
    }

    private void fail(final Throwable e) {
        Log.e(TAG, "update download failed", e);
        post(() -> {
            if (downloadListener != null) {
                downloadListener.onError(e);
            }
        });
    }

    private static void post(Runnable runnable) {
        OkGo.getInstance().getDelivery().post(runnable);
    }

    /** Keeps the running download going without reporting to the prompter any more. */
    @Override
    public void backgroundDownload() {
        // Only the listener is dropped here; XUpdate itself hands the download to its
        // notification-backed download service.
        downloadListener = null;
    }

    @Override
    public void cancelDownload() {
        downloadListener = null;
        if (downloadCall != null) {
            downloadCall.cancel();
            downloadCall = null;
        }
    }

    public static class Builder {
        private final Context context;
        private String updateUrl;
        private boolean supportBackgroundUpdate;
        private IUpdatePrompter updatePrompter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder supportBackgroundUpdate(boolean supportBackgroundUpdate) {
            this.supportBackgroundUpdate = supportBackgroundUpdate;
            return this;
        }

        public Builder updatePrompter(IUpdatePrompter updatePrompter) {
            this.updatePrompter = updatePrompter;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }

        public void update() {
            build().update();
        }
    }
}
