package com.ralvatro.tableoffice;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a table card's Bluetooth side, for runs and tests under Robolectric only. Once its
 * key is pressed ({@link #pressKey()}) it advertises its MAC and name to LE scans; a phone that
 * connects finds the 0000ffff service (write ff01, notify ff02) that BleUtil looks for. Every
 * frame written to ff01 is kept and acknowledged on ff02 with FF AC cmd 00, as the card firmware
 * answers an accepted frame.
 */
public class StandInCard {
    static final UUID SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    final String mac;
    final String name;
    /** Frames as written by the phone, in order. */
    final List<byte[]> received = new ArrayList<>();
    int connections;

    public StandInCard(String mac, String name) {
        this.mac = mac.toUpperCase();
        this.name = name;
    }

    private static BluetoothAdapter adapter() {
        Context app = RuntimeEnvironment.getApplication();
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** The user presses the card's activation key: it advertises to the running and later scans. */
    @SuppressWarnings("deprecation")
    public void pressKey() {
        BluetoothAdapter adapter = adapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::accept);
        ScanResult advert = new ScanResult(device, null, -60, 0);
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(advert);
        for (ScanCallback scan : scanner.getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert);
        }
    }

    /** True while the phone is scanning. */
    static boolean scanning() {
        return !shadowOf(adapter().getBluetoothLeScanner()).getActiveScans().isEmpty();
    }

    /** A phone called connectGatt: offer the services and take the link up. */
    private void accept(BluetoothGatt gatt) {
        connections++;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        BluetoothGattCallback phone = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phone.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                phone.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                phone.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] frame = c.getValue() == null ? new byte[0] : c.getValue().clone();
                received.add(frame);
                phone.onCharacteristicWrite(g, c, status);
                byte cmd = frame.length > 2 ? frame[2] : 0;
                phone.onCharacteristicChanged(g, notify, new byte[]{(byte) 0xFF, (byte) 0xAC, cmd, 0});
            }
        });
        shadow.notifyConnection(mac);
    }

    /** The received frames whose bytes start with the given ones, in order. */
    List<byte[]> framesStartingWith(int... head) {
        List<byte[]> out = new ArrayList<>();
        for (byte[] f : received) {
            boolean match = f.length >= head.length;
            for (int i = 0; match && i < head.length; i++) {
                match = (f[i] & 0xFF) == head[i];
            }
            if (match) {
                out.add(f);
            }
        }
        return out;
    }

    @Override
    public String toString() {
        List<String> heads = new ArrayList<>();
        for (byte[] f : received) {
            heads.add(Arrays.toString(Arrays.copyOf(f, Math.min(4, f.length))));
        }
        return "card " + mac + " got " + heads;
    }
}
