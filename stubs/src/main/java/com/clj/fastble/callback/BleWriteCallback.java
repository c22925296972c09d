// Stand-in for FastBle (com.clj.fastble), written for this project: only the members its callers use.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    /**
     * current counts from 1 to total, one call per packet written.
     */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
