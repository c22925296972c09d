/*
 * Keeps the bitmaps and files picked through the Matisse picker for a grid of up to five images.
 * The bitmap list always ends with the lastBitmap slot, and files runs in parallel with the
 * entries before that slot. initMatisse opens the picker to add up to five images, and
 * initMatisseSingle opens it to replace one. The host activity must pass its onActivityResult
 * arguments to getBitmapList, which decodes the chosen paths and updates both lists. getBase64Str
 * joins every entry except the trailing slot.
 */
package com.ralvatro.tableoffice.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvatro.tableoffice.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CallCameraHelp {
    private final Matisse matisse;
    /**
     * getBitmapList only acts on results that carry this request code.
     */
    public static final int REQUEST_CODE_CHOOSE = 100;
    private Activity activity;
    private boolean isAdd;
    private int replacePosition;
    private Bitmap lastBitmap;
    private final List<Bitmap> bitmapList;
    private List<File> files;


    public CallCameraHelp(Activity activity) {
        this.activity = activity;
        matisse = Matisse.from(activity);
        bitmapList = new ArrayList<>();
        // The list starts with only the trailing slot, so a size of 1 means no image has been
        // picked yet.
        bitmapList.add(lastBitmap);
        files = new ArrayList<>();
    }

    public void initMatisse(){
        isAdd = true;
        // Capture adds a camera entry whose output goes through the given FileProvider authority.
        // The grid cell size is a quarter of the screen width.
        matisse.choose(MimeType.ofAll()).theme(R.style.Matisse_Dracula).countable(true).captureStrategy(new CaptureStrategy(true, "gtibee.bdgt.ghiqualitytest.fileprovider")).maxSelectable(5).capture(true).gridExpectedSize(ScreenUtils.getScreenWidth(activity) / 4).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).thumbnailScale(0.85f).imageEngine(new MyGlideEngine()).forResult(REQUEST_CODE_CHOOSE);
    }

    public void initMatisseSingle(int position){
        replacePosition = position;
        isAdd = false;
        matisse.choose(MimeType.ofAll()).theme(R.style.Matisse_Dracula).countable(true).captureStrategy(new CaptureStrategy(true, "gtibee.bdgt.ghiqualitytest.fileprovider")).maxSelectable(1).capture(true).gridExpectedSize(ScreenUtils.getScreenWidth(activity) / 4).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).thumbnailScale(0.85f).imageEngine(new MyGlideEngine()).forResult(REQUEST_CODE_CHOOSE);
    }


    public List<Bitmap> getBitmapList(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            List<String> pathList = Matisse.obtainPathResult(data);
            if (pathList == null || pathList.size() == 0) return bitmapList;
            if (isAdd) {
                // The size includes the trailing slot, so 6 means five images. For example, 3
                // images (size 4) plus 3 new picks gives 7, which is rejected with a toast and
                // nothing added.
                if (bitmapList.size() + pathList.size() > 6) {
                    ToastUtils.showShort(activity, "最多上传五张图片");
                    return bitmapList;
                }
                // The slot is removed, the new images are appended, and then it is added back so
                // it stays last. Paths that fail to decode are skipped in both lists, which keeps
                // files aligned with the bitmaps.
                bitmapList.remove(bitmapList.size() - 1);
                for (String path : pathList) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        files.add(new File(path));
                        bitmapList.add(bitmap);
                    }
                }
                bitmapList.add(lastBitmap);
            } else {
                // Only the first path is used, since this mode allows a single selection.
                Bitmap bitmap = BitmapFactory.decodeFile(pathList.get(0));
                // A null decode leaves the current image in place; replacePosition must point at a real image.
                if (bitmap != null) {
                    bitmapList.set(replacePosition, bitmap);
                    files.set(replacePosition,new File(pathList.get(0)));
                }
            }
        }
        return bitmapList;
    }

    public List<Bitmap> getInitBitmapList(){
        return bitmapList;
    }

    public List<File> getFiles() {
        return files;
    }

    /**
     * 获取图片列表base64字符串
     *
     * @return
     */
    public String getBase64Str() {
        // The last index is the trailing slot and is skipped. The others are joined with ';', so
        // two images give "A;B", and only the slot gives an empty string.
        StringBuffer photoStr = new StringBuffer();
        for (int i = 0; i < bitmapList.size(); i++) {
            if (i == bitmapList.size() - 1) continue;
            Bitmap bitmap = bitmapList.get(i);
            String s = Base64Util.convertIconToString(bitmap);
            if (i > 0) {
                photoStr.append(";" + s);
            } else {
                photoStr.append(s);
            }
        }
        return photoStr.toString();
    }
}
