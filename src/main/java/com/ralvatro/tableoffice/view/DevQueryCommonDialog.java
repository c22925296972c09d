/*
 * Shows a full-width progress dialog that polls a server once per second and lists per-device send
 * results in a RecyclerView. The mode is fixed by setType before the dialog is first shown. Type 1
 * polls the image endpoint keyed by the name-list id. Any other type polls the send-state endpoint
 * keyed by the task id, and only when that id is non-empty. Each successful response refreshes the
 * list and the count, then posts the next request on the shared Handler after 1000 ms. dismiss
 * cancels the HttpModel requests and clears the Handler, which ends the loop.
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
import com.ralvatro.tableoffice.adapter.DevQueryAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevQueryBean;
import com.ralvatro.tableoffice.bean.LoraStateBean;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.model.HttpModel;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DevQueryCommonDialog extends Dialog {
    private Context context;
    private RecyclerView listDev;
    private DevQueryAdapter adapter;
    private ImageView iv_close;
    private TextView tvReSend, tv_count, tv_success, tv_fail, tv_proceed, tv_model;
    public OnClickBottomListener onClickBottomListener;
    private HttpModel httpModel;
    private List<DevQueryBean.LuojiBean> devQueryBeans;
    private String id;
    private Handler handler;
    private int type;
    private String taskID;

    public DevQueryCommonDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dev_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches leave the dialog open, so it closes only through dismiss, and dismiss
        // also stops polling.
        setCanceledOnTouchOutside(false);
        // Created before initData because each successful response posts its next request on this
        // Handler.
        handler = new Handler();
        initView();
        initData();
        initEvent();

    }

    /**
     * Runs only from onCreate, which happens on the first show. So setType, setTaskID and
     * setNameListID must be called before that show, and changing them later doesn't switch or
     * restart the query.
     */
    private void initData() {
        httpModel = new HttpModel(context);
        devQueryBeans = new ArrayList<>();
        adapter = new DevQueryAdapter(context, devQueryBeans);
        listDev.setLayoutManager(new LinearLayoutManager(context));
        listDev.setAdapter(adapter);
        if (type == 1) {
            tv_model.setText("图像模式");
            getQueryResult();
        } else {
            tv_model.setText("文字模式");
            if (taskID != null && !taskID.isEmpty()) {
                queryLora();
            }
        }


    }

    private void initView() {
        iv_close = this.findViewById(R.id.iv_close);
        tvReSend = this.findViewById(R.id.tvReSend);
        tv_count = this.findViewById(R.id.tv_count);
        tv_success = this.findViewById(R.id.tv_success);
        tv_fail = this.findViewById(R.id.tv_fail);
        tv_proceed = this.findViewById(R.id.tv_ratio);
        listDev = this.findViewById(R.id.listDev);
        tv_model = this.findViewById(R.id.tv_model);
    }

    public DevQueryCommonDialog setNameListID(String id) {
        this.id = id;
        return this;
    }

    public DevQueryCommonDialog setTaskID(String id) {
        this.taskID = id;
        return this;
    }

    public DevQueryCommonDialog setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // httpModel is created in onCreate, so this expects the dialog to have been shown at least
        // once.
        httpModel.cancel();
        // stop the pending polling requests
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initEvent() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the HTTP requests but leaves the Handler queue as it is; the dialog
                // itself stays open unless the listener dismisses it.
                httpModel.cancel();
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCancelClick();
                }
            }
        });
        tvReSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpModel.cancel();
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

    public DevQueryCommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onConfirmClick();

        void onCancelClick();
    }

    private void queryLora() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("taskId", taskID);
        httpModel.get("newtablecard-2021-luoji/applyscreen-send-state", httpParams, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<LoraStateBean>>() {
                }.getType();
                devQueryBeans.clear();
                LoraStateBean loraStateBean = GsonParseUtils.getInstance().fromJsonT(response, type);
               // Each task log entry becomes one list row, and the count label shows the number of
               // entries.
               List<LoraStateBean.TaskCmdLogBean> log = loraStateBean.getTaskCmdLog();
                tv_count.setText(""+log.size());

                    for (int i = 0; i < log.size(); i++) {
                        DevQueryBean.LuojiBean luojiBean = new DevQueryBean.LuojiBean();
                        LoraStateBean.TaskCmdLogBean taskCmdLogBean = log.get(i);
                        luojiBean.setName(taskCmdLogBean.getDevName());
                        luojiBean.setSendCount(taskCmdLogBean.getSendCount());

                        // The row shows the state of the latest send attempt: sendCount 2 reads
                        // getSecondSendState and 3 reads getThreeSendState, while any count
                        // outside 1–3 (for example 0) leaves -1.
                        int state = -1;
                        if (taskCmdLogBean.getSendCount() == 1) {
                            state = taskCmdLogBean.getFirstSendState();
                        }
                        if (taskCmdLogBean.getSendCount() == 2) {
                            state = taskCmdLogBean.getSecondSendState();
                        }
                        if (taskCmdLogBean.getSendCount() == 3) {
                            state = taskCmdLogBean.getThreeSendState();
                        }
                        luojiBean.setState(state);
                        devQueryBeans.add(luojiBean);
                    }

                adapter.notifyDataSetChanged(devQueryBeans);
                // A new request is scheduled only after a successful response; onError and
                // onFailed post nothing, so a single failed request ends the polling.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryLora();
                    }
                }, 1000);
            }


            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);

            }
        });
    }

    public void getQueryResult() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("CJID", id);
        httpModel.get("newtablecard-2021-luoji/bluetooth-gateway-send-image_tip_changjingtouping_luoji_new", httpParams, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<DevQueryBean>>() {
                }.getType();
                devQueryBeans.clear();
                DevQueryBean queryBean = GsonParseUtils.getInstance().fromJsonT(response, type);
                // Points the field at the parsed list instead of filling the old one, so the clear
                // above touches only the previous list. The count comes from getTotal, not from
                // the list size.
                devQueryBeans = queryBean.getLuoji();
                tv_count.setText("" + queryBean.getTotal());

                adapter.notifyDataSetChanged(devQueryBeans);
                // Same one-second loop as queryLora, and it continues only after a successful
                // response.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getQueryResult();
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
