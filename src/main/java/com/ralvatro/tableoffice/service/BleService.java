/*
 * Sends one close command to the Bluetooth device each time the service is started, and watches
 * the device's replies. It goes through the shared BleUtil instance and registers itself as that
 * instance's listener, so every reply arrives in onReceiveData. An "Error" reply or a failing
 * status drops the connection. Destroying the service also disconnects, and no one can bind to it.
 */
package com.ralvatro.tableoffice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.clj.fastble.data.BleDevice;
import com.ralvatro.tableoffice.model.ConfigModel;
import com.ralvatro.tableoffice.utils.BleUtil;
import com.ralvatro.tableoffice.utils.HexUtil;

import java.util.ArrayList;
import java.util.List;

public class BleService extends Service implements BleUtil.OnBleListener {

    private BleUtil bleUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        // The service must become the listener before any command is sent, or the reply to the
        // first command would not reach onReceiveData.
        bleUtil  = BleUtil.getInstance(this);
        bleUtil.setOnBleListener(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start builds a one-entry list holding the CLOSE_BLE hex string converted to bytes
        // and hands it to BleUtil with a first argument of 0.
        List<byte[]> dateList = new ArrayList<>();
        dateList.add(HexUtil.hex2byte(ConfigModel.CLOSE_BLE));
        bleUtil.sendData(0,dateList);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only runs through start
        // requests.
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        bleUtil.disConnect();
    }

    @Override
    public void onScaningBle(BleDevice bleDevice) {

    }

    @Override
    public void onStopScan(List<BleDevice> bleDevice) {

    }

    @Override
    public void onConnected(BleDevice bleDevice) {

    }

    @Override
    public void onReconnection(BleDevice bleDevice) {

    }

    @Override
    public void onReceiveData(String order, String content, int position) {
        // A null content would make the String switch throw a NullPointerException, since
        // switching on a String calls its methods.
        switch (content) {
            case "Error":
                bleUtil.disConnect();
                break;
            default:
                // Characters 6 to 8 of the hex reply must read "00"; anything else, like an
                // "Error" reply, drops the connection. Replies shorter than 8 characters also
                // drop it.
                if (content.length() < 8 || !content.substring(6, 8).equals("00")) {
                    bleUtil.disConnect();
                }
                break;
        }
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnect) {

    }

    @Override
    public void onReSend() {

    }
}
