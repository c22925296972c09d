/*
 * Shows a dialog that walks the user through reaching a device, either over Bluetooth or through a
 * server check of its WiFi status, and then shows whether sending data to it worked. The model
 * passed to the constructor picks the path: 0 starts a Bluetooth search through an EventBus event
 * the dialog posts to itself, 1 asks the server for WiFi status, and 2 goes straight to sending.
 * Sending is left to OnClickBottomListener hooks, and results come back either through setResend
 * from the owner or through selectResult, which polls the server once a second. In both cases
 * three status icons show up to three send attempts. setMac and setOid should be called before the
 * first show, because onCreate starts the Bluetooth search or the WiFi request at once, and
 * dismiss tears down the EventBus subscription, the HTTP call, pending polls and the Bluetooth
 * link.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.BleStateBean;
import com.ralvatro.tableoffice.constant.Constant;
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

/**
 * Describe:申请结果以及蓝牙配网Dialog
 */
public class WifiCommonDialog extends Dialog {
    /**
     * Kept for BleUtil.getInstance, the HttpModel and the dp-to-pixel conversions; the same
     * Context is also handed to the Dialog superclass.
     */
    Context context;
    /**
     * 0 selects the Bluetooth path, 1 the WiFi status path and 2 an immediate send. bleSuccess
     * rewrites it to 0, so after a Bluetooth connection setResend takes its retry-counting branch
     * whatever the dialog was created with.
     */
    private int model;

    public WifiCommonDialog(Context context, int model, String devModel) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.model = model;
        this.devModel = devModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ble_layout);
        //设置dialog宽度
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // httpModel and handler are only created here, so dismiss, activateDev and selectResult
        // all depend on onCreate having run first.
        httpModel = new HttpModel(context);
        handler = new Handler();
        // Polling in selectResult keeps going only while this stays true, so it must be set before
        // any query is made.
        isClose = true;
        setCanceledOnTouchOutside(false);
        // The order matters. initView registers with EventBus and finds the views before initData
        // runs. For model 0, initData posts Event_ConnectBle, which reaches onEvent only because
        // registration already happened, and it touches views that must already be found.
        initView();
        initData();
        initEvent();
    }

    /**
     * num is cleared on every start so that setResend counts attempts from 1.
     */
    private void initData() {
        num = 0;
        // Any model other than 2 goes through the connection step first. Model 2 hides every
        // connection widget and asks the listener to send immediately.
        if (model != 2) {
            initActivate();
        } else {
            tv_ble_con.setText("1、投屏中...");
            ll_content.setVisibility(View.GONE);
            tvReSend.setVisibility(View.GONE);
            ll_content2.setVisibility(View.GONE);
            iv_info.setVisibility(View.GONE);
            tv_des.setVisibility(View.GONE);
            pwb_ble.setVisibility(View.GONE);
            ll_status.setVisibility(View.GONE);
            if (onClickBottomListener != null) {
                onClickBottomListener.onSendData();
            }
        }
        // Resend reruns activation from scratch and resets num, so setResend again allows up to
        // three attempts. For model 2 the button is hidden, and initActivate would do nothing for
        // that model anyway.
        tvReSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onReNext();
                }
                num = 0;
                initActivate();
            }
        });
    }

    /**
     * Chooses the first step by model. Model 0 shows the Bluetooth prompt and starts a search, and
     * model 1 shows a WiFi spinner and queries the server. Any other value leaves the views as
     * they are.
     */
    private void initActivate() {
        if (model == 0) {
            initBle();
            // Posted rather than calling searchBleDev directly. This dialog's own onEvent receives
            // it on the main thread and searches for macStr.
            EventBus.getDefault().post(new EventBean(Constant.Event_ConnectBle));
        } else if (model == 1) {
            pwb_ble.setVisibility(View.VISIBLE);
            tv_ble_con.setText("1、WIFI网络连接中...");
            ll_content.setVisibility(View.GONE);
            tvReSend.setVisibility(View.GONE);
            ll_content2.setVisibility(View.GONE);
            iv_info.setVisibility(View.GONE);
            tv_des.setVisibility(View.GONE);
            ll_status.setVisibility(View.GONE);
            activateDev();
        }
    }

    /**
     * Puts the dialog into the "activate Bluetooth" state, with instructions, a 240 x 240 dp
     * illustration and the pwb_ble spinner; the result and status rows stay hidden until an event
     * arrives.
     */
    private void initBle() {
        tv_ble_con.setText("1、连接设备蓝牙中...");
        tv_ble_tip.setVisibility(View.VISIBLE);
        tv_ble_tip.setText("　　请将设备靠近操作手机，并按设备底部激活键1秒钟，完成上述操作点击蓝牙连接设备，连接成功后进行图像投屏");
        ll_content.setVisibility(View.GONE);
        tvReSend.setVisibility(View.GONE);
        ll_content2.setVisibility(View.GONE);
        iv_info.setVisibility(View.VISIBLE);
        iv_info.setBackgroundResource(R.drawable.icon_con_ble);
        // The illustration's existing layout params object is changed in place. Both sides are
        // converted from dp with HexUtil.dp2px.
        ViewGroup.LayoutParams para = iv_info.getLayoutParams();
        para.height = HexUtil.dp2px(context, 240);
        para.width = HexUtil.dp2px(context, 240);
        tv_des.setVisibility(View.VISIBLE);
        tv_des.setText("激活设备蓝牙");
        pwb_ble.setVisibility(View.VISIBLE);
        ll_status.setVisibility(View.GONE);
    }

    private void initView() {
        // The isRegistered guard matters because EventBus refuses to register the same subscriber
        // twice.
        bus = EventBus.getDefault();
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

    /**
     * Sets the address that the Bluetooth searches in onEvent and bleSuccess use. It returns this
     * so calls can be chained before show.
     */
    public WifiCommonDialog setMac(String macStr) {
        this.macStr = macStr;
        return this;
    }

    /**
     * Both the confirm text and the close icon report onConfirmClick. Neither dismisses the dialog
     * itself, so closing is up to the listener.
     */
    private void initEvent() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onConfirmClick();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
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
        // Setting isClose to false stops an in-flight selectResult reply from scheduling another
        // poll, and removeCallbacksAndMessages drops a poll already queued. Cancelling the HTTP
        // call and disconnecting Bluetooth end the remaining background work.
        super.dismiss();
        bus.unregister(this);
        httpModel.cancel();
        isClose = false;
        handler.removeCallbacksAndMessages(null);
        BleUtil.getInstance(context).disConnect();
    }

    /**
     * Runs on the main thread because every branch updates views. Event_ConnectBle comes from
     * initActivate, and the other three codes report Bluetooth connect and disconnect results. The
     * two failure codes differ only in the text shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean code) {
        if (code.getCode() == Constant.Event_ConnectBle) {
            BleUtil.getInstance(context).searchBleDev(macStr);
        } else if (code.getCode() == Constant.Event_ConnectBleSuccess) {
            //连接蓝牙成功
            bleSuccess();
        } else if (code.getCode() == Constant.Event_NotConnectBle) {
            bleFail("蓝牙已断开");
        } else if (code.getCode() == Constant.Event_NotConnectBleNew) {
            bleFail("蓝牙连接失败");
        }
    }

    /**
     * Forces model to 0 so that later setResend calls use Bluetooth retry counting.
     */
    private void bleSuccess() {
        model = 0;
        // The connection is checked again, not taken from the event. If the link has already
        // dropped, a new search for macStr starts and the UI is left as it was.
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
            ViewGroup.LayoutParams para = iv_info.getLayoutParams();
            para.height = HexUtil.dp2px(context, 180);
            para.width = HexUtil.dp2px(context, 240);
            if (onClickBottomListener != null) {
                onClickBottomListener.onBleSendData();
            }
        } else {
            Log.e("TAG", "bleSuccess: ");
            BleUtil.getInstance(context).searchBleDev(macStr);
        }
    }

    /**
     * Shown after the server reports WiFi status code 1 in model 1. It switches to the "applying"
     * illustration and asks the listener to send over the network with onSendData.
     */
    private void wifiSuccess() {
        tv_ble_con.setText("1、WIFI网络连接中。");
        tv_ble_result.setText("WIFI连接成功");
        pwb_ble.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
        iv_con_ble.setBackgroundResource(R.drawable.icon_status2);
        ll_content2.setVisibility(View.VISIBLE);
        tv_des.setVisibility(View.GONE);
        pwb.setVisibility(View.VISIBLE);
        iv_info.setVisibility(View.VISIBLE);
        iv_info.setBackgroundResource(R.drawable.icon_apply_ing);
        ViewGroup.LayoutParams para = iv_info.getLayoutParams();
        para.height = HexUtil.dp2px(context, 180);
        para.width = HexUtil.dp2px(context, 240);
        if (onClickBottomListener != null) {
            onClickBottomListener.onSendData();
        }
    }

    /**
     * Leaves the user on a failed Bluetooth step. Resend is shown and confirm hidden, so the only
     * way on is to retry initActivate through the resend button or to close.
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
     * Shows the server's message or the exception text as the WiFi result. The resend button ends
     * up visible, which lets the user rerun activateDev.
     */
    private void wifiFail(String title) {
        tv_ble_con.setText("1、WIFI网络连接中");
        tv_ble_result.setText(title);
        iv_con_ble.setBackgroundResource(R.drawable.icon_status1);
        ll_content.setVisibility(View.VISIBLE);
        tvReSend.setVisibility(View.GONE);
        ll_content2.setVisibility(View.GONE);
        iv_info.setVisibility(View.GONE);
        tv_des.setVisibility(View.GONE);
        pwb_ble.setVisibility(View.GONE);
        ll_status.setVisibility(View.GONE);
        tvReSend.setVisibility(View.VISIBLE);
    }

    /**
     * Counts model 0 send results since initData or the last resend tap reset it to 0. Three
     * failures end the retries.
     */
    private int num = 0;

    /**
     * Called by the owner after each send attempt. In model 0, num grows by one per call. For
     * example, failures on calls 1 and 2 with the link still up call setStatus(false) and then
     * onSendData again, while a failure on call 3 shows the final failure image and confirm. A
     * success at any count shows the success image at once.
     */
    public void setResend(boolean isSuccess, String des) {
        if (model == 0) {
            num++;
            tv_ble_con.setText("1、连接设备蓝牙。");
            tv_ble_result.setText("蓝牙已连接");
            pwb.setVisibility(View.GONE);
            ll_content2.setVisibility(View.VISIBLE);
            ll_status.setVisibility(View.VISIBLE);
            if (isSuccess) {
                iv_info.setBackgroundResource(R.drawable.icon_applay_success);
                ViewGroup.LayoutParams para = iv_info.getLayoutParams();
                para.height = HexUtil.dp2px(context, 180);
                para.width = HexUtil.dp2px(context, 240);
                tvConfirm.setVisibility(View.VISIBLE);
                setStatus(isSuccess);
            } else {
                if (num < 3) {
                    // A failed attempt is retried only while the Bluetooth link is still up;
                    // otherwise the dialog falls back to the disconnected state without using up
                    // the remaining attempts.
                    if (BleUtil.getInstance(context).isConnected()) {
                        setStatus(isSuccess);
                        if (onClickBottomListener != null) {
                            onClickBottomListener.onSendData();
                        }
                    } else {
                        bleFail("蓝牙已断开");
                    }
                } else {
                    tvConfirm.setVisibility(View.VISIBLE);
                    iv_info.setBackgroundResource(R.drawable.icon_applay_fail);
                    ViewGroup.LayoutParams para = iv_info.getLayoutParams();
                    para.height = HexUtil.dp2px(context, 180);
                    para.width = HexUtil.dp2px(context, 240);
                    setStatus(isSuccess);
                }
            }
        } else {
            // Any model other than 0 makes no retries and does not use num. A failure shows des
            // under the failure image.
            tv_ble_con.setText("1、WIFI网络连接中。");
            tv_ble_result.setText("WIFI连接成功");
            pwb.setVisibility(View.GONE);
            ll_content2.setVisibility(View.VISIBLE);
            ll_status.setVisibility(View.GONE);
            iv_info.setVisibility(View.VISIBLE);
            if (isSuccess) {
                iv_info.setBackgroundResource(R.drawable.icon_applay_success);
                ViewGroup.LayoutParams para = iv_info.getLayoutParams();
                para.height = HexUtil.dp2px(context, 180);
                para.width = HexUtil.dp2px(context, 240);
                tvConfirm.setVisibility(View.VISIBLE);
                setStatus(isSuccess);
            } else {
                iv_info.setBackgroundResource(R.drawable.icon_applay_fail);
                ViewGroup.LayoutParams para = iv_info.getLayoutParams();
                para.height = HexUtil.dp2px(context, 180);
                para.width = HexUtil.dp2px(context, 240);
                tvConfirm.setVisibility(View.VISIBLE);
                tv_des.setVisibility(View.VISIBLE);
                tv_des.setText(des);
            }
        }
    }

    /**
     * Maps the attempt count num and the latest result onto the three status icons. icon_status2
     * marks the successful attempt and icon_status1 marks failed ones. For example, success at num
     * 2 shows a failed first icon and a successful second icon. After failures at num 1 or 2, pwb
     * stays visible because another attempt follows. A num of 0 or above 3 matches no branch, so
     * the icons are left unchanged.
     */
    private void setStatus(boolean isSuccess) {
        if (isSuccess && num == 1) {
            iv_status1.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status2);
            iv_status2.setVisibility(View.GONE);
            iv_status3.setVisibility(View.GONE);
            pwb.setVisibility(View.GONE);
        }
        if (isSuccess && num == 2) {
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status3.setVisibility(View.INVISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setBackgroundResource(R.drawable.icon_status2);
            pwb.setVisibility(View.GONE);
        }
        if (isSuccess && num == 3) {
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status3.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setBackgroundResource(R.drawable.icon_status1);
            iv_status3.setBackgroundResource(R.drawable.icon_status2);
            pwb.setVisibility(View.GONE);
        }
        if (!isSuccess && num == 1) {
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.INVISIBLE);
            iv_status3.setVisibility(View.INVISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            pwb.setVisibility(View.VISIBLE);
        }
        if (!isSuccess && num == 2) {
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status3.setVisibility(View.INVISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setBackgroundResource(R.drawable.icon_status1);
            pwb.setVisibility(View.VISIBLE);
        }
        if (!isSuccess && num == 3) {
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
     * These view references are filled in initView. They are null until onCreate has run.
     */
    TextView tvConfirm, tvReSend;
    ImageView ivClose, iv_info, iv_con_ble, iv_status1, iv_status2, iv_status3;
    PointWaitBar pwb, pwb_ble;
    LinearLayout ll_content, ll_content2, ll_status;
    TextView tv_ble_con, tv_ble_result, tv_apply, tv_ble_tip, tv_des;
    private HttpModel httpModel;
    private Handler handler;
    /**
     * Gates the 1000 ms re-poll in selectResult. It is true from onCreate until dismiss, setFail
     * or a final setBleResend result.
     */
    boolean isClose;
    private EventBus bus;
    /**
     * The single receiver for all four hooks. Every call site checks it for null, so the dialog
     * still works without a listener, though nothing gets sent then.
     */
    public OnClickBottomListener onClickBottomListener;
    private String devModel;
    /**
     * Read by activateDev as the devUI query parameter. It is set only through setOid.
     */
    private String oid;
    private String macStr;

    /**
     * onConfirmClick serves both the confirm text and the close icon, and onReNext runs before a
     * resend restarts activation. onBleSendData fires once Bluetooth is confirmed connected.
     * onSendData fires for a WiFi success, for model 2 at start, and for each Bluetooth retry in
     * setResend.
     */
    public interface OnClickBottomListener {
        void onConfirmClick();

        void onReNext();

        void onBleSendData();

        void onSendData();
    }

    /**
     * Assign this before show, because onCreate may call onSendData at once for model 2.
     */
    public WifiCommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Must be set before show in model 1, because activateDev reads it during onCreate.
     */
    public WifiCommonDialog setOid(String number) {
        this.oid = number;
        return this;
    }

    /**
     * Polls the server for the send state of the given oid. Its parameter is used, not the oid
     * field. Each reply with a positive send count updates the icons through setBleResend, and a
     * transport error or a failed response shows total failure through setFail, which also stops
     * the polling.
     */
    public void selectResult(String oid) {
        HttpParams params = new HttpParams();
        params.put("tableoid", oid);
        httpModel.get("newtablecard-2021-luoji/bluetooth-gateway-send-image_tip_dantou_luoji_new", params, false, new ResponseListener() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                setFail();
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                setFail();
            }

            @Override
            public void onNext(String json) {
                // The reply is parsed as BaseBean wrapping BleStateBean, and fromJsonT hands back
                // the inner BleStateBean.
                Type type = new TypeToken<BaseBean<BleStateBean>>() {
                }.getType();
                BleStateBean bean = GsonParseUtils.getInstance().fromJsonT(json, type);
                // A send count of 0 means no attempt has been reported yet, so the icons stay as
                // they are and only the next poll is scheduled.
                if (bean.getSendCount() > 0) {//发送次数>0
                    setBleResend(bean);
                }
                // Polling continues only while isClose is true. It becomes false in setFail(), in
                // the final branches of setBleResend() and in dismiss(). Every other reply
                // schedules another query 1000 ms later.
                if (isClose) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectResult(oid);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Asks the server for the WiFi status of the device given by oid. Only reply code 1 counts as
     * success, and anything else shows the message returned with it.
     */
    private void activateDev() {
        HttpParams params = new HttpParams();
        params.put("devUI", oid);
        httpModel.get("newTableCard/WifiStatus", params, false, new ResponseListener() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                wifiFail(e.toString());
            }

            @Override
            public void onFailed(int code, String msg) {
                wifiFail(msg);
            }

            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                // The spinner is hidden for any parsed reply, before the code is checked.
                pwb_ble.setVisibility(View.GONE);
                if (baseBean.getCode() == 1) {
                    // model is read when the reply arrives, so a Bluetooth connection that set it
                    // to 0 in the meantime turns a WiFi success into a new Bluetooth search.
                    if (model == 0) {
                        BleUtil.getInstance(context).searchBleDev(macStr);
                    } else {
                        wifiSuccess();
                    }
                } else {
                    wifiFail(baseBean.getMessage());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Turns a polled state into the three icons. State 1 with counts 1 to 3 is success, state 0
     * means still trying with earlier failures shown, and state 2 at count 3 is final failure.
     * Each success branch and the state 2 branch set isClose to false, which ends polling. Other
     * pairs, such as state 2 at count 1, only reveal the status row.
     */
    public void setBleResend(BleStateBean bean) {
        ll_status.setVisibility(View.VISIBLE);
        if (bean.getState() == 1 && bean.getSendCount() == 1) {//发送成功
            iv_status1.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status2);
            iv_info.setBackgroundResource(R.drawable.icon_applay_success);
            ViewGroup.LayoutParams para = iv_info.getLayoutParams();
            para.height = HexUtil.dp2px(context, 180);
            para.width = HexUtil.dp2px(context, 240);
            tvConfirm.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.GONE);
            iv_status3.setVisibility(View.GONE);
            pwb.setVisibility(View.GONE);
            isClose = false;
        }
        if (bean.getState() == 1 && bean.getSendCount() == 2) {//发送成功
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setBackgroundResource(R.drawable.icon_status2);
            iv_info.setBackgroundResource(R.drawable.icon_applay_success);
            ViewGroup.LayoutParams para = iv_info.getLayoutParams();
            para.height = HexUtil.dp2px(context, 180);
            para.width = HexUtil.dp2px(context, 240);
            tvConfirm.setVisibility(View.VISIBLE);
            iv_status3.setVisibility(View.INVISIBLE);
            pwb.setVisibility(View.GONE);
            isClose = false;
        }
        if (bean.getState() == 1 && bean.getSendCount() == 3) {//发送成功
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status3.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setBackgroundResource(R.drawable.icon_status1);
            iv_status3.setBackgroundResource(R.drawable.icon_status2);
            iv_info.setBackgroundResource(R.drawable.icon_applay_success);
            ViewGroup.LayoutParams para = iv_info.getLayoutParams();
            para.height = HexUtil.dp2px(context, 180);
            para.width = HexUtil.dp2px(context, 240);
            tvConfirm.setVisibility(View.VISIBLE);
            pwb.setVisibility(View.GONE);
            isClose = false;
        }
        // In these state 0 branches the count includes the attempt still running. For example,
        // count 3 shows two failed icons and leaves the third slot invisible, and polling
        // continues.
        if (bean.getState() == 0 && bean.getSendCount() == 1) {
            iv_status1.setVisibility(View.INVISIBLE);
            iv_status2.setVisibility(View.INVISIBLE);
            iv_status3.setVisibility(View.INVISIBLE);
        }
        if (bean.getState() == 0 && bean.getSendCount() == 2) {
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.INVISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status3.setVisibility(View.INVISIBLE);
        }
        if (bean.getState() == 0 && bean.getSendCount() == 3) {
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status3.setVisibility(View.INVISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setBackgroundResource(R.drawable.icon_status1);
        }
        // Only this pair ends polling as a failure, with three failed icons and confirm shown.
        // State 2 at a lower count matches no branch.
        if (bean.getState() == 2 && bean.getSendCount() == 3) {//发送失败
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status3.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setBackgroundResource(R.drawable.icon_status1);
            iv_status3.setBackgroundResource(R.drawable.icon_status1);
            tvConfirm.setVisibility(View.VISIBLE);
            iv_info.setBackgroundResource(R.drawable.icon_applay_fail);
            ViewGroup.LayoutParams para = iv_info.getLayoutParams();
            para.height = HexUtil.dp2px(context, 180);
            para.width = HexUtil.dp2px(context, 240);
            pwb.setVisibility(View.GONE);
            isClose = false;
        }
    }

    /**
     * Shows all three attempts as failed and the confirm button. It clears isClose so that
     * selectResult stops scheduling polls.
     */
    public void setFail() {
        ll_status.setVisibility(View.VISIBLE);
        iv_status1.setVisibility(View.VISIBLE);
        iv_status2.setVisibility(View.VISIBLE);
        iv_status3.setVisibility(View.VISIBLE);
        iv_status1.setBackgroundResource(R.drawable.icon_status1);
        iv_status2.setBackgroundResource(R.drawable.icon_status1);
        iv_status3.setBackgroundResource(R.drawable.icon_status1);
        tvConfirm.setVisibility(View.VISIBLE);
        pwb.setVisibility(View.GONE);
        isClose = false;
    }
}
