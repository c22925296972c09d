/*
 * Shows a full-width report dialog that makes one request per creation for DevReportBean rows
 * matching the id from setNameListID, then lists them. onCreate finds the views, builds the
 * adapter and sends the request, so setNameListID must be called before the first show. Both the
 * close icon and the close text report cancel, and resend hands the current report list to the
 * listener. Clicks on child views in the rows come back through onChildViewClick, which toggles a
 * display flag for the whole adapter.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.DevReportAdapter;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevReportBean;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.model.HttpModel;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DevReportCommonDialog extends Dialog implements BaseRecyAdapter.OnChildViewClickListener<DevReportBean> {
    private Context context;
    private RecyclerView listDev;
    DevReportAdapter adapter;
    private ImageView iv_close;
    private TextView tvReSend, tvClose;

    public OnClickBottomListener onClickBottomListener;
    private List<DevReportBean> reportBeans;
    String id;
    /**
     * Model string from the constructor; here it only decides whether the resend button is shown.
     */
    private String model;

    public DevReportCommonDialog(Context context, String model) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.model = model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dev_report_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();

    }

    private void initData() {
        reportBeans = new ArrayList<>();
        adapter = new DevReportAdapter(context, reportBeans);
        // The dialog itself handles child clicks, so row taps reach onChildViewClick below.
        adapter.setOnChildViewClickListener(this);
        listDev.setLayoutManager(new LinearLayoutManager(context));
        listDev.setAdapter(adapter);
        getQueryResult();
    }

    private void initView() {
        iv_close = this.findViewById(R.id.iv_close);
        tvReSend = this.findViewById(R.id.tvReSend);
        tvClose = this.findViewById(R.id.tvClose);
        listDev = this.findViewById(R.id.listDev);
        // When Model.isDevType returns 2 for this model, resend is hidden, so onConfirmClick can't
        // be triggered from this dialog.
        if(Model.isDevType(model) == 2){
            tvReSend.setVisibility(View.GONE);
        }
    }

    public DevReportCommonDialog setNameListID(String id) {
        this.id = id;
        return this;
    }

    private void initEvent() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCancelClick();
                }
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCancelClick();
                }
            }
        });
        tvReSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    // Passes whatever the field holds at click time: the empty list from initData
                    // until a response arrives, and the parsed list after that.
                    onClickBottomListener.onConfirmClick(reportBeans);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    public DevReportCommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onConfirmClick(List<DevReportBean> list);

        void onCancelClick();
    }

    @Override
    public void onChildViewClick(View childView, DevReportBean devReportBean, int position) {
        // Flips one adapter-wide flag and rebinds every row so all rows show the new flag.
        adapter.setShow(!adapter.isShow());
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    public void getQueryResult() {
        HttpModel httpModel = new HttpModel(context);
        HttpParams httpParams = new HttpParams();
        httpParams.put("CJID", id);
        httpModel.get("newtablecard-2021-luoji/bluetooth-gateway-send-image_tip_changjingtouping_luoji_new_baogao", httpParams, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<List<DevReportBean>>>() {
                }.getType();
                // Replaces reportBeans with the parsed list. The adapter then shows it and the
                // resend handler later passes it on. No follow-up request is scheduled, so the
                // report is fetched once.
                reportBeans = GsonParseUtils.getInstance().fromJsonTT(response, type);

                adapter.notifyDataSetChanged(reportBeans);

            }

            @Override
            public void onComplete() {
                super.onComplete();


            }
        });

    }
}
