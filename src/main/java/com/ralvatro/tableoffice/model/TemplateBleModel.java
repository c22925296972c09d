/*
 * Wraps the shared BleUtil instance to send packet lists to a screen and interprets each reply to
 * decide the next step. sendData connects through a scan when needed, then hands the packets to
 * BleUtil; onReceiveData advances packet by packet, resends, or reports a result to the listener.
 * For type 1 it also posts EventBus events telling the listener to send the second plane or the
 * next side, the latter after a 30-second timer. The progress HUD, timer, packet list and type are
 * static, so every instance shares them.
 */
package com.ralvatro.tableoffice.model;

import android.content.Context;

import com.clj.fastble.data.BleDevice;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.utils.BleUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class TemplateBleModel implements BleUtil.OnBleListener {

    /**
     * Static and replaced by each new instance, so dismissing it affects whichever HUD was built
     * last.
     */
    public static KProgressHUD progressHUD;
    private Context context;
    public BleUtil bleUtil;
    private OnBleConnectStatusListener listener;
    /**
     * True while the first plane of an image is in flight; cleared after its last packet is
     * acknowledged and set again once the image finishes or fails.
     */
    public boolean isSend = true;
    /**
     * When set, finishing an image schedules Event_send_next_photo instead of reporting success.
     */
    public boolean isNext = false;
    /**
     * Sent as the message of Event_send_next_data; a value of 3 also triggers Event_send_next_img
     * after a finished image.
     */
    public int flag = 0;

    /**
     * Mode of the current transfer; onReceiveData branches on 1 or 0, and any other value leaves
     * replies unhandled.
     */
    private static int type;

    private static Timer timer;
    private static List<byte[]> orders;

    public TemplateBleModel(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        bleUtil = BleUtil.getInstance(context);
        bleUtil.setOnBleListener(this);
        // Cancelling the HUD cancels OkGo requests tagged with this context.
        progressHUD = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true).setGraceTime(500).setSize(160, 120).setAnimationSpeed(1).setDimAmount(0.5f);
        progressHUD.setCancellable(dialog -> {
            OkGo.getInstance().cancelTag(context);
        });
    }

    /**
     * Drops the packet list and any pending timer, so a scheduled side-B or next-packet task no
     * longer fires.
     */
    public void destoryBle() {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
        orders = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void connectDev(String mac) {
        bleUtil.searchBleDev(mac);
    }

    /**
     * Without a connection it only starts a scan for the MAC; onScaningBle then connects to each
     * device found.
     */
    public void sendData(int type, String mac, List<byte[]> orders) {
        this.orders = orders;
        this.type = type;
        boolean connected = bleUtil.isConnected();
        if (connected) {
            if (this.orders != null && this.orders.size() > 0) {
                bleUtil.sendData(type, orders);
            } else {
                ToastUtils.showShort(context, "发送数据不能为空");
                progressHUD.dismiss();
            }
        } else {
            connectDev(mac);
        }
    }

    /**
     * Reuses the type stored by the other overload.
     */
    public void sendData(List<byte[]> orders) {
        this.orders = orders;
        if (orders != null && orders.size() > 0) {
            bleUtil.sendData(type, orders);
        }
    }

    @Override
    public void onScaningBle(BleDevice bleDevice) {
        bleUtil.connectBle(bleDevice);
    }

    @Override
    public void onStopScan(List<BleDevice> list) {
        if (list.size() == 0) {
            if (progressHUD != null) {
                progressHUD.dismiss();
            }
        }
        if (listener != null) {
            listener.onScanBleResult(list);
        }
    }

    @Override
    public void onConnected(BleDevice bleDevice) {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
        if (listener != null) {
            listener.onBleDeviceStatus(0);
        }
    }

    @Override
    public void onReconnection(BleDevice bleDevice) {
        if (listener != null) {
            listener.onBleDeviceStatus(1);
        }
    }

    @Override
    public void onReceiveData(String sendData, String data, int dataPosition) {
        // The reply code is the last two characters of the reply; "00" means the packet was
        // accepted.
        String sendCode = data.substring(data.length() - 2);
        if (type == 1) {
            if (data.equals("Error")) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                if (listener != null) {
                    listener.onRefreshTemplate(sendCode, false);
                }
            } else {
                if (orders != null) {
                    if (sendCode.equals("00")) {
                        // Packets before the last are sent one after another as each is
                        // acknowledged.
                        if (dataPosition < orders.size() - 1) {
                            bleUtil.sendNextData();
                        } else if (dataPosition == orders.size() - 1 && isSend) {
                            isSend = false;
                            EventBus.getDefault().post(new EventBean(Constant.Event_send_next_data, flag + ""));
                        } else {
                            // Second plane finished; with another side pending, the next side is
                            // requested after 30 seconds.
                            if (isNext) {
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                timer = new Timer();
                                TimerTask timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        progressHUD.dismiss();
                                        isSend = true;
                                        EventBus.getDefault().post(new EventBean(Constant.Event_send_next_photo));
                                    }
                                };
                                timer.schedule(timerTask, 30 * 1000);
                            } else {
                                isSend = true;
                                if (listener != null) {
                                    listener.onRefreshTemplate(sendCode, true);
                                }
                                if (flag == 3)
                                    EventBus.getDefault().post(new EventBean(Constant.Event_send_next_img));
                            }
                        }
                    } else {
                        // Any other reply code repeats the current packet.
                        bleUtil.reSendData();
                    }

                }
            }
        } else if (type == 0) {
            if (data.equals("Error")) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                if (listener != null) {
                    listener.onRefreshTemplate(sendCode, false);
                }
            } else {
                if (orders != null) {
                    if (sendCode.equals("00")) {
                        if (dataPosition < orders.size() - 1) {
                            // A 10-character frame is followed by a 30-second wait before the next
                            // packet, while other frames continue at once.
                            if (sendData.length() == 10) {
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                timer = new Timer();
                                TimerTask timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        bleUtil.sendNextData();
                                    }
                                };
                                timer.schedule(timerTask, 30 * 1000);
                            } else {
                                bleUtil.sendNextData();
                            }
                        } else {
                            // Last packet acknowledged: the image counts as refreshed.
                            if (listener != null) {
                                listener.onRefreshTemplate(sendCode, true);
                            }
                        }
                    } else {
                        // A non-"00" code ends the transfer as failed and readies isSend for the
                        // next image.
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        if (listener != null) {
                            listener.onRefreshTemplate(sendCode, false);
                        }
                        isSend = true;
                    }
                }
            }
        }
    }

    @Override
    public void onReSend() {


    }

    @Override
    public void onDisConnected(boolean isError) {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
        if (listener != null) {
            // Status 2 reports a disconnect caused by an error and 3 a normal one; onConnected
            // uses 0 and onReconnection 1.
            listener.onBleDeviceStatus(isError ? 2 : 3);
        }
    }

    public void disConnect() {
        bleUtil.disConnect();
    }


    public void setOnBleConnectStatusListener(OnBleConnectStatusListener listener) {
        this.listener = listener;
    }

    public interface OnBleConnectStatusListener {
        void onScanBleResult(List<BleDevice> devices);

        void onBleDeviceStatus(int status);

        void onRefreshTemplate(String sendCode, boolean isRefreshSuccess);
    }

}
