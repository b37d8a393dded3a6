/*
 * Checks TestModel's JS methods by the JSONObject replies they send, recorded in order by one
 * callback, and by what reaches the SDK singletons: WriteCommandToBLE's commands list,
 * BLEServiceOperate's bound service and the shadow adapter's scan callbacks. setUp builds a page
 * and module with Bluetooth and BLE on; helpers chain scan, idle, bind, GATT change and
 * getDeviceData so a test can start at any step. Band readings are injected by calling the SDK's
 * listener fields directly, and sleep and blood pressure records by filling UTESQLOperate's maps
 * under today's key.
 */
package com.example.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.TemperatureInfo;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.CalendarUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the page through TestModel's JS methods, and the phone and the band through Robolectric's
 * Bluetooth shadows and the SDK stand-in. TestModel's state is static, so each test binds afresh.
 */
@RunWith(RobolectricTestRunner.class)
public class TestModelTest {
    private static final String BAND = "AA:BB:CC:DD:EE:01";
    /**
     * Grows in call order across the whole test, so last() is always the newest reply.
     */
    private final List<JSONObject> replies = new ArrayList<>();
    /**
     * Each reply is cloned so that later changes to a JSONObject already handed over do not alter
     * what was recorded; a reply that is not a JSONObject throws ClassCastException here.
     */
    private final JSCallback callback = data -> replies.add((JSONObject) ((JSONObject) data).clone());
    private Activity page;
    private TestModel module;
    private BluetoothAdapter adapter;
    private WriteCommandToBLE band;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new TestModel();
        module.mUniSDKInstance = module.mWXSDKInstance = new WXSDKInstance(page);
        shadowOf(page.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // A process-wide singleton, so tests clear commands before any assertion that compares the
        // whole list.
        band = WriteCommandToBLE.getInstance(page);
    }

    private JSONObject last() {
        // Throws IndexOutOfBoundsException when no reply has come, which fails the test.
        return replies.get(replies.size() - 1);
    }

    private BLEServiceOperate sdk() {
        return BLEServiceOperate.getInstance(page);
    }

    private void bindDevice() {
        module.scanDevice(callback);
        // Runs main-looper tasks such as the service bind that BLEServiceOperate.getInstance
        // posts, so a bound service exists before bindDevice.
        shadowOf(Looper.getMainLooper()).idle();
        bindSavedAddress();
    }

    private void bindSavedAddress() {
        JSONObject argument = new JSONObject();
        argument.put("mDeviceAddress", BAND);
        module.bindDevice(argument, callback);
    }

    /** Clears one of TestModel's static fields, as in a process where nothing has set it yet. */
    private static void forget(String staticField) throws Exception {
        // setAccessible lets this reach a non-public field, and the null receiver in set works
        // because the field is static.
        Field field = TestModel.class.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }

    private void gattChange(int state) {
        // BLEServiceOperate's callback ignores the status and maps STATE_CONNECTED to
        // OnResult(true, 20) and STATE_DISCONNECTED to OnResult(false, 19); any other state is
        // dropped.
        shadowOf(adapter.getRemoteDevice(BAND)).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, state);
    }

    /** Binds, connects and starts getDeviceData with an empty store and no commands sent yet. */
    private BluetoothLeService readBand() {
        bindDevice();
        gattChange(BluetoothProfile.STATE_CONNECTED);
        // Emptying both maps makes reads for today find nothing, so replies carry the empty-store
        // values unless a test fills them.
        UTESQLOperate.getInstance(page).sleepInfo.clear();
        UTESQLOperate.getInstance(page).bloodPressureInfo.clear();
        // Cleared before getDeviceData so the list holds only the commands it and later readings
        // send.
        band.commands.clear();
        module.getDeviceData(callback);
        // Cleared after the call, so the first reply a test sees comes from the readings it
        // injects.
        replies.clear();
        // Tests call this service's iCallback and temperatureListener directly, as the band's side
        // would.
        return sdk().getBleService();
    }

    private void rate(int rate) {
        DataProcessing.getInstance(page).rateListener.onRateChange(rate, 0);
    }

    @Test
    public void scanDeviceReportsNamedDevicesAndStopsAfterTenSeconds() {
        module.scanDevice(callback);
        BluetoothDevice named = adapter.getRemoteDevice(BAND);
        shadowOf(named).setName("Band");
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        scan.onLeScan(named, -60, new byte[0]);
        // This device has no name, and only one reply is expected from the two results.
        scan.onLeScan(adapter.getRemoteDevice("AA:BB:CC:DD:EE:02"), -70, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());
        assertEquals("扫描到设备", last().getString("message"));
        assertEquals("Band", last().getString("deviceName"));
        assertEquals(BAND, last().getString("deviceAdress"));
        assertEquals(-60, last().getIntValue("deviceRssi"));

        // Ten more seconds on the main looper reach the stop; an empty callback list shows
        // stopLeScan removed the scan callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("已停止扫描", last().getString("message"));
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void scanDeviceAnswers2001WhenBluetoothIsOffAndNothingWithoutBle() {
        shadowOf(adapter).setEnabled(false);
        module.scanDevice(callback);
        assertEquals(2001, last().getIntValue("code"));
        assertEquals("请开启蓝牙", last().getString("message"));
        // With Bluetooth off, no scan callback is registered at all.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        replies.clear();
        shadowOf(page.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        module.scanDevice(callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Without the BLE feature nothing is answered, even after the ten seconds in which a scan
        // would have stopped.
        assertTrue(replies.isEmpty());
    }

    @Test
    public void stopScanStopsTheScan() {
        module.scanDevice(callback);
        module.stopScan(callback);
        assertEquals(0, last().getIntValue("code"));
        assertEquals("已停止扫描", last().getString("message"));
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void bindDeviceConnectsTheBandAndGetConnectionStateReportsIt() {
        bindDevice();
        gattChange(BluetoothProfile.STATE_CONNECTED);
        assertEquals(0, last().getIntValue("code"));
        assertEquals("绑定成功", last().getString("message"));

        module.getConnectionState(callback);
        assertEquals("获取成功", last().getString("message"));
        assertTrue(last().getBooleanValue("connection"));
    }

    @Test
    public void bindDeviceWithASavedAddressNeedsNoScanFirst() throws Exception {
        sdk();
        // sdk() creates the singleton and posts the bind; idle runs it, so the service is bound
        // before the module's reference is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        forget("mBLEServiceOperate");
        bindSavedAddress();
        gattChange(BluetoothProfile.STATE_CONNECTED);
        assertEquals("绑定成功", last().getString("message"));
    }

    @Test
    public void bindDeviceReportsDisconnectTimeoutAndServiceFailure() {
        bindDevice();
        // A disconnect while binding arrives as OnResult(false, 19), which the test expects to
        // answer with code 1.
        gattChange(BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(1, last().getIntValue("code"));
        assertEquals("绑定失败", last().getString("message"));
        assertFalse(shadowOf(adapter.getRemoteDevice("00:00:00:00:00:00")).getBluetoothGatts().isEmpty());

        // Code 101 is the timeout; it is expected to answer code 0 with discontent set.
        sdk().getBleService().iCallback.OnResult(false, 101);
        assertEquals(0, last().getIntValue("code"));
        assertTrue(last().getBooleanValue("discontent"));

        // A service status other than 39 is expected to end the bind with code 1002.
        sdk().serviceStatusCallback.OnServiceStatuslt(40);
        assertEquals(1002, last().getIntValue("code"));
        assertEquals("绑定失败", last().getString("message"));
    }

    @Test
    public void unBinderUnbindsAndDisconnects() {
        bindDevice();
        gattChange(BluetoothProfile.STATE_CONNECTED);
        module.unBinder(callback);
        assertEquals(0, last().getIntValue("code"));
        assertEquals("解绑成功", last().getString("message"));
        // unBindService sets the bound service to null, which is what this checks.
        assertNull(sdk().getBleService());
        // The first GATT opened to the band must be disconnected, as BLEServiceOperate.disConnect
        // does.
        assertFalse(shadowOf(shadowOf(adapter.getRemoteDevice(BAND)).getBluetoothGatts().get(0)).isConnected());

        module.getConnectionState(callback);
        assertFalse(last().getBooleanValue("connection"));
    }

    @Test
    public void getDeviceDataReportsRateAndStartsABloodPressureTest() throws Exception {
        forget("mWriteCommand");
        module.setisTestFz();
        module.scanDevice(callback);
        shadowOf(Looper.getMainLooper()).idle();
        band.commands.clear();
        module.getDeviceData(callback);
        // Even with no band bound, getDeviceData is expected to send one rate test command with
        // mode 2.
        assertEquals(Arrays.asList("sendRateTestCommand 2"), band.commands);

        readBand();
        // After a fresh bind the first command is again the rate test; later entries may follow.
        assertEquals(Arrays.asList("sendRateTestCommand 2"), band.commands.subList(0, 1));
        rate(72);
        assertEquals(72, last().getIntValue("heart"));
        // The store is empty, so the expected sleep total is 0.
        assertEquals(0, last().getIntValue("totalSleep"));
        assertEquals(4001, last().getIntValue("code"));
        assertEquals("血压检测中....", last().getString("message"));
        // The first rate is expected to start a blood pressure test, mode 1, and report code 4001.
        assertTrue(band.commands.contains("sendBloodPressureTestCommand 1"));
    }

    @Test
    public void getDeviceDataBeforeTheBandConnectsStillReportsRates() {
        // Unbinding first drops the connection an earlier test may have left, so the band connects
        // only after getDeviceData.
        module.unBinder(callback);
        bindDevice();
        module.getDeviceData(callback);
        gattChange(BluetoothProfile.STATE_CONNECTED);
        rate(72);
        assertEquals(72, last().getIntValue("heart"));
    }

    @Test
    public void setisTestFzEndsTheWaitForABloodPressureTest() {
        readBand();
        rate(72);
        DataProcessing.getInstance(page).rateListener = null;
        module.getDeviceData(callback);
        // While the wait lasts, a second getDeviceData registers no new rate listener.
        assertNull(DataProcessing.getInstance(page).rateListener);

        module.setisTestFz();
        module.getDeviceData(callback);
        rate(73);
        // After setisTestFz, getDeviceData registers a listener again, and 73 reaches the reply.
        assertEquals(73, last().getIntValue("heart"));
    }

    @Test
    public void bloodPressureAndTemperatureTravelWithLaterRates() {
        readBand();
        rate(72);
        DataProcessing.getInstance(page).bloodPressureListener.onBloodPressureChange(120, 80, 0);
        assertEquals(120, last().getIntValue("highPressure"));
        assertEquals(80, last().getIntValue("lowPressure"));
        // A blood pressure result is expected to send a sleep sync command.
        assertTrue(band.commands.contains("syncAllSleepData"));

        band.commands.clear();
        rate(74);
        assertEquals(0, last().getIntValue("code"));
        assertEquals(120, last().getIntValue("highPressure"));
        // Only the temperature query follows the next rate, and the earlier pressure of 120 stays
        // in the reply.
        assertEquals(Arrays.asList("queryCurrentTemperatureData"), band.commands);

        sdk().getBleService().temperatureListener.onTestResult(new TemperatureInfo(36.5f));
        rate(75);
        // The delta of 0 needs an exact match, which holds because 36.5 is exactly representable
        // as a float.
        assertEquals(36.5f, last().getFloatValue("temp"), 0f);
    }

    /** Sleep sync done (5), blood pressure sync done (47), then a timeout (101) sends the object. */
    private static void finishSyncsAndTimeOut(BluetoothLeService service) {
        service.iCallback.OnResult(true, 5);
        service.iCallback.OnResult(true, 47);
        service.iCallback.OnResult(false, 101);
    }

    @Test
    public void syncDoneReadsTodaysRecordsFromTheStore() {
        BluetoothLeService service = readBand();
        String today = CalendarUtils.getCalendar(0);
        UTESQLOperate.getInstance(page).sleepInfo.put(today, new SleepTimeInfo(1380, 420, 180, 300, 480));
        UTESQLOperate.getInstance(page).bloodPressureInfo.put(today,
                Arrays.asList(new BPVOneDayInfo(110, 70), new BPVOneDayInfo(130, 85)));
        finishSyncsAndTimeOut(service);
        assertEquals(1380, last().getIntValue("startSleep"));
        assertEquals(420, last().getIntValue("endSleep"));
        assertEquals(180, last().getIntValue("deep"));
        assertEquals(300, last().getIntValue("light"));
        assertEquals(480, last().getIntValue("totalSleep"));
        // 130 and 85 belong to the second of the two records stored for today, not the first.
        assertEquals(130, last().getIntValue("highPressure"));
        assertEquals(85, last().getIntValue("lowPressure"));

        service = readBand();
        finishSyncsAndTimeOut(service);
        // With an empty store the sleep total stays 0 and the missing blood pressure gives code
        // 2001.
        assertEquals(0, last().getIntValue("totalSleep"));
        assertEquals(2001, last().getIntValue("code"));
        assertEquals("获取血压失败", last().getString("message"));
    }

    @Test
    public void aDisconnectReportsDiscontentAndStopsLaterRates() {
        readBand();
        gattChange(BluetoothProfile.STATE_DISCONNECTED);
        assertTrue(last().getBooleanValue("discontent"));

        replies.clear();
        rate(72);
        // After the disconnect, a rate change gives no reply at all.
        assertTrue(replies.isEmpty());
    }
}
