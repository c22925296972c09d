/*
 * Fetches the send records for one image id once, when the dialog is created, and lists them with
 * rows that expand when tapped. setID must be called before the dialog is first shown, because
 * initData sends the request with the id held at that time. The close icon and close text both
 * report onCancelClick and the resend text reports onConfirmClick; none of them dismisses the
 * dialog, which is left to the listener.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.ReportAdapter;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.QueryBean;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.model.HttpModel;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 发送状态查询
 */
public class ReportCommonDialog extends Dialog  implements BaseRecyAdapter.OnChildViewClickListener<QueryBean> {

    private RecyclerView listDev;

    ReportAdapter adapter;

    private TextView tvClose;
    private TextView tvReSend;
    private ImageView iv_close;
    /**
     * Replaced by the parsed list on each response.
     */
    private List<QueryBean> reportBeans;

    /**
     * Sent as the imageId parameter; read only when onCreate runs.
     */
    String id;

    public OnClickBottomListener onClickBottomListener;
    private Context context;

    public ReportCommonDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_layout);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside touches don't close the dialog, but back is not disabled here.
        this.setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }


    private void initData() {
        reportBeans = new ArrayList<>();
        adapter = new ReportAdapter(context, reportBeans);
        adapter.setOnChildViewClickListener(this);
        listDev.setLayoutManager(new LinearLayoutManager(context));
        listDev.setAdapter(adapter);
        // Runs once per onCreate; there is no repeat request, unlike the polling query dialog.
        getQueryResultData();
    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        tvReSend = findViewById(R.id.tvReSend);
        tvClose = findViewById(R.id.tvClose);
        listDev = findViewById(R.id.listDev);
    }

    /**
     * Must be called before show, since the request in onCreate reads the id then.
     */
    public ReportCommonDialog setID(String id) {
        this.id = id;
        return this;
    }

    private void initEvent() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCancelClick();
                }
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onClickBottomListener != null) {
                    onClickBottomListener.onCancelClick();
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


    public ReportCommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onCancelClick();

        void onConfirmClick();

    }



    /**
     * A tap on any child view toggles the row: open becomes closed and closed becomes open.
     */
    @Override
    public void onChildViewClick(View v, QueryBean queryBean, int positon) {

        if (queryBean.isOpen()) {
            queryBean.setOpen(!queryBean.isOpen());
        } else {
            queryBean.setOpen(true);
        }
        adapter.notifyItemChanged(positon);
    }



    /**
     * Uses a new HttpModel on each call that no field keeps, so the request is not cancelled from
     * this class.
     */
    private void getQueryResultData() {
        HttpParams params = new HttpParams();
        params.put("imageId", id);
        HttpModel httpModel = new HttpModel(context);
        httpModel.get("newtablecard-2021-luoji/cardtemplateimagesendrecords-by123", params, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type types = new TypeToken<BaseBean<List<QueryBean>>>() {
                }.getType();
                reportBeans.clear();
                reportBeans = GsonParseUtils.getInstance().fromJsonTT(result, types);
                adapter.notifyDataSetChanged(reportBeans);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }


}
