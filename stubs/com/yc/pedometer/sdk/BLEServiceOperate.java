// Stand-in for the band maker's SDK, which no registry serves: scans and connects through Android's Bluetooth
// API and binds the SDK's service. One per process.
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class BLEServiceOperate {
    private static BLEServiceOperate instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BluetoothLeService bleService;
    private DeviceScanInterfacer deviceScanListener;
    private BluetoothGatt gatt;
    public ServiceStatusCallback serviceStatusCallback;

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (deviceScanListener != null) {
                deviceScanListener.LeScanCallback(device, rssi, scanRecord);
            }
        }
    };

    private BLEServiceOperate(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The service binds on the main looper after this returns, while none is bound. */
    public static synchronized BLEServiceOperate getInstance(Context context) {
        if (instance == null) {
            instance = new BLEServiceOperate(context);
        }
        if (instance.bleService == null) {
            instance.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    instance.bindService();
                }
            });
        }
        return instance;
    }

    private void bindService() {
        if (bleService == null) {
            bleService = new BluetoothLeService();
            if (serviceStatusCallback != null) {
                serviceStatusCallback.OnServiceStatuslt(39);
            }
        }
    }

    public boolean isSupportBle4_0() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBleEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    public void setDeviceScanListener(DeviceScanInterfacer listener) {
        deviceScanListener = listener;
    }

    public void startLeScan() {
        BluetoothAdapter.getDefaultAdapter().startLeScan(leScanCallback);
    }

    public void stopLeScan() {
        BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
    }

    public BluetoothLeService getBleService() {
        return bleService;
    }

    public void setServiceStatusCallback(ServiceStatusCallback callback) {
        serviceStatusCallback = callback;
    }

    public void unBindService() {
        bleService = null;
    }

    /** Connection changes reach the bound service's ICallback: 20 connected, 19 disconnected. */
    public boolean connect(String address) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                BluetoothLeService service = bleService;
                if (service == null || service.iCallback == null) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    service.iCallback.OnResult(true, 20);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    service.iCallback.OnResult(false, 19);
                }
            }
        });
        return true;
    }

    public void disConnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }
}
