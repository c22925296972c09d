/*
 * Stores, lists and deletes JPEG images and other files under the app's external storage, and
 * decodes Base64 text into a Bitmap. One shared instance holds the application Context, which the
 * instance methods need for storage folders, the user id read through SPUtils and toast messages;
 * the static helpers work on plain paths only. Images are written below getExternalFilesDir(null)
 * in folders built from the caller's names, and getAllBitmap and clearBitmap read the folder
 * returned by getExternalFilesDir for a given name. The saveBitmap variants, deleteBitmap and
 * clearBitmap check that external storage is mounted and show a toast instead of acting when it is
 * not.
 */
package com.ralvatro.tableoffice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileUtils {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile FileUtils fileUtils;
    private String applicationPath;
    private Context context;
    /**
     * Subfolder name used only by deleteBitmap.
     */
    private final String template_bg = "/template_bg";

    private FileUtils(Context context) {
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used to build the instance; every later call returns that
     * same instance and ignores its argument.
     */
    public static FileUtils getInstance(Context context) {
        if (fileUtils == null) {
            synchronized (FileUtils.class) {
                if (fileUtils == null) {
                    fileUtils = new FileUtils(context);
                }
            }
        }
        return fileUtils;
    }

    /**
     * Builds <external storage root>/<package name>, creating the folder when missing, and also
     * caches the result in applicationPath; when storage is not mounted it shows a toast and
     * returns null.
     */
    private String getApplicationPath() {
        boolean isExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (isExist) {
            applicationPath = Environment.getExternalStorageDirectory() + "/"
                    + context.getPackageName();
            File file = new File(applicationPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            ToastUtils.showShort(context, "请插入SD卡");
            return null;
        }
        return applicationPath;
    }

    /**
     * getApplicationPath runs twice here, each run re-checking storage; the result is
     * <root>/<package name>/photo, or null when storage is not mounted.
     */
    public String getPhotoPath() {
        String photoPath;
        if (!TextUtils.isEmpty(this.getApplicationPath())){
            photoPath = this.getApplicationPath() + "/photo";
            File file = new File(photoPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            return null;
        }
        return photoPath;
    }

    /**
     * 保存图片到应用的外部存储目录
     */
    public void saveBitmap(Bitmap bitmap, int index, String name) {
        //判断是否支持外部存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //判断是否有目录没有就创建目录
            File path = context.getExternalFilesDir(null);
            // Example: name "a", index 3 gives <files dir>/a/3.jpeg; mkdir creates only this last
            // folder.
            File dir = new File(path.getPath()+"/"+name);
            if (!dir.exists()) {
                dir.mkdir();
            }
            String filename = "/" + index +
                    ".jpeg";
            //创建文件对象用于存储照片
            File file = new File(dir.getPath() + filename);
            // An existing file with the same index is removed first, so the new image replaces it.
            if (file.exists()) {
                file.delete();
            }
            // Writes at JPEG quality 100; an IOException is only printed, and nothing is returned,
            // so the caller cannot tell whether the write succeeded.
            try {
                //在文件不存在的情况创建文件
                file.createNewFile();
                //创建文件输出流，文件输出流用于将数据写入到文件
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                //把数据写入到文件中
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                //数据写入完成，清空管道
                fileOutputStream.flush();
                //关闭文件输出流
                fileOutputStream.close();
            } catch (IOException e) {
                //将异常信息打印到控制台
                e.printStackTrace();
            }
        } else {
            //不支持以外部存储，提示用户
            ToastUtils.showShort(context, "手机不支持外部存储，无法缓存模板背景");
        }
    }

    /**
     * Saves to <files dir>/<user id>/<photo>/<name>.jpeg and returns that path, or "" when storage
     * is not mounted or the file cannot be created.
     */
    public String saveBitmap(Bitmap bitmap, String photo, String name) {
        String result = "";
        // The user id comes from SPUtils under "sp_userId" and is "" when nothing is stored.
        String phone = (String) SPUtils.getInstance(context).get("sp_userId","");
        //判断是否支持外部存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //判断是否有目录没有就创建目录
            File path = context.getExternalFilesDir(null);
            File dir = new File(path.getPath()+"/"+phone+"/"+photo);
            if (!dir.exists()) {
                // mkdirs creates the user id folder and the photo folder in one step.
                dir.mkdirs();
            }
            String filename = "/" + name +
                    ".jpeg";
            //创建文件对象用于存储照片
            File file = new File(dir.getPath() + filename);
            if (file.exists()) {
                file.delete();
            }
            try {
                //在文件不存在的情况创建文件
                file.createNewFile();
                // The path is recorded as soon as the file exists, so it is still returned if the
                // later compress or write fails.
                result = file.getPath();
                //创建文件输出流，文件输出流用于将数据写入到文件
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                //把数据写入到文件中
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                //数据写入完成，清空管道
                fileOutputStream.flush();
                //关闭文件输出流
                fileOutputStream.close();
            } catch (IOException e) {
                //将异常信息打印到控制台
                e.printStackTrace();
            }
        } else {
            //不支持以外部存储，提示用户
            ToastUtils.showShort(context, "手机不支持外部存储，无法缓存模板背景");
        }
        return result;
    }
    /**
     * Same as the String variant above, but one level deeper: <files dir>/<user
     * id>/<photo>/<path2>/<name>.jpeg.
     */
    public String saveBitmap2(Bitmap bitmap, String photo,String path2, String name) {
        String result = "";
        String phone = (String) SPUtils.getInstance(context).get("sp_userId","");
        //判断是否支持外部存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //判断是否有目录没有就创建目录
            File path = context.getExternalFilesDir(null);
            File dir = new File(path.getPath()+"/"+phone+"/"+photo +"/"+path2);
            if (!dir.exists()) {
                // mkdir creates only the path2 folder; if <user id>/<photo> does not exist yet,
                // createNewFile throws, the exception is printed and "" is returned.
                dir.mkdir();
            }
            String filename = "/" + name +
                    ".jpeg";
            //创建文件对象用于存储照片
            File file = new File(dir.getPath() + filename);
            if (file.exists()) {
                file.delete();
            }
            try {
                //在文件不存在的情况创建文件
                file.createNewFile();
                result = file.getPath();
                //创建文件输出流，文件输出流用于将数据写入到文件
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                //把数据写入到文件中
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                //数据写入完成，清空管道
                fileOutputStream.flush();
                //关闭文件输出流
                fileOutputStream.close();
            } catch (IOException e) {
                //将异常信息打印到控制台
                e.printStackTrace();
            }
        } else {
            //不支持以外部存储，提示用户
            ToastUtils.showShort(context, "手机不支持外部存储，无法缓存模板背景");
        }
        return result;
    }

    /**
     * Deletes <files dir>/template_bg/<fileName> and returns File.delete's result; returns false
     * when storage is not mounted or the files dir is null.
     */
    public boolean deleteBitmap(String fileName) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获取外部存储路径下的指定文件对象
            File dir = context.getExternalFilesDir(null);
            File file = dir == null ? null : new File(dir.getPath() + template_bg + "/" + fileName);
            if (file != null) {
                //删除文件
                return file.delete();
            }
        } else {
            ToastUtils.showShort(context, "手机不支持外部存储，无法缓存模板背景");
        }
        return false;
    }

    /**
     * Returns the paths of the files in the folder for name, ordered by the number in their names
     * from smallest to largest; the list is empty when the folder is null or empty.
     */
    public List<String> getAllBitmap(String name) {
        //获取指定的文件对象 再指定的文件中去获取文件列表
        File file = context.getExternalFilesDir("/" + name);
        //文件对象的列表
        File[] files = file == null ? null : file.listFiles();
        List<String> list = new ArrayList<String>();
        if (files != null) {
            //按文件名中的数字降序排序
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file, File t1) {
                    // Drops the last five characters (".jpeg") and parses the rest as an int, so
                    // every file here must be named like 12.jpeg; any other name makes parseInt
                    // throw out of this method.
                    int name1 = Integer.valueOf(file.getName().substring(0, file.getName().length() - 5));
                    int name2 = Integer.valueOf(t1.getName().substring(0, t1.getName().length() - 5));
                    // Sorts in descending order; for 2.jpeg, 10.jpeg and 1.jpeg the array becomes
                    // 10, 2, 1.
                    if (name1 < name2) {
                        return 1;
                    } else if (name1 > name2) {
                        return -1;
                    } else {
                        return 0;
                    }
                }

                @Override
                public boolean equals(Object o) {
                    return true;
                }
            });
            for (File f : files) {
                String item = f.getPath();
                list.add(item);
            }
            //将文件倒置
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * Deletes only the direct children of the folder for name; a subfolder that still holds files
     * stays, since File.delete removes only empty folders.
     */
    public void clearBitmap(String name) {
        File file = context.getExternalFilesDir("/" + name);
        File[] files = file == null ? null : file.listFiles();
        if (files!=null){
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                for (File f : files) {
                    try {
                        f.delete();
                    } catch (Exception exception) {
                        ToastUtils.showShort(context, "图片删除失败");
                    }
                }
            }else {
                ToastUtils.showShort(context, "手机不支持外部存储，无法缓存模板背景");
            }
        }
    }

    /**
     * Walks dir recursively and deletes every file or folder whose lastModified time
     * (milliseconds) is before curTime, returning how many were deleted.
     */
    private int clearCacheFolder(File dir, long curTime) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    // Children are cleared first, so a folder emptied by this pass can then be
                    // deleted by the check below.
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, curTime);
                    }
                    if (child.lastModified() < curTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * 描述：删除单个文件.
     *
     * @param filePath$Name 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteSingleFile(String filePath$Name) {
        // Returns true only when the path names an existing regular file and deleting it succeeds;
        // folders and missing paths give false.
        File file = new File(filePath$Name);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取目录下所有图片文件的路径
     */
    public static ArrayList<String> getFilesAllName(String path) {
        // Returns image file paths in the order listFiles gives them; if path is not a readable
        // folder, listFiles returns null, the exception is logged and an empty list is returned.
        ArrayList<String> imagePath = new ArrayList<String>();
        try {
            File file = new File(path);
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (checkIsImageFile(files[i].getPath())) {
                    imagePath.add(files[i].getPath());
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "getFilesAllName: "+e );
        }
        return imagePath;
    }

    /*
     * 判断是否是图片文件
     */
    public static boolean checkIsImageFile(String fName) {
        // Compares the text after the last dot, lowercased, so "A.JPG" counts as an image; a name
        // with no dot is compared whole, so a file named "png" also matches.
        if (!TextUtils.isEmpty(fName)) {
            boolean isImageFile = false;
            // 获取扩展名
            String FileEnd = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
            // 判断是不是图片文件
            if (FileEnd.equals("jpg") || FileEnd.equals("png")
                    || FileEnd.equals("gif") || FileEnd.equals("jpeg")
                    || FileEnd.equals("bmp")) {
                isImageFile = true;
            }
            return isImageFile;
        } else {
            return false;
        }
    }

    /**
     * @param string Base64 编码的图片数据
     */
    public Bitmap stringtoBitmap(String string) {
        // Returns null when the text is not valid Base64 (the exception is printed) or when the
        // bytes are not a decodable image.
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


}
