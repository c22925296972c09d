/*
 * Bottom-anchored dialog that lists template photos from MainApplication in a three-column grid,
 * at full screen width and four fifths of the screen height. The photo list depends on the model:
 * photos when the model equals Model.S3300D ignoring case, otherwise photos_S3300. The instance
 * registers itself with the default EventBus when it is built and unregisters in dismiss, which
 * the complete button also reaches.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.MainApplication;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.TemplateImgAdapter;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.utils.ScreenUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemplateImgDialog {
    private EventBus bus;
    private Dialog dialog;
    private Context context;
    private TemplateImgAdapter adapter;
    private String size;
    private String model;
    private KProgressHUD loadingDialog;

    public TemplateImgDialog(Context context, KProgressHUD loadingDialog, String size, String model) {
        this.context = context;
        this.size = size;
        this.model = model;
        this.loadingDialog = loadingDialog;
        init();

    }

    private void init() {
        dialog = new Dialog(context, R.style.DialogTheme1);
        View contentView = LayoutInflater.from(context).inflate(R.layout.window_templateimg, null, false);
        dialog.setContentView(contentView);

        TextView complate = contentView.findViewById(R.id.complete);
        RecyclerView listImg = contentView.findViewById(R.id.listImg);

        bus = EventBus.getDefault();
        // The check keeps the call from throwing, because EventBus rejects registering the same
        // subscriber twice.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }

        // 每行3个
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        listImg.setLayoutManager(layoutManager);
        // The default source; it is replaced just below for the S3300D model.
        List<PhotoBean> photoS3300 = MainApplication.getInstance().photos_S3300;
        if (Model.S3300D.equalsIgnoreCase(model)){
            photoS3300 = MainApplication.getInstance().photos;
        }
        // A null list leaves the grid without an adapter, and setOnItemClickListener then does
        // nothing.
        if (photoS3300 != null) {
            adapter = new TemplateImgAdapter(context, photoS3300);
            listImg.setAdapter(adapter);
            adapter.notifyDataSetChanged(photoS3300);
        }

        // Routes through dismiss so the bus registration is also dropped.
        complate.setOnClickListener(v -> dismiss());

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        params.width = screenWidth;
        // The integer division runs first: a 1920 px screen gives 1920 / 5 = 384, times 4 = 1536,
        // and heights not divisible by 5 round down.
        params.height = ScreenUtils.getScreenHeight(context) / 5 * 4;
        window.setAttributes(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
    }

    /**
     * Has no effect when the photo list was null, because no adapter exists then.
     */
    public void setOnItemClickListener(BaseRecyAdapter.OnItemClickListener listener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }


    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
        // Registration happens only in init, so once dismissed this instance receives no events
        // even if it is shown again.
        bus.unregister(this);
    }


}
