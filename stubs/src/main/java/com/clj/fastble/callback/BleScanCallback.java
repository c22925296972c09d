// Stand-in for FastBle (com.clj.fastble), written for this project: only the members its callers use.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /**
     * Called once per newly found device.
     */
    public abstract void onScanning(BleDevice bleDevice);

    /**
     * Called when the scan times out or is cancelled, with every device found.
     */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
