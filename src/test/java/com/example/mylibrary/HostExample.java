/*
 * Runs one whole session against TestModel as a single test: check the state, scan, bind the band,
 * read its data, then unbind and check again. Every reply is printed through print. Readings reach
 * the module through the SDK singletons' listener fields and store maps, so the order matters:
 * getBleService is null until the posted bind has run, and the connection comes before the
 * readings.
 */
package com.example.mylibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.TemperatureInfo;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start: plays the uni-app host, which loads TestModel into a page and calls its JS methods,
 * and plays the phone and one band through Robolectric's Bluetooth shadows and the SDK stand-in.
 * Run with `mvn test -Dtest=HostExample`; it prints each reply and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * The lambda implements JSCallback's single method, invokeAndKeepAlive, so one callback prints
     * every reply a method sends.
     */
    private static JSCallback print(final String method) {
        return data -> System.out.println(method + " -> " + data);
    }

    @Test
    public void run() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Without this feature, BLEServiceOperate.isSupportBle4_0 reads false from the package
        // manager.
        shadowOf(page.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        TestModel module = new TestModel();
        module.mUniSDKInstance = module.mWXSDKInstance = new WXSDKInstance(page);

        module.getConnectionState(print("getConnectionState"));
        module.scanDevice(print("scanDevice"));
        BluetoothDevice band = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        shadowOf(band).setName("Band");
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        // Only the first device has a name; the tests expect unnamed devices such as the second to
        // go unreported.
        scan.onLeScan(band, -60, new byte[0]);
        scan.onLeScan(adapter.getRemoteDevice("AA:BB:CC:DD:EE:02"), -75, new byte[0]);
        // Eleven seconds on the main looper run tasks posted there, such as BLEServiceOperate's
        // service bind, and pass the ten seconds after which the tests expect the scan to stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        JSONObject argument = new JSONObject();
        argument.put("mDeviceAddress", band.getAddress());
        module.bindDevice(argument, print("bindDevice"));
        // The shadow calls the GATT callback that BLEServiceOperate.connect registered, which
        // turns STATE_CONNECTED into OnResult(true, 20) on the bound service's iCallback.
        shadowOf(band).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        module.getConnectionState(print("getConnectionState"));

        module.getDeviceData(print("getDeviceData"));
        DataProcessing readings = DataProcessing.getInstance(page);
        readings.rateListener.onRateChange(72, 0);
        readings.bloodPressureListener.onBloodPressureChange(120, 80, 0);
        BLEServiceOperate.getInstance(page).getBleService().temperatureListener.onTestResult(new TemperatureInfo(36.5f));
        // Keyed by today's date as CalendarUtils.getCalendar(0) formats it, which is the day the
        // store is read for.
        UTESQLOperate.getInstance(page).sleepInfo.put(CalendarUtils.getCalendar(0), new SleepTimeInfo(1380, 420, 180, 300, 480));
        BLEServiceOperate.getInstance(page).getBleService().iCallback.OnResult(true, 5);
        readings.rateListener.onRateChange(74, 0);

        module.setisTestFz();
        module.unBinder(print("unBinder"));
        module.getConnectionState(print("getConnectionState"));
    }
}
