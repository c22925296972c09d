/*
 * Shows a non-cancelable list of the device rows in pureBleUtil.allDevs and follows one Bluetooth
 * connection at a time. A caller picks a row with setBean, which marks it state 3 and starts a
 * search for its MAC address. Main-thread EventBus events then either hand that bean to the
 * listener's onSendData, or mark the row state 2 with a message and ask the listener for
 * onNextData. The dialog registers on the bus while building its views, and unregisters and
 * disconnects Bluetooth in dismiss. Closing before setEnd(true) needs a TipDialog confirmation;
 * once ended, a resend button gathers the oids of rows in state 1.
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

import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.PureBleAdapter;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.PureBleDevBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.model.PureBleUtil;
import com.ralvatro.tableoffice.utils.BleUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every row change goes through pureBleUtil.allDevs by index, so rows, positions and the adapter
 * all refer to that one list.
 */
public class PureBleCommonDialog extends Dialog implements BaseRecyAdapter.OnItemClickListener<PureBleDevBean> {


    private EventBus bus;
    private ImageView ivClose;
    private Context context;
    public OnClickBottomListener onClickBottomListener;
    private RecyclerView listDev;

    private PureBleAdapter adapter;

    /**
     * Decides whether closing needs a confirmation and whether the resend button shows; set only
     * through setEnd and reset in onCreate.
     */
    private boolean isEnd;

    /**
     * The row being connected, stored by setBean; onEvent uses it for the onSendData callback.
     */
    private PureBleDevBean bleDevBean;

    private String macStr;

    /**
     * Index into pureBleUtil.allDevs that the failure events mark, so setBean must run before any
     * connection event arrives.
     */
    private int position;
    /**
     * When true, a disconnect event leaves the row unchanged but still calls onNextData; setBean
     * resets it to false for each new row.
     */
    private boolean isDisConnect;
    private TextView tvClose;
    private TextView tvReSend;
    private TextView tv_pure_tip;

    PureBleUtil pureBleUtil;


    /**
     * The datas argument is not stored; the adapter is built on pureBleUtil.allDevs instead, so
     * pureBleUtil must hold the rows before the dialog is shown.
     */
    public PureBleCommonDialog(Context context, List<PureBleDevBean> datas, PureBleUtil pureBleUtil) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.pureBleUtil = pureBleUtil;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_layout);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // With both flags off, neither an outside touch nor back closes the dialog; only the close
        // icon and close text lead out, through the listener.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        isEnd = false;
        initView();
        initData();
        initEvent();
    }


    private void initData() {

        tv_pure_tip.setVisibility(View.VISIBLE);

    }

    private void initView() {
        // The bus is registered here in onCreate and unregistered in dismiss, so events reach the
        // dialog only while it is built and not yet dismissed.
        bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        ivClose = findViewById(R.id.iv_close);
        listDev = findViewById(R.id.listDev);

        tvReSend = findViewById(R.id.tvReSend);
        tvClose = findViewById(R.id.tvClose);
        tv_pure_tip = findViewById(R.id.tv_pure_tip);

        // Rows changed later by setBean and onEvent are redrawn with notifyItemChanged on their
        // index.
        adapter = new PureBleAdapter(context, pureBleUtil.allDevs);
        listDev.setLayoutManager(new LinearLayoutManager(context));
        listDev.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

    }

    /**
     * Runs on the main thread, so the adapter updates below happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        if (bean.getCode() == Constant.Event_ConnectBle) {
            // Repeats the search for the MAC address stored by the last setBean call.
            BleUtil.getInstance(context).searchBleDev(macStr);
        } else if (bean.getCode() == Constant.Event_ConnectBleSuccess) {
            if (onClickBottomListener != null) {
                onClickBottomListener.onSendData(bleDevBean);
            }
        } else if (bean.getCode() == Constant.Event_NotConnectBle) {
            // Marks the current row state 2 with a disconnect message unless setDisConnect(true)
            // was called for it.
            if (!isDisConnect) {
                pureBleUtil.allDevs.get(position).setMsg("蓝牙已断开");
                pureBleUtil.allDevs.get(position).setState(2);
                adapter.notifyItemChanged(position);
            }
            // The listener is asked for the next row after every disconnect, whether or not the
            // row was marked.
            if (onClickBottomListener != null) {
                onClickBottomListener.onNextData();
            }
        } else if (bean.getCode() == Constant.Event_NotConnectBleNew) {  //连接失败
            // A connection failure always marks the row state 2, whatever isDisConnect holds.
            pureBleUtil.allDevs.get(position).setMsg("蓝牙连接失败");
            pureBleUtil.allDevs.get(position).setState(2);
            adapter.notifyItemChanged(position);
            if (onClickBottomListener != null) {
                onClickBottomListener.onNextData();
            }
        }
    }

    private void initEvent() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the run has ended, closing goes straight to onConfirmClick; before that,
                // the user must confirm in a TipDialog.
                if (isEnd) {
                    if (onClickBottomListener != null) {
                        onClickBottomListener.onConfirmClick();
                    }
                } else {
                    showCloseDialog();
                }

            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnd) {
                    if (onClickBottomListener != null) {
                        onClickBottomListener.onConfirmClick();
                    }
                } else {
                    showCloseDialog();
                }

            }
        });


        tvReSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the oids of rows in state 1 and passes them on, possibly as an empty
                // list, after hiding the button so it can't be pressed twice.
                List<String> oids = new ArrayList<>();
                for (int i = 0; i < pureBleUtil.allDevs.size(); i++) {
                    if (pureBleUtil.allDevs.get(i).getState() == 1) {
                        oids.add(pureBleUtil.allDevs.get(i).getOid());
                    }
                }
                tvReSend.setVisibility(View.GONE);
                if (onClickBottomListener != null) {
                    onClickBottomListener.onReSendData(oids);
                }
            }
        });
    }


    private void showCloseDialog() {
        // Confirming only closes the TipDialog and calls onConfirmClick; this dialog itself is
        // closed by the listener, not here.
        TipDialog tipDialog = new TipDialog(context);
        tipDialog.setOnListener(new TipDialog.OnListener() {
            @Override
            public void OnConfirm() {
                tipDialog.dismiss();
                if (onClickBottomListener != null) {
                    onClickBottomListener.onConfirmClick();
                }
            }

            @Override
            public void OnCancel() {
                tipDialog.dismiss();

            }
        });
        tipDialog.show();
    }

    @Override
    public void show() {
        super.show();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        bus.unregister(this);
        BleUtil.getInstance(context).disConnect();
    }


    /**
     * E.g. setBean(2, bean) marks row 2 state 3 and searches for bean's MAC; a later
     * Event_NotConnectBleNew sets row 2 to state 2 with a failure message.
     */
    public void setBean(int position, PureBleDevBean bleDevBean) {
        this.bleDevBean = bleDevBean;
        this.position = position;
        isDisConnect = false;
        macStr = bleDevBean.getMac();
        pureBleUtil.allDevs.get(position).setState(3);
        adapter.notifyItemChanged(position);

        BleUtil.getInstance(context).searchBleDev(macStr);
    }

    /**
     * Redraws all rows from pureBleUtil.allDevs and copies pureBleUtil.isEnd into the dialog; the
     * result does not depend on either argument.
     */
    public PureBleCommonDialog setPosition(int position, int state) {
        adapter.notifyDataSetChanged(pureBleUtil.allDevs);
        setEnd(pureBleUtil.isEnd);
        return this;
    }


    public PureBleCommonDialog setDatas(List<PureBleDevBean> datas) {
        adapter.notifyDataSetChanged(datas);
        return this;
    }


    /**
     * Needs onCreate to have run, since tvReSend comes from findViewById; the resend button shows
     * only when the run has ended.
     */
    public PureBleCommonDialog setEnd(boolean isEnd) {
        if (isEnd) {
            tvReSend.setVisibility(View.VISIBLE);
        } else {
            tvReSend.setVisibility(View.GONE);
        }
        this.isEnd = isEnd;
        return this;
    }


    public PureBleCommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    @Override
    public void onItemClick(int position, PureBleDevBean bleDevBean, View view) {

    }

    public void setDisConnect(boolean disConnect) {
        isDisConnect = disConnect;
    }


    /**
     * The dialog itself dismisses nothing; every exit, send and next step is decided by this
     * listener.
     */
    public interface OnClickBottomListener {
        void onConfirmClick();

        void onSendData(PureBleDevBean devBean);

        void onNextData();

        void onReSendData(List<String> strings);
    }

}
