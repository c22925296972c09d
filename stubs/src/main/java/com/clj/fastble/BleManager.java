// Stand-in for FastBle (com.clj.fastble), written for this project: only the members its callers use.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * BLE scan, GATT connection, MTU, write and notify on top of android.bluetooth. Every callback
 * reaches the caller on the main looper. Call it from the main thread.
 */
public class BleManager {

    private static final String TAG = "FastBle";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int DEFAULT_MTU = 23;

    private static final BleManager INSTANCE = new BleManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application context;
    private BluetoothAdapter adapter;
    private boolean enableLog;
    private long connectOverTime = 10000;
    private int reConnectCount;
    private long reConnectInterval = 5000;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();

    private BleScanState scanState = BleScanState.STATE_IDLE;
    private BluetoothLeScanner scanner;
    private ScanCallback leScanCallback;
    private BleScanCallback scanCallback;
    private final Map<String, BleDevice> scanResults = new LinkedHashMap<>();
    private final Runnable scanTimeOut = this::cancelScan;

    /**
     * One entry per MAC address, from the start of a connect until it fails or disconnects.
     */
    private final Map<String, Connection> connections = new HashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public BleManager enableLog(boolean enable) {
        enableLog = enable;
        return this;
    }

    /**
     * False before init, without an adapter, or without the BLE system feature.
     */
    public boolean isSupportBle() {
        return context != null && getBluetoothAdapter() != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public BluetoothAdapter getBluetoothAdapter() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        return adapter;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    /**
     * A failed connect is tried again count more times, interval ms apart.
     */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = Math.max(0, count);
        reConnectInterval = Math.max(0, interval);
        return this;
    }

    /**
     * Only the scan time-out is read from this config (in scan). FastBle also filters scan results
     * by the service UUIDs, device names and MAC address set in the config. This stub reports
     * every device found.
     */
    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        if (bluetoothAdapter != null) {
            try {
                bluetoothAdapter.enable();
            } catch (SecurityException e) {
                log("enable: " + e);
            }
        }
    }

    public void scan(BleScanCallback callback) {
        BluetoothLeScanner leScanner = isBlueEnable() ? getBluetoothAdapter().getBluetoothLeScanner() : null;
        if (scanState == BleScanState.STATE_SCANNING || leScanner == null) {
            callback.onScanStarted(false);
            return;
        }
        scanResults.clear();
        ScanCallback leCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                ScanCallback self = this;
                handler.post(() -> onFound(self, result.getDevice()));
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                ScanCallback self = this;
                handler.post(() -> {
                    log("scan failed: " + errorCode);
                    if (leScanCallback == self) {
                        cancelScan();
                    }
                });
            }
        };
        try {
            leScanner.startScan(leCallback);
        } catch (SecurityException | IllegalStateException e) {
            log("startScan: " + e);
            callback.onScanStarted(false);
            return;
        }
        scanner = leScanner;
        leScanCallback = leCallback;
        scanCallback = callback;
        scanState = BleScanState.STATE_SCANNING;
        callback.onScanStarted(true);
        if (scanRuleConfig.getScanTimeOut() > 0) {
            handler.postDelayed(scanTimeOut, scanRuleConfig.getScanTimeOut());
        }
    }

    /**
     * Reports each address once per scan.
     */
    private void onFound(ScanCallback from, BluetoothDevice device) {
        if (from != leScanCallback || device == null || scanResults.containsKey(device.getAddress())) {
            return;
        }
        BleDevice bleDevice = new BleDevice(device);
        scanResults.put(device.getAddress(), bleDevice);
        scanCallback.onScanning(bleDevice);
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    /**
     * Stops a running scan; its callback then gets onScanFinished with the devices found.
     */
    public void cancelScan() {
        if (scanState != BleScanState.STATE_SCANNING) {
            return;
        }
        handler.removeCallbacks(scanTimeOut);
        try {
            scanner.stopScan(leScanCallback);
        } catch (SecurityException | IllegalStateException e) {
            log("stopScan: " + e);
        }
        BleScanCallback callback = scanCallback;
        scanState = BleScanState.STATE_IDLE;
        scanner = null;
        leScanCallback = null;
        scanCallback = null;
        log("scan finished, " + scanResults.size() + " devices");
        callback.onScanFinished(new ArrayList<>(scanResults.values()));
    }

    public void connect(String mac, BleGattCallback callback) {
        String address = mac == null ? null : mac.toUpperCase(Locale.ROOT);
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        if (bluetoothAdapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            callback.onConnectFail(null, new BleException(BleException.ERROR_CODE_OTHER, "invalid mac: " + mac));
            return;
        }
        connect(new BleDevice(bluetoothAdapter.getRemoteDevice(address)), callback);
    }

    /**
     * An earlier connection to the same address is closed without callbacks.
     */
    public void connect(BleDevice bleDevice, BleGattCallback callback) {
        Connection old = connections.remove(bleDevice.getMac());
        if (old != null) {
            old.close();
        }
        if (!isBlueEnable()) {
            callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable!"));
            return;
        }
        Connection connection = new Connection(bleDevice, callback);
        connections.put(bleDevice.getMac(), connection);
        callback.onStartConnect();
        connection.attempt();
    }

    public boolean isConnected(BleDevice bleDevice) {
        Connection connection = find(bleDevice);
        return connection != null && connection.connected;
    }

    /**
     * Closes the connection at once; onDisConnected(true, ...) follows on the main looper.
     */
    public void disconnect(BleDevice bleDevice) {
        Connection connection = find(bleDevice);
        if (connection == null) {
            return;
        }
        connections.remove(bleDevice.getMac());
        BluetoothGatt gatt = connection.gatt;
        boolean wasConnected = connection.connected;
        connection.close();
        if (wasConnected) {
            handler.post(() -> connection.callback.onDisConnected(true, connection.device, gatt, BluetoothGatt.GATT_SUCCESS));
        }
    }

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        Connection connection = find(bleDevice);
        if (connection == null || !connection.connected) {
            callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "device is not connected"));
            return;
        }
        if (mtu < DEFAULT_MTU || mtu > 512) {
            callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "mtu must be 23 to 512"));
            return;
        }
        connection.mtuCallback = callback;
        if (!connection.requestMtu(mtu)) {
            connection.mtuCallback = null;
            callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_GATT, "requestMtu failed"));
        }
    }

    /**
     * With split, data longer than MTU - 3 goes out in packets of that size, one after another,
     * and onWriteSuccess comes once per packet. Without it, data is written in one request.
     */
    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, boolean split, BleWriteCallback callback) {
        Connection connection = find(bleDevice);
        BluetoothGattCharacteristic characteristic = connection == null ? null : connection.characteristic(uuidService, uuidWrite);
        if (characteristic == null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "characteristic not found: " + uuidWrite));
            return;
        }
        if (data == null || data.length == 0) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "the data to be written is empty"));
            return;
        }
        // Split packets are MTU - 3 bytes here, so 20 bytes at the default MTU of 23 (50 bytes go
        // out as 20, 20, 10) and larger after a successful setMtu. FastBle instead splits by its
        // split-write count, which is 20 by default and set with setSplitWriteNum, whatever MTU
        // was negotiated.
        int size = split ? connection.mtu - 3 : data.length;
        List<byte[]> packets = new ArrayList<>();
        for (int i = 0; i < data.length; i += size) {
            packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + size)));
        }
        Write write = new Write(connection, characteristic, packets, callback);
        connection.writes.put(characteristic.getUuid(), write);
        write.next();
    }

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        Connection connection = find(bleDevice);
        BluetoothGattCharacteristic characteristic = connection == null ? null : connection.characteristic(uuidService, uuidNotify);
        int canNotify = BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE;
        if (characteristic == null || (characteristic.getProperties() & canNotify) == 0) {
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support notify!"));
            return;
        }
        UUID uuid = characteristic.getUuid();
        connection.notifyCallbacks.put(uuid, callback);
        if (!connection.setNotification(characteristic, true)) {
            connection.notifyCallbacks.remove(uuid);
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "enabling the notification failed"));
        } else if (!connection.notifyPending.contains(uuid)) {
            // No client configuration descriptor to write: notifications are on already.
            callback.onNotifySuccess();
        }
    }

    public boolean stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        Connection connection = find(bleDevice);
        BluetoothGattCharacteristic characteristic = connection == null ? null : connection.characteristic(uuidService, uuidNotify);
        if (characteristic == null) {
            return false;
        }
        connection.notifyPending.remove(characteristic.getUuid());
        return connection.setNotification(characteristic, false);
    }

    public void removeNotifyCallback(BleDevice bleDevice, String uuidNotify) {
        Connection connection = find(bleDevice);
        if (connection != null) {
            connection.notifyCallbacks.remove(UUID.fromString(uuidNotify));
        }
    }

    public void removeWriteCallback(BleDevice bleDevice, String uuidWrite) {
        Connection connection = find(bleDevice);
        if (connection != null) {
            connection.writes.remove(UUID.fromString(uuidWrite));
        }
    }

    public void clearCharacterCallback(BleDevice bleDevice) {
        Connection connection = find(bleDevice);
        if (connection != null) {
            connection.clearCallbacks();
        }
    }

    private Connection find(BleDevice bleDevice) {
        return bleDevice == null || bleDevice.getMac() == null ? null : connections.get(bleDevice.getMac());
    }

    private void log(String msg) {
        if (enableLog) {
            Log.d(TAG, msg);
        }
    }

    /**
     * One device's GATT client. The stack may call back on any thread; each event is moved to
     * the main looper and dropped there if it belongs to a gatt this connection no longer holds.
     */
    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected;
        int retriesLeft = reConnectCount;
        int mtu = DEFAULT_MTU;
        BleMtuChangedCallback mtuCallback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Set<UUID> notifyPending = new HashSet<>();
        final Map<UUID, Write> writes = new HashMap<>();
        final Runnable connectTimeOut = () -> failAttempt(new BleException(BleException.ERROR_CODE_TIMEOUT, "connect timeout"));
        final Runnable retry = this::retry;

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void attempt() {
            try {
                gatt = device.getDevice().connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            } catch (SecurityException e) {
                log("connectGatt: " + e);
                gatt = null;
            }
            if (gatt == null) {
                failAttempt(new BleException(BleException.ERROR_CODE_OTHER, "connectGatt failed"));
            } else {
                handler.postDelayed(connectTimeOut, connectOverTime);
            }
        }

        /**
         * Skipped when the connection was dropped or replaced while waiting.
         */
        void retry() {
            if (connections.get(device.getMac()) == this) {
                attempt();
            }
        }

        void failAttempt(BleException exception) {
            close();
            if (retriesLeft > 0) {
                retriesLeft--;
                handler.postDelayed(retry, reConnectInterval);
            } else {
                log("connect failed: " + exception);
                connections.remove(device.getMac(), this);
                callback.onConnectFail(device, exception);
            }
        }

        void close() {
            handler.removeCallbacks(connectTimeOut);
            handler.removeCallbacks(retry);
            BluetoothGatt old = gatt;
            gatt = null;
            connected = false;
            mtu = DEFAULT_MTU;
            notifyPending.clear();
            if (old != null) {
                try {
                    old.disconnect();
                    old.close();
                } catch (SecurityException e) {
                    log("close: " + e);
                }
            }
        }

        void clearCallbacks() {
            mtuCallback = null;
            notifyCallbacks.clear();
            notifyPending.clear();
            writes.clear();
        }

        BluetoothGattCharacteristic characteristic(String uuidService, String uuidCharacteristic) {
            if (!connected || uuidService == null || uuidCharacteristic == null) {
                return null;
            }
            BluetoothGattService service = gatt.getService(UUID.fromString(uuidService));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
        }

        boolean requestMtu(int value) {
            try {
                return gatt.requestMtu(value);
            } catch (SecurityException e) {
                return false;
            }
        }

        /**
         * False when the stack refuses. When enabling needs a descriptor write, the UUID stays in
         * notifyPending until onDescriptorWrite.
         */
        boolean setNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
            UUID uuid = characteristic.getUuid();
            try {
                if (!gatt.setCharacteristicNotification(characteristic, enable)) {
                    return false;
                }
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
                if (descriptor == null) {
                    return true;
                }
                boolean indicate = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
                descriptor.setValue(!enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                        : indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (enable) {
                    notifyPending.add(uuid);
                }
                if (gatt.writeDescriptor(descriptor)) {
                    return true;
                }
            } catch (SecurityException e) {
                log("setNotification: " + e);
            }
            notifyPending.remove(uuid);
            return false;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (g != gatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!connected && !discoverServices()) {
                        failAttempt(new BleException(BleException.ERROR_CODE_GATT, "discoverServices failed"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (!connected) {
                        failAttempt(new BleException(BleException.ERROR_CODE_GATT, "gatt status " + status));
                        return;
                    }
                    close();
                    connections.remove(device.getMac(), this);
                    log("disconnected: " + device.getMac());
                    callback.onDisConnected(false, device, g, status);
                }
            });
        }

        private boolean discoverServices() {
            try {
                return gatt.discoverServices();
            } catch (SecurityException e) {
                return false;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (g != gatt || connected) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failAttempt(new BleException(BleException.ERROR_CODE_GATT, "discover services status " + status));
                    return;
                }
                handler.removeCallbacks(connectTimeOut);
                connected = true;
                callback.onConnectSuccess(device, g, status);
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int value, int status) {
            handler.post(() -> {
                if (g != gatt) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mtu = value;
                }
                BleMtuChangedCallback mtuChangedCallback = mtuCallback;
                mtuCallback = null;
                if (mtuChangedCallback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mtuChangedCallback.onMtuChanged(value);
                } else {
                    mtuChangedCallback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_GATT, "mtu status " + status));
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            UUID uuid = descriptor.getCharacteristic().getUuid();
            handler.post(() -> {
                if (g != gatt || !notifyPending.remove(uuid)) {
                    return;
                }
                BleNotifyCallback notifyCallback = notifyCallbacks.get(uuid);
                if (notifyCallback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    notifyCallback.onNotifySuccess();
                } else {
                    notifyCallbacks.remove(uuid);
                    notifyCallback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "descriptor write status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            UUID uuid = characteristic.getUuid();
            handler.post(() -> {
                Write write = writes.get(uuid);
                if (g == gatt && write != null) {
                    write.onWritten(status);
                }
            });
        }

        /**
         * Before API 33 the stack calls this one; the value is in the characteristic.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            changed(g, characteristic.getUuid(), value == null ? new byte[0] : value.clone());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            changed(g, characteristic.getUuid(), value.clone());
        }

        private void changed(BluetoothGatt g, UUID uuid, byte[] value) {
            handler.post(() -> {
                BleNotifyCallback notifyCallback = notifyCallbacks.get(uuid);
                if (g == gatt && notifyCallback != null) {
                    notifyCallback.onCharacteristicChanged(value);
                }
            });
        }
    }

    /**
     * One write request: its packets go out one at a time, each after the last one's
     * onCharacteristicWrite.
     */
    private static class Write {
        final Connection connection;
        final BluetoothGattCharacteristic characteristic;
        final List<byte[]> packets;
        final BleWriteCallback callback;
        int index;

        Write(Connection connection, BluetoothGattCharacteristic characteristic, List<byte[]> packets, BleWriteCallback callback) {
            this.connection = connection;
            this.characteristic = characteristic;
            this.packets = packets;
            this.callback = callback;
        }

        void next() {
            boolean started = false;
            try {
                characteristic.setValue(packets.get(index));
                started = connection.gatt != null && connection.gatt.writeCharacteristic(characteristic);
            } catch (SecurityException e) {
                started = false;
            }
            if (!started) {
                fail("writeCharacteristic failed");
            }
        }

        void onWritten(int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail("write status " + status);
                return;
            }
            byte[] written = packets.get(index++);
            boolean last = index == packets.size();
            if (last) {
                connection.writes.remove(characteristic.getUuid(), this);
            }
            callback.onWriteSuccess(index, packets.size(), written);
            // The callback may have started another write on this characteristic; that one wins.
            if (!last && connection.writes.get(characteristic.getUuid()) == this) {
                next();
            }
        }

        void fail(String description) {
            connection.writes.remove(characteristic.getUuid(), this);
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, description));
        }
    }
}
