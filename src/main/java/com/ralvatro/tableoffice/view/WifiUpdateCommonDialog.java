/*
 * Shows a full-width dialog that polls the server for card background update status and lists the
 * results. Callers chain setOid and setPhotos before show, because onCreate builds the list and
 * fires the first getResult straight away. Each response that reaches onNext refreshes the adapter
 * and schedules the next query one second later on the dialog's Handler. Polling goes on until
 * isClose(false) is called or dismiss clears the pending re-query. Both the close icon and the
 * resend text only forward to the listener, so closing is left to the caller.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.WifiUpdateAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.bean.WifiUpdateBean;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.model.HttpModel;
import com.ralvatro.tableoffice.utils.GsonParseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WifiUpdateCommonDialog extends Dialog {

    private Context context;
    public OnClickBottomListener onClickBottomListener;
    private ImageView ivClose;
    private RecyclerView listDev;
    private WifiUpdateAdapter adapter;
    private List<WifiUpdateBean> wifiUpdateBeans;
    private String oid;
    private List<String> photoIds;
    private TextView tvReSend;
    private HttpModel httpModel;
    private Handler handler;
    /**
     * True means keep polling: the delayed task in getResult re-queries only while this is true.
     */
    boolean isClose = true;


    public WifiUpdateCommonDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_layout);
        // Set after setContentView so the window stretches to screen width while its height
        // follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        httpModel = new HttpModel(context);
        // Created without a Looper, so the handler binds to the thread running onCreate, and the
        // re-query runnable runs there.
        handler = new Handler();
        // Outside taps don't close the dialog, so it closes only through the listener or an
        // explicit dismiss.
        setCanceledOnTouchOutside(false);
        initView();
        // Order matters: initView must find listDev before initData attaches the adapter, and
        // initData starts the first request.
        initData();
        initEvent();
    }

    private void initData() {
        wifiUpdateBeans = new ArrayList<>();
        // The adapter starts with this empty list; later results reach it through
        // notifyDataSetChanged(list), not through this field.
        adapter = new WifiUpdateAdapter(context, wifiUpdateBeans);
        listDev.setLayoutManager(new LinearLayoutManager(context));
        listDev.setAdapter(adapter);
        getResult();
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        listDev = findViewById(R.id.listDev);
        tvReSend = findViewById(R.id.tvReSend);
    }


    private void initEvent() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onConfirmClick();
                }
            }
        });

        tvReSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onConfirmClick();
                }
            }
        });
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels the in-flight request and any re-query that is already scheduled.
        httpModel.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取更新结果
     */
    public void getResult() {
        // Serializes the ids from setPhotos as the request body while oid goes into the query
        // string, so both setters should run before the dialog is shown.
        final String json = GsonParseUtils.getInstance().toJson(photoIds);
        httpModel.post("card/GetBackgroundStatu?cardNumber=" + oid, json, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                final Type typeToken = new TypeToken<BaseBean<List<WifiUpdateBean>>>() {
                }.getType();
                // This local list shadows the field, so the field keeps the empty list given to
                // the adapter.
                List<WifiUpdateBean> wifiUpdateBeans = GsonParseUtils.getInstance().fromJsonTT(result, typeToken);
                adapter.notifyDataSetChanged(wifiUpdateBeans);
                // The next poll is scheduled only from onNext, so a request that never reaches
                // onNext ends the loop. With isClose left true, a response at 0 s leads to the
                // next query at about 1 s, and so on, each cycle also taking the request time.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isClose) {
                            getResult();
                        }
                    }
                }, 1000);
            }
        });
    }

    public interface OnClickBottomListener {

        void onConfirmClick();
    }

    /**
     * Returns this so setOid, setPhotos and the listener can be chained before show.
     */
    public WifiUpdateCommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * 设置照片
     *
     * @param selectPhotos
     * @return
     */
    public WifiUpdateCommonDialog setPhotos(List<PhotoBean> selectPhotos) {
        // Builds a fresh id list on each call, so a second call replaces rather than appends, and
        // an empty selection gives an empty JSON array as the body.
        photoIds = new ArrayList<>();
        for (int i = 0; i < selectPhotos.size(); i++) {
            photoIds.add(selectPhotos.get(i).getId());
        }
        return this;
    }

    /**
     * 设置oid
     *
     * @param oid
     * @return
     */
    public WifiUpdateCommonDialog setOid(String oid) {
        this.oid = oid;
        return this;
    }

    /**
     * Setting false lets an already scheduled runnable fire once more but stop rescheduling; it
     * doesn't cancel a request in flight.
     */
    public void isClose(boolean isClose) {
        this.isClose = isClose;
    }
}
