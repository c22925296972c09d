/*
 * Schedules empty messages after a delay and, when each arrives, calls the matching method of one
 * listener. The four what codes become scan, connect-error, connect-reset and send-data callbacks.
 * The handler uses the no-argument Handler constructor, so messages are delivered on the looper of
 * the thread that creates it.
 */
package com.ralvatro.tableoffice.model;

import android.os.Handler;
import android.os.Message;

/**
 * 蓝牙延迟操作
 */
public class BleDelayHandler extends Handler {
    public static final int Ble_Scan = 0;
    public static final int Ble_Connect_Error = 1;
    public static final int Ble_Connect_Reset = 2;
    public static final int Ble_SendData = 3;

    /**
     * Must be set before any of the four codes is delivered, because handleMessage calls it with
     * no null check.
     */
    private BleDelayOperateListener delayOperateListener;

    public void setBleDelayOperateListener(BleDelayOperateListener listener) {
        delayOperateListener = listener;
    }

    /**
     * The delay is in milliseconds. Posting the same code twice schedules two separate callbacks.
     */
    public void sendDelayMessage(int msgWhat, long delayTime) {
        sendEmptyMessageDelayed(msgWhat, delayTime);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A what value other than the four constants is ignored.
        switch (msg.what) {
            case Ble_Scan:
                delayOperateListener.delayStartScan();
                break;
            case Ble_Connect_Error:
                delayOperateListener.delayConnect_Error();
                break;
            case Ble_Connect_Reset:
                delayOperateListener.delayConnect_Reset();
                break;
            case Ble_SendData:
                delayOperateListener.delaySendData();
                break;
        }
    }

    public interface BleDelayOperateListener {
        void delayStartScan();

        void delaySendData();

        void delayConnect_Error();

        void delayConnect_Reset();
    }

    public static final long DELAY_TIME = 200;
    public static final long DELAY_SEND_TIME = 3000;
    public static final long TIMING_SEND_TIME = 5000;
}
