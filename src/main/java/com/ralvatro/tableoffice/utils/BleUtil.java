/*
 * Wraps the FastBle BleManager singleton to scan for one device by MAC address, connect to it,
 * choose a GATT service and characteristic pair, open notifications, and write byte frames that
 * wait for a reply and retry on timeout. Results go to a single OnBleListener and to EventBus
 * events. A private Handler runs the delayed work: polling until the adapter is on, retrying
 * notify, resending on timeout, reconnect prompts and reply delivery. The library callbacks and
 * the handler share the current device, the UUIDs, the frame list and index, the retry budget and
 * the negotiated MTU. The listener is called without a guard, so setOnBleListener must run before
 * any scan or connect. sendData(int, List) must run before sendNextData or setMtu(int,int),
 * because both read the stored list.
 */
package com.ralvatro.tableoffice.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.constant.Constant;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 实现蓝牙功能
 */

public class BleUtil {

    private static final String TAG = "BleUtil----->";

    /**
     * Holds the single process-wide instance. It is volatile so the double-checked locking in
     * getInstance publishes a fully built object.
     */
    private static volatile BleUtil bleUtil;

    public BleManager bleManager;
    /**
     * The device used for every write, notify and teardown. Both connect paths set it on success
     * or failure, and disconnects clear it to null, which makes isConnected return false.
     */
    private BleDevice bleDevice;
    /**
     * These defaults are used until connectBle(BleDevice) reselects them from the services it
     * discovers. Write, notify and stopNotify all read whatever values are current.
     */
    private String uuid_service = "0000ffff-0000-1000-8000-00805f9b34fb";
    private String uuid_characteristic_receive = "0000ff02-0000-1000-8000-00805f9b34fb";
    private String uuid_characteristic_send = "0000ff01-0000-1000-8000-00805f9b34fb";

    private final BluetoothAdapter adapter;
    private final BleHandler bleHandler;
    private final BleScanRuleConfig.Builder builder;
    private OnBleListener listener;
    /**
     * Holds the frame most recently written. The resend path rewrites it, error reports include
     * its hex, and a RECEIVE_DATA reply is reported only while it is non-null.
     */
    private byte[] currentSendByte;
    /**
     * Sets how many times notify is opened before giving up. searchBleDev resets it to 3, and each
     * failure subtracts one. With 3, failures leave 2 and then 1 (each schedules a retry), and the
     * third failure reaches 0 and disconnects, so there are three attempts in all.
     */
    private int createNotifyCount = 3;
    /**
     * Index of the current frame within datas. It is also passed to the listener as the position.
     */
    private int dataPosition;
    private List<byte[]> datas;
    private int type;
    /**
     * Remaining automatic resends for the current frame. It is reset to 4 for each new frame, so a
     * frame can be written once plus 4 resends (counts 4, 3, 2, 1) before the timeout reports
     * "Error".
     */
    private int reSendCount = 4;
    /**
     * MAC address set by searchBleDev. Scan results are compared to it case-insensitively.
     */
    private String mac;
    private boolean isStandByBle;

    public static final int BLE_CONNECTED = 0;//连接
    public static final int BLE_RECONNECT = 1;//重新连接
    public static final int BLE_NORMAL_DISCONNECT = 2;//手动断开
    public static final int BLE_ABNORMAL_DISCONNECT = 3;//异常断开

    private Context context;
    /**
     * Negotiated MTU, where 0 means none yet. setMtu(int,int) stores it on success and both
     * disconnect callbacks reset it. Each chunk carries phoneMaxMtu - 3 bytes of payload.
     */
    private int phoneMaxMtu = 0;
    private int count = 0;

    /**
     * The context is used only on the first call. Later calls return the existing instance and
     * ignore the argument.
     */
    public static BleUtil getInstance(Context context) {
        if (bleUtil == null) {
            synchronized (BleUtil.class) {
                if (bleUtil == null) {
                    bleUtil = new BleUtil(context);
                }
            }
        }
        return bleUtil;
    }


    /**
     * Both timeouts are in milliseconds: 20 s for a connect and 20 s for a scan.
     */
    private static final long CONNECT_OVER_TIME = 20000;
    private static final long SCAN_OVER_TIME = 20000;

    private BleUtil(Context context) {
        // Keeping the application context means the singleton never holds on to the Activity
        // passed in.
        this.context = context.getApplicationContext();
        bleManager = BleManager.getInstance();
        bleManager.enableLog(true);
        isStandByBle = bleManager.isSupportBle();
        UUID uuid = UUID.fromString(uuid_service);
        bleHandler = new BleHandler(this);
        builder = new BleScanRuleConfig.Builder()
                .setScanTimeOut(SCAN_OVER_TIME);
        adapter = bleManager.getBluetoothAdapter();
        bleManager.setConnectOverTime(CONNECT_OVER_TIME);
        // Tells the library to retry a failed connect 3 times, 200 ms apart, before onConnectFail
        // is called.
        bleManager.setReConnectCount(3, 200);
    }

    /**
     * 内部类做一层封装
     */
    private static class BleHandler extends Handler {

        /**
         * Message codes for the handler. BleHandler is a static nested class holding only a weak
         * reference, so queued messages do not keep BleUtil reachable. Its no-argument constructor
         * binds it to the Looper of the thread that creates BleUtil, so getInstance must first run
         * on a thread with a Looper, and every message runs on that thread.
         */
        static final int START_SCAN = 0;//开启扫描
        static final int CREATE_NOTIFY_SERVICE = 1;//开启通知
        static final int CREATE_SEND_SERVICE = 2;//重发数据
        static final int RECONNECT = 3;//重新连接
        static final int RECEIVE_DATA = 4;//接收到数据

        /**
         * Times in milliseconds: 5 s to wait for a reply before CREATE_SEND_SERVICE fires, and 200
         * ms between notify attempts.
         */
        static final int RESEND_DATA_TIME = 5000;
        static final int RECREATE_NOTIFY_TIME = 200;

        private WeakReference<BleUtil> weakReference;

        BleHandler(BleUtil bleUtil) {
            this.weakReference = new WeakReference<>(bleUtil);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BleUtil bleUtil = weakReference.get();

            switch (msg.what){
                case START_SCAN:
                    // The adapter gets 200 ms to come on. If it is still off, the check is
                    // reposted 200 ms later.
                    if (bleUtil.bleManager.isBlueEnable()){
                        bleUtil.startScan();
                    } else {
                        sendEmptyMessageDelayed(START_SCAN, 200);
                    }
                    break;
                case CREATE_NOTIFY_SERVICE:
                    bleUtil.receiveData(bleUtil.bleDevice);
                    break;
                // Fires when no reply cancelled the timer. onReSend is always called first. Then
                // the frame is rewritten while retries remain and the link is up; otherwise
                // "Error" is reported with the frame hex and its position.
                case CREATE_SEND_SERVICE:
                    bleUtil.listener.onReSend();
                    if (bleUtil.reSendCount > 0 && bleUtil.isConnected()) {
                        bleUtil.sendData(bleUtil.currentSendByte);
                        bleUtil.reSendCount -= 1;
                    } else {
                        bleUtil.listener.onReceiveData(HexUtil.byte2hex(bleUtil.currentSendByte), "Error",bleUtil.dataPosition);
                    }
                    break;
                // Posted 200 ms after a failed connect or an unexpected disconnect. It only
                // notifies the listener and starts no connection itself.
                case RECONNECT:
                    bleUtil.listener.onReconnection(bleUtil.bleDevice);
                    break;
                // obj carries the hex string of the notification. It is reported next to the hex
                // of the frame that was sent.
                case RECEIVE_DATA:
                    String result = (String) msg.obj;
                    if (bleUtil.currentSendByte != null) {
                        bleUtil.listener.onReceiveData(HexUtil.byte2hex(bleUtil.currentSendByte),result,bleUtil.dataPosition);
                    }
                    break;
            }
        }
    }


    /**
     * 设置扫描规则
     */
    public void searchBleDev(String mac) {
        // The MAC is stored before the connection check, so it is updated even when the call only
        // shows the already-connected toast.
        this.mac = mac;
        if (!isConnected()) {
            createNotifyCount = 3;
            if (!isStandByBle) {
                ToastUtils.showShort(context,"该设备不支持蓝牙功能");
                return;
            }
            // The rule sets only a timeout and no name or address filter, so every device reaches
            // onScanning and is filtered there by MAC.
            bleManager.initScanRule(builder.build());
            if (!bleManager.isBlueEnable()) {
                bleManager.enableBluetooth();
                // Any pending poll is dropped so only one chain of 200 ms START_SCAN checks runs.
                // The chain reposts itself until the adapter reports enabled, then scans.
                if (bleHandler.hasMessages(BleHandler.START_SCAN)) {
                    bleHandler.removeMessages(BleHandler.START_SCAN);
                }
                bleHandler.sendEmptyMessageDelayed(BleHandler.START_SCAN, 200);
            } else {
                startScan();
            }
        }else {
            ToastUtils.showShort(context,"蓝牙已处于连接状态");
        }
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        // Any running scan is cancelled first so only one scan callback is active.
        stopScan();
        bleManager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtils.e(TAG+(success ? "打开扫描成功" : "打开扫描失败"));
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Only the device whose MAC matches is forwarded. Scanning never connects by
                // itself; connecting is left to the listener. If mac is null, equalsIgnoreCase
                // returns false and nothing is forwarded.
                if (bleDevice.getMac().equalsIgnoreCase(mac)) {
                    listener.onScaningBle(bleDevice);
                }
                LogUtils.e(TAG+bleDevice.getName()+ "   " +bleDevice.getMac());
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Runs when the scan ends. An empty result posts Event_NotConnectBle. A non-empty
                // result with no entry matching mac posts Event_NotConnectBleNew, and so does an
                // empty mac. Example: mac "AA:..." with two other devices found leaves is true, so
                // NotConnectBleNew is posted.
                listener.onStopScan(scanResultList);
                if (scanResultList.size() == 0) {
                    //未扫描到蓝牙设备
                    EventBus.getDefault().post(new EventBean(Constant.Event_NotConnectBle));
                }else{
                    boolean is = true;
                    for (int i=0;i<scanResultList.size();i++){
                        if(!TextUtils.isEmpty(mac) && mac.equalsIgnoreCase(scanResultList.get(i).getMac())){
                            is = false;
                        }
                    }
                    if(is){
                        EventBus.getDefault().post(new EventBean(Constant.Event_NotConnectBleNew));
                    }
                }
                LogUtils.e(TAG+"扫描完成");
            }
        });
    }

    /**
     * Connects to a scanned device. On success it picks the service and characteristic pair, opens
     * notify and posts Event_ConnectBleSuccess. On failure it keeps the device and schedules
     * RECONNECT.
     */
    public void connectBle(BleDevice bleDevice) {
        //连接前关闭扫描
        stopScan();
        bleManager.connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Log.e(TAG,"蓝牙发送数据: "+mac);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // The device is kept even on failure so the RECONNECT message can hand it to the
                // listener.
                BleUtil.this.bleDevice = bleDevice;
                bleHandler.sendEmptyMessageDelayed(BleHandler.RECONNECT, 200);
                EventBus.getDefault().post(new EventBean(Constant.Event_NotConnectBle));
            }


            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtils.e(TAG+"连接成功");
                List<BluetoothGattService> serviceList = gatt.getServices();
                serviceLoop:
                for (BluetoothGattService service : serviceList) {
                    List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : characteristicList) {
                        int charaProp = characteristic.getProperties();
                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            // break ends both loops at the first recognised service. If none
                            // matches, uuid_service ends as the service of the last
                            // notify-capable characteristic seen, and the characteristic pair
                            // keeps its previous values (the defaults on the first connection).
                            uuid_service = service.getUuid().toString();
                            if (uuid_service.equals("0000ffff-0000-1000-8000-00805f9b34fb")){
                                uuid_characteristic_receive = "0000ff02-0000-1000-8000-00805f9b34fb";
                                uuid_characteristic_send = "0000ff01-0000-1000-8000-00805f9b34fb";
                                break serviceLoop;
                            }else if(uuid_service.equals("0000e0ff-3c17-d293-8e48-14fe2e4da212")){
                                uuid_characteristic_receive = "0000ffe2-0000-1000-8000-00805f9b34fb";
                                uuid_characteristic_send = "0000ffe1-0000-1000-8000-00805f9b34fb";
                                break serviceLoop;
                            }else if(uuid_service.equals("0000a00a-0000-1000-8000-00805f9b34fb")){
                                uuid_characteristic_receive = "0000b002-0000-1000-8000-00805f9b34fb";
                                uuid_characteristic_send = "0000b003-0000-1000-8000-00805f9b34fb";
                                break serviceLoop;
                            }else if(uuid_service.equals("0000fff0-0000-1000-8000-00805f9b34fb")){
                                uuid_characteristic_receive = "0000fff1-0000-1000-8000-00805f9b34fb";
                                uuid_characteristic_send = "0000fff2-0000-1000-8000-00805f9b34fb";
                                break serviceLoop;
                            }
                        }
                    }
                }
                // After the loop, this one service UUID is replaced by the a00a service. Notify
                // and write then use that service with whichever characteristic pair is current.
                if(uuid_service.equals("00000922-0000-1000-8000-00805f9b34fb")){
                    uuid_service = "0000a00a-0000-1000-8000-00805f9b34fb";
                }
                // The device must be stored before receiveData, because notify retries posted to
                // the handler read bleUtil.bleDevice. The success event is posted once notify has
                // been requested, before it succeeds; listener.onConnected comes later, from
                // onNotifySuccess.
                BleUtil.this.bleDevice = bleDevice;
                receiveData(bleDevice);
                EventBus.getDefault().post(new EventBean(Constant.Event_ConnectBleSuccess));
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Teardown uses the UUIDs of this connection. Clearing every handler message stops
                // pending resend timers, notify retries and scan polls from firing on the dropped
                // link. phoneMaxMtu is reset so the next chunked send negotiates again.
                bleManager.stopNotify(bleDevice, uuid_service, uuid_characteristic_receive);
                bleManager.removeNotifyCallback(bleDevice, uuid_characteristic_receive);
                bleManager.removeWriteCallback(bleDevice, uuid_characteristic_send);
                bleManager.clearCharacterCallback(bleDevice);
                bleHandler.removeCallbacksAndMessages(null);
                phoneMaxMtu = 0;
                listener.onDisConnected(isActiveDisConnected);
                // bleDevice is cleared after the listener is told, so isConnected is false from
                // here on. Both branches post Event_NotConnectBle, but only an unexpected drop
                // schedules RECONNECT. By the time that message runs bleDevice is null, so
                // onReconnection receives null.
                BleUtil.this.bleDevice = null;
                if (isActiveDisConnected) {
                    LogUtils.e(TAG+"正常断开");
                    EventBus.getDefault().post(new EventBean(Constant.Event_NotConnectBle));
                } else {
                    EventBus.getDefault().post(new EventBean(Constant.Event_NotConnectBle));
                    LogUtils.e(TAG+"异常断开");
                    bleHandler.sendEmptyMessageDelayed(BleHandler.RECONNECT, 200);
                }
            }
        });
    }

    /**
     * Connects by address without reselecting UUIDs, so writes and notify use whatever pair is
     * current. It also requests bonding when the device is unbonded.
     */
    public void connectBle(String mac) {
        //连接前关闭扫描
        stopScan();
        bleManager.connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                BleUtil.this.bleDevice = bleDevice;
                bleHandler.sendEmptyMessageDelayed(BleHandler.RECONNECT, 200);
                EventBus.getDefault().post(new EventBean(Constant.Event_NotConnectBle));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtils.e(TAG+"连接成功");
                BluetoothDevice mDev = bleDevice.getDevice();
                int mBond = mDev.getBondState();
                // When the device is unbonded, discovery is cancelled and
                // BluetoothDevice.createBond is called through reflection. Reflection exceptions
                // are printed and the connection carries on.
                if (mBond == BluetoothDevice.BOND_NONE) {
                    try {
                        if (adapter.isDiscovering()) {
                            adapter.cancelDiscovery();
                        }
                        Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                        createBondMethod.invoke(mDev);
                    } catch (NoSuchMethodException e1) {
                        e1.printStackTrace();
                    } catch (IllegalAccessException e2) {
                        e2.printStackTrace();
                    } catch (InvocationTargetException e3) {
                        e3.printStackTrace();
                    }
                }
                // Here the success event is posted before bleDevice is stored and notify is
                // opened.
                EventBus.getDefault().post(new EventBean(Constant.Event_ConnectBleSuccess));
                BleUtil.this.bleDevice = bleDevice;
                receiveData(bleDevice);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                bleManager.stopNotify(bleDevice, uuid_service, uuid_characteristic_receive);
                bleManager.removeNotifyCallback(bleDevice, uuid_characteristic_receive);
                bleManager.removeWriteCallback(bleDevice, uuid_characteristic_send);
                bleManager.clearCharacterCallback(bleDevice);
                bleHandler.removeCallbacksAndMessages(null);
                phoneMaxMtu = 0;
                listener.onDisConnected(isActiveDisConnected);
                // Unlike the other overload, the event is posted before bleDevice is cleared, in
                // both branches.
                EventBus.getDefault().post(new EventBean(Constant.Event_NotConnectBle));
                BleUtil.this.bleDevice = null;
                if (isActiveDisConnected) {
                    LogUtils.e(TAG+"正常断开");
                } else {
                    LogUtils.e(TAG+"异常断开");
                    bleHandler.sendEmptyMessageDelayed(BleHandler.RECONNECT, 200);
                }
            }
        });
    }

    /**
     * Sends frame datas[position] in chunks of (mtu - 3) bytes. The MTU is negotiated only on the
     * first send after a connect; later calls reuse phoneMaxMtu. Limits are counted in hex
     * characters, two per byte. Example: an MTU of 23 gives 20-byte chunks, or 40 characters, so a
     * 50-byte frame (100 characters) goes out as characters 0-40, 40-80 and 80-100.
     */
    public void setMtu(final int mtu,final int position) {
        if(phoneMaxMtu != 0){
            this.reSendCount = 4;
            this.dataPosition = position;
            this.currentSendByte = datas.get(dataPosition);
            String allHexStr = HexUtil.byte2hex(currentSendByte);
            // Only the first chunk is written here. sendDataNoSub writes each further chunk after
            // the previous write succeeds.
            if (allHexStr.length() > (phoneMaxMtu - 3) * 2) {
                String hexStr = allHexStr.substring(0, (phoneMaxMtu - 3) * 2);
                sendDataNoSub(allHexStr,HexUtil.hex2byte(hexStr),phoneMaxMtu,0);
            } else {
                sendDataNoSub(allHexStr,HexUtil.hex2byte(allHexStr),phoneMaxMtu,0);
            }
        }else{
            bleManager.setMtu(bleDevice, mtu, new BleMtuChangedCallback() {
                @Override
                public void onSetMTUFailure(BleException exception) {
                    // On MTU failure the retry budget is set to 0 and the message is posted with
                    // no delay. The handler therefore reports "Error" for this frame at once,
                    // without writing it.
                    reSendCount = 0;
                    dataPosition = position;
                    currentSendByte = datas.get(dataPosition);
                    bleHandler.sendEmptyMessageDelayed(BleHandler.CREATE_SEND_SERVICE, 0);
                }
                @Override
                public void onMtuChanged(int mtu) {
                    phoneMaxMtu = mtu;
                    reSendCount = 4;
                    dataPosition = position;
                    currentSendByte = datas.get(dataPosition);
                    String allHexStr = HexUtil.byte2hex(currentSendByte);
                    // Equal lengths give the same chunk either way, since substring over the full
                    // length returns the whole string.
                    if (allHexStr.length() >= (phoneMaxMtu - 3) * 2) {
                        String hexStr = allHexStr.substring(0, (phoneMaxMtu - 3) * 2);
                        sendDataNoSub(allHexStr,HexUtil.hex2byte(hexStr),phoneMaxMtu,0);
                    } else {
                        sendDataNoSub(allHexStr,HexUtil.hex2byte(allHexStr),phoneMaxMtu,0);
                    }
                }
            });
        }
    }

    /**
     * Only requests the MTU and logs the outcome. phoneMaxMtu is not updated, so setMtu(int,int)
     * still negotiates on its first use. onNotifySuccess calls this with 250.
     */
    public void setMtu(int mtu,BleDevice bleDevice) {
        bleManager.setMtu(bleDevice, mtu, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
                Log.e(TAG, "onSetMTUFailure: " + exception);
            }

            @Override
            public void onMtuChanged(int mtu) {
                Log.e(TAG, "onMtuChanged: " + mtu);
            }
        });
    }

    /**
     * Starts a batch at index 0 with a fresh retry budget. The list is kept as passed, and it must
     * be non-empty because get(0) runs at once.
     */
    public void sendData(int type, List<byte[]> datas) {
        this.type = type;
        this.datas = datas;
        this.reSendCount = 4;
        this.dataPosition = 0;
        sendData(datas.get(dataPosition));
    }

    /**
     * Moves to the next frame only when one exists. Example: with 3 frames at position 2, 3 > 3 is
     * false and nothing is sent. Nothing here calls it; the caller decides when a reply allows the
     * next frame.
     */
    public void sendNextData() {
        if (datas != null && datas.size() > dataPosition + 1) {
            this.reSendCount = 4;
            this.dataPosition++;
            sendData(datas.get(dataPosition));
        }
    }

    /**
     * Runs the same resend-or-report step as the CREATE_SEND_SERVICE message, but synchronously on
     * the singleton instance. Each successful resend uses one unit of the budget.
     */
    public void reSendData() {
        bleUtil.listener.onReSend();
        if (bleUtil.reSendCount > 0 && bleUtil.isConnected()) {
            bleUtil.sendData(bleUtil.currentSendByte);
            Log.e(TAG, "数据重发"+bleUtil.currentSendByte);
            bleUtil.reSendCount -= 1;
        } else {
            bleUtil.listener.onReceiveData(HexUtil.byte2hex(bleUtil.currentSendByte), "Error", bleUtil.dataPosition);
        }
    }

    /**
     * Writes the whole frame in one call, without the library splitting it. After either outcome
     * it arms a 5 s reply timer. A matching notification cancels the timer; otherwise the handler
     * resends.
     */
    public void sendData(byte []bytes) {
        LogUtils.e(TAG+"计时开始发送数据-----------：");
        currentSendByte = bytes;
        bleManager.write(bleDevice, uuid_service, uuid_characteristic_send, bytes, false, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                //转成Hex格式用当做正式打印使用
                LogUtils.e(TAG+current+"发送数据成功-----------："+dataPosition+":"+HexUtil.byte2hex(justWrite));
                //开启定时
                if (bleHandler.hasMessages(BleHandler.CREATE_SEND_SERVICE)) {
                    bleHandler.removeMessages(BleHandler.CREATE_SEND_SERVICE);
                }
                bleHandler.sendEmptyMessageDelayed(BleHandler.CREATE_SEND_SERVICE, BleHandler.RESEND_DATA_TIME);//5s
            }

            @Override
            public void onWriteFailure(BleException exception) {
                LogUtils.e("发送数据异常："+exception.toString());
                //开启定时
                if (bleHandler.hasMessages(BleHandler.CREATE_SEND_SERVICE)) {
                    bleHandler.removeMessages(BleHandler.CREATE_SEND_SERVICE);
                }
                bleHandler.sendEmptyMessageDelayed(BleHandler.CREATE_SEND_SERVICE, BleHandler.RESEND_DATA_TIME);//5s

            }
        });
    }

    /**
     * 连续发包
     */
    public void sendDataNoSub(String allHexStr,byte []bytes,int phoneMaxMtu,int index) {
        bleManager.write(bleDevice, uuid_service, uuid_characteristic_send, bytes, false, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // Offsets are in hex characters. Example: with 40-character chunks and 100
                // characters, index 0 gives 40-80, index 1 gives 80-120, clamped to 100, and index
                // 2 starts at 120, which is past the end, so the frame is complete.
                int withByteStartIndex = (index + 1) * (phoneMaxMtu - 3) * 2;
                int withByteEndIndex = withByteStartIndex + (phoneMaxMtu - 3) * 2;
                if (withByteEndIndex > allHexStr.length()) {
                    withByteEndIndex = allHexStr.length();
                }
                LogUtils.e(TAG+"发送数据成功："+HexUtil.byte2hex(justWrite));
                if (withByteStartIndex < allHexStr.length()) {
                    String hexStr = allHexStr.substring(withByteStartIndex, withByteEndIndex);
                    sendDataNoSub(allHexStr,HexUtil.hex2byte(hexStr),phoneMaxMtu,index+1);
                } else {
                    // With the budget at 0, a missing reply after 5 s reports "Error" instead of
                    // rewriting, so chunked frames are never resent automatically. A matching
                    // notification inside the 5 s cancels this timer.
                    reSendCount = 0;
                    //开启定时
                    if (bleHandler.hasMessages(BleHandler.CREATE_SEND_SERVICE)) {
                        bleHandler.removeMessages(BleHandler.CREATE_SEND_SERVICE);
                    }
                    bleHandler.sendEmptyMessageDelayed(BleHandler.CREATE_SEND_SERVICE, BleHandler.RESEND_DATA_TIME);//5s
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                LogUtils.e("发送数据异常："+HexUtil.byte2hex(currentSendByte));
                //开启定时
                reSendCount = 0;
                if (bleHandler.hasMessages(BleHandler.CREATE_SEND_SERVICE)) {
                    bleHandler.removeMessages(BleHandler.CREATE_SEND_SERVICE);
                }
                bleHandler.sendEmptyMessageDelayed(BleHandler.CREATE_SEND_SERVICE, 0);//0s
            }
        });
    }

    /**
     * Opens notifications on the receive characteristic of the current service. On success it
     * tells the listener the link is ready and requests an MTU of 250.
     */
    private void receiveData(BleDevice bleDevice) {
        final StringBuilder stringBuilder = new StringBuilder();
        bleManager.notify(bleDevice,
                uuid_service,
                uuid_characteristic_receive,
                new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                LogUtils.e(TAG+"打开通知操作成功，可发送数据");
                listener.onConnected(bleDevice);
                setMtu(250,bleDevice);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                LogUtils.e(TAG+"打开通知操作异常"+exception.toString());
                //重新开启通知
                createNotifyCount--;
                if (createNotifyCount > 0) {
                    bleHandler.sendEmptyMessageDelayed(BleHandler.CREATE_NOTIFY_SERVICE, BleHandler.RECREATE_NOTIFY_TIME);
                } else {
                    disConnect();
                }
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // Each notification is converted to hex for matching, and to text with CR/LF
                // removed, which is added to this connection's builder.
                String dataStr = HexUtil.byte2hex(data);
                String receiveStr = HexUtil.hexString2String(dataStr);
                Pattern pattern = Pattern.compile("[\n\r]");
                Matcher matcher = pattern.matcher(receiveStr);
                receiveStr = matcher.replaceAll("");
                stringBuilder.append(receiveStr);
                LogUtils.e(TAG+"接收通知数据："+dataPosition);
                //检查数据，如果是想要的数据就取消定时
                if (dataStr.contains("FFAD") || dataStr.contains("FFAC") && dataStr.length() >= 6) {
                    //收到回复消息 停止重发机制
                    bleHandler.removeMessages(BleHandler.CREATE_SEND_SERVICE);
                    Message message = bleHandler.obtainMessage();
                    message.obj = dataStr;
                    message.what = BleHandler.RECEIVE_DATA;
                    bleHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Returns false while no device is held; otherwise the library reports the link state.
     */
    public boolean isConnected() {
        if (bleDevice == null) {
            return false;
        }
        return bleManager.isConnected(bleDevice);
    }

    public void stopScan() {
        // Cancels only while a scan is running, so calling this when idle does nothing.
        if (bleManager.getScanSate() == BleScanState.STATE_SCANNING) {
            bleManager.cancelScan();
        }
    }

    /**
     * 断开连接 Activity销毁时需要调用断开连接和取消所有定时任务
     */
    public void disConnect() {

        // All handler messages are cleared first so no resend, notify retry, scan poll or
        // reconnect prompt fires afterwards. The link is torn down and bleDevice cleared only
        // while connected; otherwise bleDevice is left as it is.
        bleHandler.removeCallbacksAndMessages(null);
        //关闭扫描
        stopScan();

        if (bleDevice != null && isConnected()) {
            bleManager.disconnect(bleDevice);
            bleManager.stopNotify(bleDevice, uuid_service, uuid_characteristic_receive);
            bleManager.removeWriteCallback(bleDevice, uuid_characteristic_send);
            bleManager.removeNotifyCallback(bleDevice, uuid_characteristic_receive);
            bleManager.clearCharacterCallback(bleDevice);
            bleDevice = null;
        }
    }

    /**
     * Returns null when the adapter's hidden getConnectionState is not STATE_CONNECTED, or when
     * any reflective call throws. Otherwise it returns the bonded devices whose hidden isConnected
     * returns true, which may be an empty list.
     */
    public List<BluetoothDevice> getConnectedDevs() {
        List<BluetoothDevice> devices = null;
        Class<BluetoothAdapter> bluetoothAdapterClass = BluetoothAdapter.class;
        try {
            Method method = bluetoothAdapterClass.getDeclaredMethod("getConnectionState", (Class[]) null);
            method.setAccessible(true);
            int state = (int) method.invoke(adapter, (Object[]) null);

            if (state == BluetoothAdapter.STATE_CONNECTED) {
                devices = new ArrayList<>();
                Set<BluetoothDevice> devicesSet = adapter.getBondedDevices();
                for (BluetoothDevice device : devicesSet) {
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    method.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                    if (isConnected) {
                        devices.add(device);
                        LogUtils.e("------------------->"+device.getName()+"   "+device.getAddress());
                    }
                }
            }
            return devices;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the single listener; there is no list of listeners.
     */
    public void setOnBleListener(OnBleListener listener) {
        this.listener = listener;
    }

    /**
     * onReceiveData carries both replies and "Error" reports, each with the hex of the sent frame
     * and its position. onScaningBle fires only for the device matching the searched MAC.
     */
    public interface OnBleListener {
        void onScaningBle(BleDevice bleDevice);

        void onConnected(BleDevice bleDevice);

        void onDisConnected(boolean isNormal);

        void onStopScan(List<BleDevice> bleDeviceList);

        void onReSend();

        void onReceiveData(String data, String receiveData,int position);

        void onReconnection(BleDevice bleDevice);
    }
}
