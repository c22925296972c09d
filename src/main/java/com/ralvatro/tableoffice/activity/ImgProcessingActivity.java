/*
 * Lets the user adjust brightness, contrast and saturation of a picked image and previews it two
 * ways: as PicAlgorithm's red bitmap and as a FloydUtil dot image. It then uploads the chosen
 * preview and saves the image the reply points to. The source bitmap is decoded once in initView.
 * Releasing any seek bar starts a worker thread that rebuilds picAlgorithm and copyBitmap from
 * that bitmap, and the apply button later saves from those two fields. The upload goes through
 * OkHttp, Glide loads the reply's data value into a bitmap, that bitmap is stored under
 * photoHDPath, and the activity finishes.
 */
package com.ralvatro.tableoffice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivinix.testgrayview.FloydUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.utils.FileUtils;
import com.ralvatro.tableoffice.utils.HexUtil;
import com.ralvatro.tableoffice.utils.PicAlgorithm;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Acts as the listener for all three seek bars, but only the end of a drag does any work.
 */
public class ImgProcessingActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {


    @BindView(R.id.contrastBar)
    SeekBar contrastBar;//对比度
    @BindView(R.id.brightBar)
    SeekBar brightBar;//亮度
    @BindView(R.id.saturationBar)//饱和度
    SeekBar saturationBar;
    @BindView(R.id.previewNormal)
    ImageView previewNormal;//预览普通图
    @BindView(R.id.previewPoint)
    ImageView previewPoint;//预览色点图
    @BindView(R.id.rbNormal)
    RadioButton rbNormal;
    @BindView(R.id.rbShake)
    RadioButton rbShake;
    @BindView(R.id.btnApply)
    Button btnApply;
    String path;//获取高清原图
    String photoHDPath;//放大的图片的路径
    //默认相关系数
    private int defaultContrastProgress = 50;
    /**
     * All three bars start at 50, where the mapping below is neutral: brightness 50 gives an
     * offset of 0 and contrast 50 gives a factor of 1.0.
     */
    private int defaultBrightProgress = 50;
    private int defaultSaturationProgress = 50;
    /**
     * Null until the first drag ends; apply uses it to choose between the filtered and the
     * unfiltered bitmap.
     */
    private PicAlgorithm picAlgorithm;
    /**
     * Decoded source image; each filter run starts from a fresh copy of it, so adjustments never
     * stack on earlier runs.
     */
    private Bitmap bitmap;
    /**
     * Latest dot image from the worker thread; set to null when building it throws.
     */
    private Bitmap copyBitmap;
    /**
     * Sent unchanged as the type form field of the upload.
     */
    private int colorType;
    private String previewNormalPath;
    private String previewPointPath;

    static {
        // Loaded once at class initialization so the photo filter library's native code is present
        // before any Filter runs.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_img_processing;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("图片处理", Constant.Icon_Back);
        Intent intent = getIntent();
        path = intent.getStringExtra("pickerResult");
        // Passed as the location argument of saveBitmap when the downloaded image is stored.
        photoHDPath = intent.getStringExtra("path");
        colorType = intent.getIntExtra("type", 0);//彩色屏还是黑白红

        contrastBar.setProgress(defaultContrastProgress);
        brightBar.setProgress(defaultBrightProgress);
        saturationBar.setProgress(defaultSaturationProgress);

        // The size lines below need a decoded bitmap, so path must name a readable image.
        bitmap = BitmapFactory.decodeFile(path);
        ViewGroup.LayoutParams params = previewNormal.getLayoutParams();
        //屏幕像素,用于计算,View 图片的大小
        int height = HexUtil.dp2px(this, bitmap.getHeight() / 4);
        int width = HexUtil.dp2px(this, bitmap.getWidth() / 4);
        params.height = height;
        params.width = width;

        // Both previews share one params object, so they always get the same size.
        previewNormal.setLayoutParams(params);
        previewPoint.setLayoutParams(params);

        previewNormal.setImageBitmap(bitmap);
        previewPoint.setImageBitmap(bitmap);

    }

    @Override
    public void initData() {
        brightBar.setOnSeekBarChangeListener(this);
        contrastBar.setOnSeekBarChangeListener(this);
        saturationBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //开启线程后,调用图像处理的算法
        new Thread(new Runnable() {
            // Each release starts its own thread, and each run reads all three bars, not just the
            // one that was released.
            @Override
            public void run() {
                //复制一份原图进行处理
                Bitmap filterBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Filter filter = new Filter();
                // The brightness offset is progress minus 50: 50 gives 0, 80 gives 30 and 0 gives
                // -50.
                filter.addSubFilter(new BrightnessSubfilter(brightBar.getProgress() - 50));//亮度
                Log.e("TAG", "contrastBar: " + (float) contrastBar.getProgress() / 50.0);
                // The contrast factor is progress divided by 50: 25 gives 0.5, 50 gives 1.0 and
                // 100 gives 2.0.
                filter.addSubFilter(new ContrastSubfilter((float) ((float) contrastBar.getProgress() / 50.0)));//对比度
                filterBitmap = filter.processFilter(filterBitmap);
                // Assigned before the dot step, so it holds the new filter result even when that
                // step throws and the run returns early.
                picAlgorithm = new PicAlgorithm(filterBitmap);
                //获取红白黑以及色点图,通过算法对比度等
                try {
                    // Passes the filtered bitmap's own dimensions, which must match the pixel
                    // buffer built inside getBWRPointBitmap.
                    copyBitmap = getBWRPointBitmap(filterBitmap, filterBitmap.getWidth(), filterBitmap.getHeight());
                } catch (Exception e) {
                    // No dot image: the preview stays as it was and apply sends the original.
                    copyBitmap = null;
                    return;
                }
                // Views may only be changed on the UI thread, so both previews are updated there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        previewNormal.setImageBitmap(picAlgorithm.getRedBitmap());
                        previewPoint.setImageBitmap(copyBitmap);
                    }
                });

            }
        }).start();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    //生成处理后的色点图片
    public Bitmap getBWRPointBitmap(Bitmap startBitmap, int width, int height) {
        // Runs two passes over one pixel array: getBWRC with the saturation bar's progress, then
        // getDitherRedC on that result with 0. width and height must match startBitmap, because
        // getPixels throws when the region exceeds it. Only the second pass's bitmap is returned.
        // The local copyBitmap shadows the field and serves only as the source for that output
        // copy.
        FloydUtil utils = new FloydUtil();
        utils.initFloyd();
        int[] pixBufPoint = new int[width * height];
        Bitmap copyBitmap = startBitmap.copy(Bitmap.Config.ARGB_8888, true);//复制
        copyBitmap.getPixels(pixBufPoint, 0, width, 0, 0, width, height);//取出图像的rgb值到pixBufPoint[]数组中
        //按饱和度处理
        pixBufPoint = utils.getBWRC(width, height, pixBufPoint, saturationBar.getProgress());
        //画上处理结果
        copyBitmap.setPixels(pixBufPoint, 0, width, 0, 0, width, height);
        //再处理色点图,并返回色点图
        Bitmap pointBitmap = copyBitmap.copy(Bitmap.Config.ARGB_8888, true);
        //更改色点
        pixBufPoint = utils.getDitherRedC(width, height, pixBufPoint, 0);
        //画上色点
        pointBitmap.setPixels(pixBufPoint, 0, width, 0, 0, width, height);
        return pointBitmap;
    }

    /**
     * The checks are set by hand in both directions, so exactly one mode is on after either click.
     */
    @OnClick({R.id.rbNormal, R.id.rbShake, R.id.btnApply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rbNormal:
                rbNormal.setChecked(true);
                rbShake.setChecked(false);
                break;
            case R.id.rbShake:
                rbNormal.setChecked(false);
                rbShake.setChecked(true);
                break;
            // Saves the current preview for the chosen mode, falling back to the unfiltered source
            // when no run has produced one, then uploads it.
            case R.id.btnApply://选取
                //获取高清原图,转换为HD大小的图片,返回到发布界面
                if (rbNormal.isChecked()) {//普通图的选择
                    if (picAlgorithm != null) {//已经过算法处理
                        previewNormalPath = FileUtils.getInstance(this).saveBitmap(picAlgorithm.getRedBitmap(), "zoomImg", "previewNormal");
                    } else {
                        previewNormalPath = FileUtils.getInstance(this).saveBitmap(bitmap, "zoomImg", "previewNormal");//原图保存到本地
                    }
                    getHD(previewNormalPath);//将本地图片发送至服务器，获取高清原图
                } else {
                    if (copyBitmap != null) {//红白黑色点
                        // Both modes save under the same folder and file name, so each apply
                        // replaces the previously saved preview.
                        previewPointPath = FileUtils.getInstance(this).saveBitmap(copyBitmap, "zoomImg", "previewNormal");
                    } else {
                        previewPointPath = FileUtils.getInstance(this).saveBitmap(bitmap, "zoomImg", "previewNormal");//原图保存到本地
                    }
                    getHD(previewPointPath);//将本地图片发送至服务器，获取高清原图
                }


                break;
        }
    }

    /**
     * On failure, or on a reply that is non-JSON or empty, the loading dialog is hidden and the
     * activity stays open. Only a delivered Glide bitmap leads to saving and finishing.
     */
    private void getHD(String path) {

        loadingDialog.show();

        File file = new File(path);//待处理的图片文件
        OkHttpClient client = new OkHttpClient();
        RequestBody coverImgbody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // The form fields are type, carrying colorType, and file, whose filename is the full local
        // path.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", String.valueOf(colorType))
                .addFormDataPart("file", path, coverImgbody)
                .build();

        Request request = new Request.Builder()
                .url("http://office-api.example/api/newtablecard-2021-luoji/dithering1")
                .post(body)
                .build();
        Call call1 = client.newCall(request);
        // enqueue returns at once, and both callbacks run on OkHttp's background threads.
        call1.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadingDialog.dismiss();
                // The save name is the current time as year-month-day hours:minutes:seconds.
                SimpleDateFormat timesdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String displayName = timesdf.format(new Date());


                BaseBean baseBean;
                try {
                    baseBean = new Gson().fromJson(response.body().string(), BaseBean.class);
                } catch (JsonSyntaxException e) {
                    return;//返回的不是JSON,如错误页
                }
                if (baseBean == null) {//空的返回
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(ImgProcessingActivity.this).asBitmap().load(baseBean.getData()).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                FileUtils.getInstance(ImgProcessingActivity.this).saveBitmap(resource, photoHDPath, displayName);
                                // Finishes only after Glide has delivered the bitmap and it has
                                // been saved.
                                finish();
                            }
                        });
                    }
                });

            }
        });

    }
}
