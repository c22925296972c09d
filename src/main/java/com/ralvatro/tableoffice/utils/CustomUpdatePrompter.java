/*
 * Shows XUpdate's new-version prompt as plain AlertDialogs. showPrompt offers the update, and
 * accepting it calls startDownload. startDownload opens a non-cancelable progress dialog and
 * starts the download through the update proxy. The proxy's download callbacks move the progress
 * bar and dismiss that dialog when the download completes or fails.
 */
package com.ralvatro.tableoffice.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

/**
 * Update prompt: an AlertDialog with the new version's name and notes. "立即更新" downloads the
 * APK with a progress dialog and then opens the installer; when background updates are allowed
 * the progress dialog can be left with "后台更新" and the download goes on.
 */
public class CustomUpdatePrompter implements IUpdatePrompter {

    @Override
    public void showPrompt(UpdateEntity updateEntity, IUpdateProxy updateProxy, PromptEntity promptEntity) {
        // Nothing is shown for a finishing activity, because a dialog on its window can fail with
        // a bad window token.
        Context context = updateProxy.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        String content = updateEntity.getUpdateContent();
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + updateEntity.getVersionName())
                .setMessage(TextUtils.isEmpty(content) ? "是否更新到最新版本？" : content)
                .setPositiveButton("立即更新", (dialog, which) -> startDownload(context, updateEntity, updateProxy, promptEntity))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The progress bar is created here and captured by the listener below, so each download has
     * its own bar and dialog.
     */
    private void startDownload(Context context, UpdateEntity updateEntity, IUpdateProxy updateProxy, PromptEntity promptEntity) {
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int padding = DensityUtils.dp2px(context, 20);
        progressBar.setPadding(padding, padding, padding, padding);
        // The dialog is not cancelable, so the back key cannot close it while the download runs.
        // Only the buttons, completion or an error close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("正在下载")
                .setView(progressBar)
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> updateProxy.cancelDownload());
        if (promptEntity.isSupportBackgroundUpdate()) {
            builder.setPositiveButton("后台更新", (dialog, which) -> updateProxy.backgroundDownload());
        }
        AlertDialog progressDialog = builder.show();
        updateProxy.startDownload(updateEntity, new OnFileDownloadListener() {
            @Override
            public void onStart() {
                progressBar.setProgress(0);
            }

            @Override
            public void onProgress(float progress, long total) {
                // progress is taken as a fraction: 0.375 gives Math.round(37.5) = 38 of the max
                // 100.
                progressBar.setProgress(Math.round(progress * 100));
            }

            @Override
            public boolean onCompleted(File file) {
                // This also runs after 后台更新 has closed the dialog, and dismissing a dialog that is
                // not showing does nothing. Returning true lets XUpdate go on to install the file.
                progressDialog.dismiss();
                return true;
            }

            @Override
            public void onError(Throwable throwable) {
                progressDialog.dismiss();
                ToastUtils.showShort(context, "下载失败，请稍后重试");
            }
        });
    }
}
