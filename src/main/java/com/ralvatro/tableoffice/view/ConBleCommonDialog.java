/*
 * Guides the user through linking a device over Bluetooth, then shows up to three attempts at
 * sending data to it. onCreate finds the views and registers on the default EventBus. initData
 * then either goes straight to the connected state or resets the UI and posts Event_ConnectBle,
 * which onEvent turns into a BleUtil search for macStr. Connect events and the caller's later send
 * reports (setResend, setAllResend) move the shared counter num, and setStatus draws the attempt
 * icons from it. A separate HTTP path, activateDev then queryLora, polls a task state once a
 * second while isNet stays true, and dismiss tears everything down.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.CmdWifiBean;
import com.ralvatro.tableoffice.bean.LoraStateBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.model.HttpModel;
import com.ralvatro.tableoffice.utils.BleUtil;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.HexUtil;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConBleCommonDialog extends Dialog {
    TextView tvConfirm;
    TextView tvReSend;
    ImageView ivClose;
    TextView tv_ble_con;
    LinearLayout ll_content;
    LinearLayout ll_content2;
    ImageView iv_con_ble;
    TextView tv_ble_result;
    ImageView iv_info;
    TextView tv_apply;
    PointWaitBar pwb;
    LinearLayout ll_status;
    ImageView iv_status1;
    ImageView iv_status2;
    ImageView iv_status3;
    TextView tv_des;
    PointWaitBar pwb_ble;
    TextView tv_ble_tip;
    /**
     * Device address set by setMac, passed to every searchBleDev call, so it must be set before
     * show starts the connect path.
     */
    private String macStr;
    private EventBus bus;

    /**
     * Attempt counter read by setStatus, which only draws icons for values 1 to 3; initData and
     * the resend tap reset it to 0.
     */
    private int num = 0;

    private HttpModel httpModel;

    public OnClickBottomListener onClickBottomListener;

    private String oid;

    /**
     * Keeps the queryLora poll alive: set when activateDev gets a task id, cleared by
     * setQueryLoraResult once a final state arrives.
     */
    private boolean isNet;

    /**
     * Built in onCreate with the no-argument constructor, so it posts to the looper of the thread
     * that created the dialog.
     */
    private Handler handler;

    private boolean loraIsUseable = false;

    Context context;
    private String devModel;


    /**
     * devModel decides in init whether the activation tip is shown, and it is sent as the model in
     * activateDev.
     */
    public ConBleCommonDialog(Context context, String devModel) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.devModel = devModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ble_layout);
        // Applied after setContentView so the dialog window spans the full screen width and wraps
        // its content height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        httpModel = new HttpModel(context);
        handler = new Handler();
        setCanceledOnTouchOutside(false);
        // initView must run first: initData and initEvent touch the views, and the bus must be
        // registered before initData posts Event_ConnectBle, or this dialog would miss its own
        // connect request.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        num = 0;
        // An already open link skips the connecting screen and goes straight to the success state,
        // which also triggers onSendData.
        if (BleUtil.getInstance(context).isConnected()) {
            bleSuccess();
        } else {
            init();
            EventBus.getDefault().post(new EventBean(Constant.Event_ConnectBle));
        }

        // Resend tap: notifies the caller, clears the attempt count and restarts the connect flow
        // exactly as on first open.
        tvReSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onReNext();
                }
                num = 0;
                init();
                EventBus.getDefault().post(new EventBean(Constant.Event_ConnectBle));
            }
        });
    }

    private void init() {
        // The tip is only forced visible for device type 0; for other types it keeps whatever
        // visibility it already has.
        if(Model.isDevType(devModel)==0){
            tv_ble_tip.setVisibility(View.VISIBLE);
        }
        tv_ble_tip.setText("　　请将设备靠近操作手机，并按设备底部激活键1秒钟，完成上述操作点击蓝牙连接设备，连接成功后进行图像投屏");
        tv_ble_con.setText("1、连接设备蓝牙中...");
        ll_content.setVisibility(View.GONE);
        tvReSend.setVisibility(View.GONE);
        ll_content2.setVisibility(View.GONE);
        iv_info.setBackgroundResource(R.drawable.icon_con_ble);
        ViewGroup.LayoutParams params = iv_info.getLayoutParams();
        params.height = HexUtil.dp2px(context, 240);
        params.width = HexUtil.dp2px(context, 240);
        tv_des.setVisibility(View.VISIBLE);
        tv_des.setText("激活设备蓝牙");
        pwb_ble.setVisibility(View.VISIBLE);
        ll_status.setVisibility(View.GONE);
    }

    private void initView() {
        bus = EventBus.getDefault();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        tv_ble_tip = findViewById(R.id.tv_ble_tip);
        tvConfirm = findViewById(R.id.tvConfirm);
        tvReSend = findViewById(R.id.tvReSend);
        ivClose = findViewById(R.id.iv_close);
        tv_ble_con = findViewById(R.id.tv_ble_con);
        ll_content = findViewById(R.id.ll_content);
        ll_content2 = findViewById(R.id.ll_content2);
        iv_con_ble = findViewById(R.id.iv_con_ble);
        tv_ble_result = findViewById(R.id.tv_ble_result);
        tv_apply = findViewById(R.id.tv_apply);
        iv_info = findViewById(R.id.iv_info);
        pwb = findViewById(R.id.pwb);
        ll_status = findViewById(R.id.ll_status);
        iv_status1 = findViewById(R.id.iv_status1);
        iv_status2 = findViewById(R.id.iv_status2);
        iv_status3 = findViewById(R.id.iv_status3);
        tv_des = findViewById(R.id.tv_des);
        pwb_ble = findViewById(R.id.pwb_ble);
    }

    public ConBleCommonDialog setMac(String mac) {
        macStr = mac;
        return this;
    }

    private void initEvent() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onConfirmClick();
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /**
     * Teardown in this order stops further bus events, cancels pending HTTP calls and closes the
     * Bluetooth link, so nothing updates the dialog after it closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        bus.unregister(this);
        httpModel.cancel();
        BleUtil.getInstance(context).disConnect();
    }


    /**
     * ThreadMode.MAIN delivers these events on the UI thread, so the view changes in bleSuccess
     * and bleFail run where Android allows them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean eb) {
        if (eb.getCode() == Constant.Event_ConnectBle) {
            //连接蓝牙
            BleUtil.getInstance(context).searchBleDev(macStr);
        } else if (eb.getCode() == Constant.Event_ConnectBleSuccess) {
            //蓝牙连接成功
            bleSuccess();
        } else if (eb.getCode() == Constant.Event_NotConnectBle) {
            bleFail("蓝牙已断开");
        } else if (eb.getCode() == Constant.Event_NotConnectBleNew) {
            bleFail("蓝牙连接失败");
        }
    }


    /**
     * Rechecks the link instead of trusting the event. If it is down, it starts another search
     * rather than showing the connected state.
     */
    private void bleSuccess() {
        if (BleUtil.getInstance(context).isConnected()) {
            tv_ble_con.setText("1、连接设备蓝牙。");
            tv_ble_result.setText("蓝牙已连接");
            pwb_ble.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            iv_con_ble.setBackgroundResource(R.drawable.icon_status2);
            ll_content2.setVisibility(View.VISIBLE);
            tv_des.setVisibility(View.GONE);
            pwb.setVisibility(View.VISIBLE);
            iv_info.setVisibility(View.VISIBLE);
            iv_info.setBackgroundResource(R.drawable.icon_apply_ing);
            ViewGroup.LayoutParams params = iv_info.getLayoutParams();
            params.height = HexUtil.dp2px(context, 180);
            params.width = HexUtil.dp2px(context, 240);

            // Hands over to the caller, which is expected to report the send outcome through
            // setResend or setAllResend.
            if (onClickBottomListener != null) {
                onClickBottomListener.onSendData();
            }

        } else {
            Log.e("TAG", "bleSuccess: ");
            BleUtil.getInstance(context).searchBleDev(macStr);
        }
    }

    /**
     * The failure state shows the resend button and hides confirm, so the user can only retry or
     * close. The title becomes the result text.
     */
    private void bleFail(String title) {
        tv_ble_con.setText("1、连接设备蓝牙。");
        tv_ble_result.setText(title);
        ll_content.setVisibility(View.VISIBLE);
        iv_info.setVisibility(View.VISIBLE);
        iv_con_ble.setBackgroundResource(R.drawable.icon_status1);
        tvReSend.setVisibility(View.VISIBLE);
        tvConfirm.setVisibility(View.GONE);
        ll_content2.setVisibility(View.GONE);
        tv_des.setVisibility(View.VISIBLE);
        tv_des.setText("请手动激活设备蓝牙");
        pwb_ble.setVisibility(View.GONE);
    }


    /**
     * Called once per send report. num is raised first, so the first report is attempt 1. Example:
     * fail then success gives num 1 (resend), then 2, which shows one failed and one successful
     * icon.
     */
    public void setResend(boolean isAllSend) {
        num++;
        tv_ble_con.setText("1、连接设备蓝牙。");
        tv_ble_result.setText("蓝牙已连接");
        pwb.setVisibility(View.GONE);
        ll_content2.setVisibility(View.VISIBLE);
        ll_status.setVisibility(View.VISIBLE);
        // A success at any attempt ends the flow with the success image and the confirm button.
        // setStatus then marks which attempt succeeded.
        if (isAllSend) {
            iv_info.setBackgroundResource(R.drawable.icon_applay_success);
            ViewGroup.LayoutParams params = iv_info.getLayoutParams();
            params.height = HexUtil.dp2px(context, 180);
            params.width = HexUtil.dp2px(context, 240);
            tvConfirm.setVisibility(View.VISIBLE);
            setStatus(isAllSend);
        } else {
            // num counts result reports since initData or the last resend tap. The first two
            // failures resend through onSendData if the link is still up. The third (num == 3)
            // shows the failure image and the confirm button. Example: fail, fail, fail gives num 1 and 2 (resend), then 3
            // (final).
            if (num < 3) {
                if (BleUtil.getInstance(context).isConnected()) {
                    setStatus(isAllSend);
                    if (onClickBottomListener != null) {
                        onClickBottomListener.onSendData();
                    }
                } else {
                    bleFail("蓝牙已断开");
                }
            } else {
                tvConfirm.setVisibility(View.VISIBLE);
                iv_info.setBackgroundResource(R.drawable.icon_applay_fail);
                ViewGroup.LayoutParams params = iv_info.getLayoutParams();
                params.height = HexUtil.dp2px(context, 180);
                params.width = HexUtil.dp2px(context, 240);
                setStatus(isAllSend);
            }
        }
    }
    /**
     * A nonzero responseCmdType only shows that number in the description and leaves the icons
     * alone. Zero is the final report: num is forced to 1 on success (one success icon) or to 3 on
     * failure (three failure icons), whatever the real attempt count was.
     */
    public void setAllResend(boolean isAllSend,int responseCmdType){
        tv_ble_con.setText("1、连接设备蓝牙。");
        tv_ble_result.setText("蓝牙已连接");
        if(responseCmdType != 0){
            tv_des.setVisibility(View.VISIBLE);
            tv_des.setText("更新背景图："+ responseCmdType);
        }else {
            if (isAllSend) {
                ll_content2.setVisibility(View.VISIBLE);
                ll_status.setVisibility(View.VISIBLE);
                iv_info.setBackgroundResource(R.drawable.icon_applay_success);
                ViewGroup.LayoutParams params = iv_info.getLayoutParams();
                params.height = HexUtil.dp2px(context, 180);
                params.width = HexUtil.dp2px(context, 240);
                tvConfirm.setVisibility(View.VISIBLE);
                num = 1;
                setStatus(isAllSend);
            } else {
                ll_content2.setVisibility(View.VISIBLE);
                ll_status.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.VISIBLE);
                iv_info.setBackgroundResource(R.drawable.icon_applay_fail);
                ViewGroup.LayoutParams params = iv_info.getLayoutParams();
                params.height = HexUtil.dp2px(context, 180);
                params.width = HexUtil.dp2px(context, 240);
                num = 3;
                setStatus(isAllSend);
            }
        }

    }

    /**
     * Maps the outcome and num onto the three icons: icon_status2 marks the successful attempt and
     * icon_status1 marks failed ones. Failure at attempts 1 and 2 keeps the progress bar visible
     * because another send follows; attempt 3 hides it. INVISIBLE keeps a slot's space while GONE
     * drops it. Values of num outside 1 to 3 change nothing.
     */
    private void setStatus(boolean isAllSend) {
        if (isAllSend && num == 1) {
            iv_status1.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status2);
            iv_status2.setVisibility(View.GONE);
            iv_status3.setVisibility(View.GONE);
            pwb.setVisibility(View.GONE);
        }
        if (isAllSend && num == 2) {
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status3.setVisibility(View.INVISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setBackgroundResource(R.drawable.icon_status2);
            pwb.setVisibility(View.GONE);
        }
        if (isAllSend && num == 3) {
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status3.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setBackgroundResource(R.drawable.icon_status1);
            iv_status3.setBackgroundResource(R.drawable.icon_status2);
            pwb.setVisibility(View.GONE);
        }

        if (!isAllSend && num == 1) {
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.INVISIBLE);
            iv_status3.setVisibility(View.INVISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            pwb.setVisibility(View.VISIBLE);
        }
        if (!isAllSend && num == 2) {
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status3.setVisibility(View.INVISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setBackgroundResource(R.drawable.icon_status1);
            pwb.setVisibility(View.VISIBLE);
        }
        if (!isAllSend && num == 3) {
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status3.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setBackgroundResource(R.drawable.icon_status1);
            iv_status3.setBackgroundResource(R.drawable.icon_status1);
            pwb.setVisibility(View.GONE);
        }

    }


    /**
     * onConfirmClick fires from both the confirm button and the close icon. onReNext fires before
     * a resend-triggered reconnect. onSendData fires whenever a send should start: on connect, and
     * after each failed attempt while the link is still up.
     */
    public interface OnClickBottomListener {
        void onConfirmClick();

        void onReNext();

        void onSendData();
    }

    public ConBleCommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Stored as the device identifier sent in the activateDev command body.
     */
    public ConBleCommonDialog setOid(String oid) {
        this.oid = oid;
        return this;
    }

    public ConBleCommonDialog setlora(boolean loraIsUseable) {
        this.loraIsUseable = loraIsUseable;
        return this;
    }

    /**
     * 激活设备蓝牙
     */
    private void activateDev() {
        // The command body is built from oid and devModel and serialized with Gson before posting.
        CmdWifiBean cmdWifiBean = new CmdWifiBean();
        cmdWifiBean.setDevEui(oid);
        cmdWifiBean.setCmdType(2);
        cmdWifiBean.setModel(devModel);
        String str = GsonParseUtils.getInstance().toJson(cmdWifiBean);

        httpModel.post("newtablecard/SendCmd", str, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                // The data field of the reply carries the task id that queryLora polls.
                BaseBean<String> baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                String taskID = baseBean.getData();
                // Set before the first poll so the first queryLora response reschedules itself.
                isNet = true;
                queryLora(taskID);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Network errors and server-reported failures both end in the same failure screen
                // with a resend option.
                bleFail("蓝牙连接失败");
            }

            @Override
            public void onFailed(int code, String msg) {
                //激活蓝牙依然失败
                bleFail("蓝牙连接失败");
            }
        });
    }


    private void queryLora(String taskID) {
        HttpParams params = new HttpParams();
        params.put("taskId", taskID);
        httpModel.get("newtablecard-2021-luoji/applyscreen-send-state", params, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<LoraStateBean>>() {
                }.getType();

                LoraStateBean loraStateBean = GsonParseUtils.getInstance().fromJsonT(result, type);
                // Only the first log entry is examined, and get(0) on an empty list throws
                // IndexOutOfBoundsException.
                LoraStateBean.TaskCmdLogBean taskCmdLogBean = loraStateBean.getTaskCmdLog().get(0);

                // Runs before the isNet check, so a final state clears isNet and the same response
                // stops the poll instead of scheduling one more request.
                setQueryLoraResult(taskCmdLogBean);
                // 未得到结果时每秒轮询一次
                if (isNet) {
                    // Re-polls the same taskID after 1000 ms. The chain continues only through
                    // successful responses; onError and onFailed schedule nothing, so a failed
                    // request ends polling.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryLora(taskID);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
            }
        });
    }

    /**
     * Any send state equal to 1 counts as delivered, and a third state of 2 counts as final
     * failure. Both stop polling and start a Bluetooth search. Example: first 2, second 1 takes
     * the first branch; first 2, second 2, third 0 matches neither, so isNet stays true and
     * polling continues.
     */
    public void setQueryLoraResult(LoraStateBean.TaskCmdLogBean taskCmdLogBean) {
        //成功
        if (taskCmdLogBean.getThreeSendState() == 1 || taskCmdLogBean.getSecondSendState() == 1 || taskCmdLogBean.getFirstSendState() == 1) {
            pwb_ble.setVisibility(View.GONE);
            isNet = false;
            BleUtil.getInstance(context).searchBleDev(macStr);
        }

        //失败---lora有可能是需要发3次
        if (taskCmdLogBean.getThreeSendState() == 2) {
            //激活蓝牙依然失败
            pwb_ble.setVisibility(View.GONE);
            isNet = false;
            BleUtil.getInstance(context).searchBleDev(macStr);
        }
    }
}
