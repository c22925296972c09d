/*
 * Shows a full-screen list of send records for the image id of a PhotoBean and polls the server
 * for updates. setBean must be called before the dialog is first shown, because initData starts
 * the first request only when bean is set. Each successful response replaces the list, carries
 * over the expanded flags by row index and schedules the next request one second later on the
 * handler. The sync and close buttons cancel the request in flight before calling the listener,
 * and dismiss cancels it and removes any pending poll.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.QueryResultAdapter;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.PhotoBean;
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
public class QueryCommonDialog extends Dialog implements BaseRecyAdapter.OnChildViewClickListener<QueryBean> {


    RecyclerView recyclerView;
    TextView tv_sync;
    TextView tv_title;
    ImageView iv_close;
    public OnClickBottomListener onClickBottomListener;

    /**
     * Passed to onSyncClick as is; nothing in this class assigns it.
     */
    private int resultType = 0;

    private List<QueryBean> queryBeans;
    Context context;
    private HttpModel httpModel;
    QueryResultAdapter adapter;
    PhotoBean bean;
    /**
     * Created in initData on the thread running onCreate; it schedules each repeat request, and
     * dismiss clears its queue.
     */
    Handler handler;

    public QueryCommonDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_query_layout);
        // Full-screen window; outside touches don't close it, but back is not disabled here.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }


    private void initData() {
        handler = new Handler();
        httpModel = new HttpModel(context);
        queryBeans = new ArrayList<>();
        adapter = new QueryResultAdapter(context, queryBeans);
        adapter.setOnChildViewClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With no bean, no request is made and the list stays empty.
        if (bean != null) {
            getQueryResultData();
        }
    }

    private void initView() {
        tv_sync = findViewById(R.id.tv_sync);
        recyclerView = findViewById(R.id.recyclerview);
        iv_close = findViewById(R.id.iv_close);
        tv_title = findViewById(R.id.tv_title);
    }

    /**
     * Must be called before show, since the bean is read only once, in initData during onCreate.
     */
    public QueryCommonDialog setBean(PhotoBean bean) {
        this.bean = bean;
        return this;
    }

    private void initEvent() {

        tv_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is cancelled before the listener runs, so a late response cannot
                // update the list after the user has acted.
                httpModel.cancel();
                if (onClickBottomListener != null) {
                    onClickBottomListener.onSyncClick(resultType);
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpModel.cancel();
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegetiveClick();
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
        httpModel.cancel();
        // stop the pending poll so it does not start a new request after closing
        handler.removeCallbacksAndMessages(null);
    }


    public QueryCommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onSyncClick(int type);

        void onNegetiveClick();
    }


    @Override
    public void onChildViewClick(View v, QueryBean queryBean, int positon) {
        // A tap on any of these four row parts toggles that row's expanded flag; other child views
        // are ignored.
        switch (v.getId()) {
            case R.id.ll_count:
            case R.id.ll_content:
            case R.id.ll_fail:
            case R.id.ll_success:
                queryBean.setOpen(!queryBean.isOpen());
                adapter.notifyItemChanged(positon);
                break;
        }
    }


    /**
     * Fetches the send records for bean's id; the next poll is scheduled only from onNext, so
     * polling continues only while responses keep arriving.
     */
    private void getQueryResultData() {
        HttpParams params = new HttpParams();
        params.put("imageId", bean.getId());
        httpModel.get("newtablecard-2021-luoji/cardtemplateimagesendrecords-by123", params, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type types = new TypeToken<BaseBean<List<QueryBean>>>() {
                }.getType();

                queryBeans = GsonParseUtils.getInstance().fromJsonTT(result, types);

                // keep the expanded state of rows already shown
                for (int i = 0; i < queryBeans.size(); i++) {
                    // Flags are matched by position, not by record: with 3 old rows where row 1 is
                    // open and 2 new rows, new row 1 opens; rows past the old size keep the flag
                    // from parsing.
                    if (adapter.getDatas().size() > i) {
                        queryBeans.get(i).setOpen(adapter.getDatas().get(i).isOpen());
                    }
                }

                adapter.notifyDataSetChanged(queryBeans);

                // The next request starts one second after this response, not on a fixed clock, so
                // slow replies stretch the interval.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getQueryResultData();
                    }
                }, 1000);

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

}
