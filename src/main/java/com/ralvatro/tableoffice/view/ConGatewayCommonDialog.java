/*
 * Shows the progress of sending a screen image to a table card, over either a LoRa path or a
 * Bluetooth gateway path chosen with setIsLora. onCreate builds the views, and initData then asks
 * the listener to send through onSendData. selectLora and selectBle poll the server once a second
 * and pass each reply to setResend or setBleResend. Those two methods map the reply's send count
 * and states onto three status icons, the waiting bar, the result image and the confirm button.
 * Polling goes on while isClose is true; a final state, setFail or dismiss clears it.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.BleStateBean;
import com.ralvatro.tableoffice.bean.LoraStateBean;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.model.HttpModel;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.HexUtil;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;

/**
 * 配置网关dialog
 */
public class ConGatewayCommonDialog extends Dialog {
    TextView tv_gateway_tip;
    TextView tvConfirm,tvReSend;
    ImageView ivClose;
    TextView tv_gateway_con;
    LinearLayout ll_content2;
    ImageView iv_con_gateway;
    TextView tv_apply;
    ImageView iv_info;
    /**
     * pwb stays visible while a send is still pending, and every final branch in setResend,
     * setBleResend and setFail hides it.
     */
    PointWaitBar pwb,pwb_gateway;
    /**
     * ll_status holds iv_status1 to iv_status3, one per send try; icon_status1 marks a failed try
     * and icon_status2 the successful one.
     */
    LinearLayout ll_status;
    /**
     * Created in onCreate with the dialog's context and shared by both pollers; dismiss calls its
     * cancel().
     */
    private HttpModel httpModel;
     ImageView iv_status1,iv_status2,iv_status3;
     /**
      * Kept for HttpModel and for the dp-to-pixel conversions.
      */
     Context context;
     /**
      * While true, selectLora and selectBle schedule another poll one second after each response.
      * setFail, every final state and dismiss set it false, so the next poll is never scheduled.
      * show sets it true again.
      */
     boolean isClose;
     /**
      * Created in onCreate on the thread that runs it; routing every one-second repost through
      * this one handler lets dismiss drop them all in one call.
      */
     private Handler handler;
    /**
     * Read only by initData during onCreate, so it must be set before the first show to affect the
     * layout.
     */
    private boolean isLora;


    /**
     * Applies the CustomDialog style; the views do not exist until onCreate runs on the first
     * show.
     */
    public ConGatewayCommonDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog runs onCreate once, on the first show. initView must come before initData and
        // initEvent because both use the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gateway_layout);
        // Set after setContentView so the window spans the full width and wraps its content in
        // height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        handler = new Handler();
        isClose = true;
        // Touches outside the window do not close it; only the listener callbacks decide when it
        // goes away.
        setCanceledOnTouchOutside(false);
        httpModel = new HttpModel(context);
        initView();
        initData();
        initEvent();
    }

    /**
     * Both branches end in onSendData during onCreate, so the listener must be attached before the
     * first show or the send is never requested.
     */
    private void initData() {
        if (isLora){
            init();
        }else{
            tv_gateway_tip.setText("　　请将设备放置在蓝牙网关覆盖范围内，点击网关投屏");
            gatewaySuccess();
        }

    }

    /**
     * LoRa path: hides the gateway tip, label, bar and icon so only the apply section shows, with
     * the in-progress image.
     */
    private void init() {
        tv_apply.setText("1、开始投屏");
        tv_gateway_tip.setVisibility(View.GONE);
        tv_gateway_con.setVisibility(View.GONE);
        pwb_gateway.setVisibility(View.GONE);
        iv_con_gateway.setVisibility(View.GONE);
        iv_con_gateway.setBackgroundResource(R.drawable.icon_status2);
        ll_content2.setVisibility(View.VISIBLE);
        pwb.setVisibility(View.VISIBLE);
        iv_info.setBackgroundResource(R.drawable.icon_apply_ing);
        // Writes a 180 dp height and a 240 dp width into iv_info's existing LayoutParams object;
        // the same step repeats in each state that swaps this image.
        ViewGroup.LayoutParams params = iv_info.getLayoutParams();
        params.height = HexUtil.dp2px(context, 180);
        params.width = HexUtil.dp2px(context, 240);
        // With no listener set, nothing is sent and no fallback runs.
        if (onClickBottomListener != null) {
            onClickBottomListener.onSendData();
   }
    }

    private void initView() {
        tv_gateway_tip = findViewById(R.id.tv_gateway_tip);
        tvConfirm = findViewById(R.id.tvConfirm);
        tvReSend = findViewById(R.id.tvReSend);
        ivClose = findViewById(R.id.iv_close);
        tv_gateway_con = findViewById(R.id.tv_gateway_con);
        ll_content2 = findViewById(R.id.ll_content2);
        iv_con_gateway = findViewById(R.id.iv_con_gateway);
        tv_apply = findViewById(R.id.tv_apply);
        iv_info = findViewById(R.id.iv_info);
        pwb = findViewById(R.id.pwb);
        ll_status = findViewById(R.id.ll_status);
        iv_status1 = findViewById(R.id.iv_status1);
        iv_status2 = findViewById(R.id.iv_status2);
        iv_status3 = findViewById(R.id.iv_status3);
        pwb_gateway = findViewById(R.id.pwb_gateway);

    }

    /**
     * The close icon and the confirm button both reach onConfirmClick; the dialog does not dismiss
     * itself here, so the listener has to do it.
     */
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
        // tvReSend is made visible only by gatewayFail, which also hides the confirm button.
        tvReSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onChangeBle();
                }
            }
        });
    }

    public void show() {
        super.show();
        // Reset after super.show so a dialog that was dismissed earlier, which cleared the flag,
        // polls again when shown again; on the first show onCreate has already set it.
        isClose = true;
    }


    public void dismiss() {
        super.dismiss();
        // Stops replies still in flight from scheduling another poll.
        isClose = false;
        // Drops the poll already queued for the next second; without it, one more request would go
        // out after the dialog closes.
        handler.removeCallbacksAndMessages(null);
        httpModel.cancel();


    }

    /**
     * Bluetooth path: marks the gateway step done with icon_status2 and shows the apply section
     * with the in-progress image, then asks the listener to send.
     */
    private void gatewaySuccess(){
        tv_gateway_con.setText("1、网关投屏中。");
        pwb_gateway.setVisibility(View.GONE);
        iv_con_gateway.setVisibility(View.VISIBLE);
        iv_con_gateway.setBackgroundResource(R.drawable.icon_status2);
        ll_content2.setVisibility(View.VISIBLE);
        pwb.setVisibility(View.VISIBLE);
        iv_info.setBackgroundResource(R.drawable.icon_apply_ing);
        ViewGroup.LayoutParams params = iv_info.getLayoutParams();
        params.height = HexUtil.dp2px(context, 180);
        params.width = HexUtil.dp2px(context, 240);
        if (onClickBottomListener != null) {
            onClickBottomListener.onSendData();
        }
    }

    /**
     * Gateway failure layout: the confirm button is swapped for tvReSend, so the user's next tap
     * goes to onChangeBle, and the apply section is hidden.
     */
    private void gatewayFail(){
        tv_gateway_con.setText("1、网关连接失败。");
        iv_con_gateway.setBackgroundResource(R.drawable.icon_status1);
        tvReSend.setVisibility(View.VISIBLE);
        tvConfirm.setVisibility(View.GONE);
        ll_content2.setVisibility(View.GONE);
        pwb_gateway.setVisibility(View.GONE);
    }


    /**
     * onSendData fires from onCreate; onChangeBle and onConfirmClick fire from the button taps
     * wired in initEvent.
     */
    public interface OnClickBottomListener {
        void onSendData();
        void onChangeBle();//重新投屏
        void onConfirmClick();//点击确认
    }

    public OnClickBottomListener onClickBottomListener;

    /**
     * Returns this so it can be chained with setIsLora before show.
     */
    public ConGatewayCommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public ConGatewayCommonDialog setIsLora(boolean isLora) {
        this.isLora = isLora;
        return this;
    }

    /**
     * Sends a GET with taskId set to id, parses the reply as BaseBean<LoraStateBean>, and reads
     * only the first TaskCmdLog entry.
     */
    public void selectLora(String id) {
        HttpParams httpParams = new HttpParams();
       httpParams.put("taskId", id);
        httpModel.get("newtablecard-2021-luoji/applyscreen-send-state", httpParams, false, new ResponseListener() {
            @Override
            public void onNext(String o) {
                Type type = new TypeToken<BaseBean<LoraStateBean>>() {
                }.getType();
                LoraStateBean loraStateBean = GsonParseUtils.getInstance().fromJsonT(o, type);
                LoraStateBean.TaskCmdLogBean taskCmdLogBean = loraStateBean.getTaskCmdLog().get(0);
               // A send count of 0 leaves the views as they are and polling carries on.
               if (taskCmdLogBean.getSendCount() > 0){
                   setResend(taskCmdLogBean);
               }
               // Checked after setResend, so a final state in this same reply stops polling at
               // once. Example: a reply with sendCount 0 reschedules after 1000 ms; the next reply
               // with sendCount 1 and firstSendState 1 shows success, clears isClose, and no
               // further poll is posted.
               if (isClose){
                   handler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           selectLora(id);
                       }
                   },1000);
               }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            // A transport error ends polling with the all-failed layout; no retry is scheduled.
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                setFail();
            }

            // A failed reply from the server is handled the same way as a transport error.
            @Override
            public void onFailed(int ret, String msg) {
                super.onFailed(ret, msg);
                setFail();
            }
        });
    }

    /**
     * Same one-second loop for the Bluetooth gateway, keyed by tableoid; here the reply's own
     * sendCount and state drive setBleResend.
     */
    public void selectBle(String oid) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("tableoid", oid);
        httpModel.get("newtablecard-2021-luoji/bluetooth-gateway-send-image_tip_dantou_luoji_new", httpParams, false, new ResponseListener() {
            @Override
            public void onNext(String o) {
                Type type = new TypeToken<BaseBean<BleStateBean>>() {
                }.getType();
                BleStateBean bleStateBean = GsonParseUtils.getInstance().fromJsonT(o, type);
                if (bleStateBean.getSendCount() > 0){
                    setBleResend(bleStateBean);
                }
                if (isClose){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectBle(oid);
                        }
                    },1000);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                setFail();
            }

            @Override
            public void onFailed(int ret, String msg) {
                super.onFailed(ret, msg);
                setFail();
            }
        });
    }

    /**
     * The six checks are independent and run in order: first, second, then third try. A later
     * matching block overwrites the views an earlier one set. State 1 means success and ends
     * polling; state 2 means that try failed. Any other value leaves the views untouched. Example:
     * firstSendState 2 with secondSendState 1 first marks try one as failed, then marks try two as
     * succeeded, shows the success image and confirm, and stops polling.
     */
    public void setResend(LoraStateBean.TaskCmdLogBean data){
        ll_status.setVisibility(View.VISIBLE);
        // A failed first or second try keeps pwb visible and polling running, since a later try
        // may still succeed.
        if (data.getFirstSendState() == 2){
            iv_status1.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setVisibility(View.INVISIBLE);
            iv_status3.setVisibility(View.INVISIBLE);
            pwb.setVisibility(View.VISIBLE);

        }

        // Success on the first try sets the other two icons to GONE, so only one icon shows.
        if (data.getFirstSendState() == 1){
            iv_status1.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status2);
            iv_info.setBackgroundResource(R.drawable.icon_applay_success);
            ViewGroup.LayoutParams params = iv_info.getLayoutParams();
            params.height = HexUtil.dp2px(context, 180);
            params.width = HexUtil.dp2px(context, 240);
            tvConfirm.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.GONE);
            iv_status3.setVisibility(View.GONE);
            pwb.setVisibility(View.GONE);
            isClose = false;
        }

        if (data.getSecondSendState() == 2){
            iv_status1.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status2.setBackgroundResource(R.drawable.icon_status1);
            iv_status3.setVisibility(View.INVISIBLE);
            pwb.setVisibility(View.VISIBLE);

        }
        if (data.getSecondSendState() == 1){
            iv_status1.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status2.setBackgroundResource(R.drawable.icon_status2);
            iv_info.setBackgroundResource(R.drawable.icon_applay_success);
            ViewGroup.LayoutParams params = iv_info.getLayoutParams();
            params.height = HexUtil.dp2px(context, 180);
            params.width = HexUtil.dp2px(context, 240);
            tvConfirm.setVisibility(View.VISIBLE);
            iv_status3.setVisibility(View.INVISIBLE);
            pwb.setVisibility(View.GONE);
            isClose = false;
        }
        // A failed third try is final: all three icons show failure, the failure image replaces
        // iv_info and confirm appears.
        if (data.getThreeSendState() == 2){
            iv_status1.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status2.setBackgroundResource(R.drawable.icon_status1);
            iv_status3.setVisibility(View.VISIBLE);
            iv_status3.setBackgroundResource(R.drawable.icon_status1);
            tvConfirm.setVisibility(View.VISIBLE);
            pwb.setVisibility(View.GONE);
            iv_info.setBackgroundResource(R.drawable.icon_applay_fail);
            ViewGroup.LayoutParams params = iv_info.getLayoutParams();
            params.height = HexUtil.dp2px(context, 180);
            params.width = HexUtil.dp2px(context, 240);
            isClose = false;
        }
        if (data.getThreeSendState() == 1){
            iv_status1.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status2.setBackgroundResource(R.drawable.icon_status1);
            iv_status3.setVisibility(View.VISIBLE);
            iv_status3.setBackgroundResource(R.drawable.icon_status2);
            iv_info.setBackgroundResource(R.drawable.icon_applay_success);
            ViewGroup.LayoutParams params = iv_info.getLayoutParams();
            params.height = HexUtil.dp2px(context, 180);
            params.width = HexUtil.dp2px(context, 240);
            tvConfirm.setVisibility(View.VISIBLE);
            pwb.setVisibility(View.GONE);
            isClose = false;
        }
    }

    /**
     * The state and sendCount pairs are mutually exclusive, so at most one block runs. State 1
     * means success on the sendCount-th try, state 0 means still pending, and state 2 with count 3
     * is the final failure. Any other pair, such as state 2 with count 1, only reveals ll_status
     * and polling goes on. Example: state 0 with count 2 marks try one as failed and keeps
     * polling; a following state 1 with count 2 marks try two as successful and stops.
     */
    public void setBleResend(BleStateBean data){
        ll_status.setVisibility(View.VISIBLE);
        if (data.getState() == 1 && data.getSendCount() == 1){
            iv_status1.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status2);
            iv_info.setBackgroundResource(R.drawable.icon_applay_success);
            ViewGroup.LayoutParams params = iv_info.getLayoutParams();
            params.height = HexUtil.dp2px(context, 180);
            params.width = HexUtil.dp2px(context, 240);
            tvConfirm.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.GONE);
            iv_status3.setVisibility(View.GONE);
            pwb.setVisibility(View.GONE);
            isClose = false;
        }
        if (data.getState() == 1 && data.getSendCount() == 2){
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setBackgroundResource(R.drawable.icon_status2);
            iv_info.setBackgroundResource(R.drawable.icon_applay_success);
            ViewGroup.LayoutParams params = iv_info.getLayoutParams();
            params.height = HexUtil.dp2px(context, 180);
            params.width = HexUtil.dp2px(context, 240);
            tvConfirm.setVisibility(View.VISIBLE);
            iv_status3.setVisibility(View.INVISIBLE);
            pwb.setVisibility(View.GONE);
            isClose = false;
        }
        if (data.getState() == 1 && data.getSendCount() == 3){
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status3.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setBackgroundResource(R.drawable.icon_status1);
            iv_status3.setBackgroundResource(R.drawable.icon_status2);
            iv_info.setBackgroundResource(R.drawable.icon_applay_success);
            ViewGroup.LayoutParams params = iv_info.getLayoutParams();
            params.height = HexUtil.dp2px(context, 180);
            params.width = HexUtil.dp2px(context, 240);
            tvConfirm.setVisibility(View.VISIBLE);
            pwb.setVisibility(View.GONE);
            isClose = false;
        }
        // Nothing has finished yet on the first pending try, so all three icons stay invisible.
        if (data.getState() == 0 && data.getSendCount() == 1){
            iv_status1.setVisibility(View.INVISIBLE);
            iv_status2.setVisibility(View.INVISIBLE);
            iv_status3.setVisibility(View.INVISIBLE);

        }
        // Pending second try: only the first try is shown, as failed.
        if (data.getState() == 0 && data.getSendCount() == 2){
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.INVISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status3.setVisibility(View.INVISIBLE);
        }
        if (data.getState() == 0 && data.getSendCount() == 3){
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status3.setVisibility(View.INVISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setBackgroundResource(R.drawable.icon_status1);
        }
        if (data.getState() == 2 && data.getSendCount() == 3){
            iv_status1.setVisibility(View.VISIBLE);
            iv_status2.setVisibility(View.VISIBLE);
            iv_status3.setVisibility(View.VISIBLE);
            iv_status1.setBackgroundResource(R.drawable.icon_status1);
            iv_status2.setBackgroundResource(R.drawable.icon_status1);
            iv_status3.setBackgroundResource(R.drawable.icon_status1);
            tvConfirm.setVisibility(View.VISIBLE);
            iv_info.setBackgroundResource(R.drawable.icon_applay_fail);
            ViewGroup.LayoutParams params = iv_info.getLayoutParams();
            params.height = HexUtil.dp2px(context, 180);
            params.width = HexUtil.dp2px(context, 240);
            pwb.setVisibility(View.GONE);
            isClose = false;
        }
    }
    /**
     * Gives the same three failure icons as a final failure but leaves the iv_info image as it
     * was. It runs when a poll request errors or fails.
     */
    public void setFail(){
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
