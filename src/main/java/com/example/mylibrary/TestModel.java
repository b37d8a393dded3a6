/*
 * Bridges a Bluetooth LE wearable SDK to a uni-app JS page. JS calls scan, bind, unbind,
 * connection-state and data methods, and each result goes back as a JSON object through a
 * kept-alive JSCallback, so one callback can fire many times. Static fields (SDK handles, the
 * connection flag, the pending blood pressure flag, the last temperature) carry state from one
 * call to the next. Either bindDevice or getDeviceData's own lookup must find the BLE service
 * before data can flow. getDeviceData then chains device commands: a rate update starts a blood
 * pressure test, the pressure result starts a sleep sync and a new rate test, and several result
 * codes restart the rate test, so readings keep streaming while the device stays connected.
 */
package com.example.mylibrary;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.info.HeartRateHeadsetSportModeInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.info.TemperatureInfo;
import com.yc.pedometer.listener.TemperatureListener;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BloodPressureChangeListener;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.DeviceScanInterfacer;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.RateChangeListener;
import com.yc.pedometer.sdk.ServiceStatusCallback;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.CalendarUtils;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;

/**
 * Each public method is exposed to the JS side. uiThread = true has the framework run it on the UI
 * thread.
 */
public class TestModel extends UniModule {
    /**
     * The SDK handles are static, so every instance of this module shares them, and a call can
     * reuse a handle that an earlier call obtained.
     */
    private static BLEServiceOperate mBLEServiceOperate;
    private static BluetoothLeService mBluetoothLeService;
    private static WriteCommandToBLE mWriteCommand;
    private static UTESQLOperate mySQLOperate;
    private  static DataProcessing mDataProcessing;
    /**
     * The Handler is created with the module, so it posts to the Looper of the thread that built
     * it. It is used only for the timer that stops a scan.
     */
    private Handler mHandler = new Handler();
    private static boolean isBloodSync;
    private static boolean isSleepSync;
    /**
     * This flag is the gate for getDeviceData. It is set when a rate update starts a blood
     * pressure test, and it stays set until a pressure result, setisTestFz or bindDevice clears
     * it.
     */
    private static boolean isBloodPressureTesting;
    /**
     * The connection flag is set on result code 20 and cleared on codes 19 and 101 and by
     * unBinder. getDeviceData's listeners send nothing to JS while it is false.
     */
    private static boolean isDeviceConnection;
    private boolean isRun=false;
    /**
     * This holds the last body temperature from either temperature callback. It is static, so the
     * value survives from one getDeviceData call to the next, and 0 means no reading.
     */
    private static float temp;
    /**
     * These pressures belong to the instance. 0 means no reading yet, which makes the next rate
     * update start a new blood pressure test. bindDevice resets them to 0.
     */
    private  int lowPressure=0;
    private int highPressure=0;

/**
 * The flag is reported as it stands without asking the device, so the reply is always code 0, with
 * connection true or false.
 */
@UniJSMethod(uiThread = true)
public void getConnectionState(JSCallback callback)
{
    final JSONObject jsonObject=new JSONObject();
    jsonObject.put("code",0);
    jsonObject.put("message","获取成功");
    jsonObject.put("connection",isDeviceConnection);
    callback.invokeAndKeepAlive(jsonObject);
}

    /**
     * This sets a scan listener and starts a scan, and a timer ends it after 10000 ms. Each named
     * device found is sent to the same callback, followed by a final stop message.
     */
    @UniJSMethod(uiThread = true)
    public void scanDevice(JSCallback callback)
    {
        // A single object is reused for every scan result. Each found device overwrites
        // deviceName, deviceAdress and deviceRssi, so each invocation carries only the latest
        // device.
        final JSONObject jsonObject=new JSONObject();
        mBLEServiceOperate = BLEServiceOperate.getInstance(mWXSDKInstance.getContext());
        // Without BLE 4.0 support the method returns before any callback, so the JS side gets no
        // reply at all.
        if (!mBLEServiceOperate.isSupportBle4_0()) {
            return;
        }
        // With Bluetooth switched off the reply is code 2001 ("please turn on Bluetooth"), and no
        // listener is set and no scan starts.
        if (!mBLEServiceOperate.isBleEnabled()) {
            jsonObject.put("code",2001);
            jsonObject.put("message","请开启蓝牙");
            callback.invokeAndKeepAlive(jsonObject);
            return;
         }
        mBLEServiceOperate.setDeviceScanListener(new DeviceScanInterfacer() {
            @Override
            public void LeScanCallback(final BluetoothDevice bluetoothDevice, final int rssi, byte[] bytes) {
                // Results are moved onto the UI thread through the Activity. If the context is not
                // an Activity, results are dropped without any callback.
                if (mUniSDKInstance.getContext() instanceof Activity) {
                    ((Activity)mUniSDKInstance.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bluetoothDevice!=null)
                            {
                                // A device with an empty or null name is skipped silently, so only
                                // named devices reach JS.
                                if (TextUtils.isEmpty(bluetoothDevice.getName()))
                                {
                                    return;
                                }
                                    jsonObject.put("code",0);
                                    jsonObject.put("message","扫描到设备");
                                    jsonObject.put("deviceName",bluetoothDevice.getName());
                                    jsonObject.put("deviceAdress",bluetoothDevice.getAddress());
                                    jsonObject.put("deviceRssi",rssi);
                                    callback.invokeAndKeepAlive(jsonObject);
                            }else
                            {
                                // A null device is reported as code 1001 and does not end the
                                // scan.
                                jsonObject.put("code",1001);
                                jsonObject.put("message","扫描设备为空");
                                callback.invokeAndKeepAlive(jsonObject);
                            }
                        }
                    });
                }
            }
        });
        if (mBLEServiceOperate != null) {
            // 开始扫描，10秒后自动停止
            mBLEServiceOperate.startLeScan();
            // A new scan cancels the stop that an earlier scan posted, so it runs its full 10000 ms.
            mHandler.removeCallbacksAndMessages(null);
            // The timer passes the scan's own callback to stopScan. That callback therefore ends
            // with a code 0 "scan stopped" message, which has no deviceName key but may still hold
            // the last device's fields from the shared object.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopScan(callback);
                }
            },10000);
        } else {
            jsonObject.put("code",1004);
            jsonObject.put("message","请初始化设备");
            callback.invokeAndKeepAlive(jsonObject);
        }
        }

        /**
         * JS can call this directly, and scanDevice's timer also calls it. A manual call leaves
         * the scan's pending timer in place, so the scan callback later gets its own stop message
         * too.
         */
        @UniJSMethod(uiThread = true)
        public void stopScan(JSCallback callback)
        {
            JSONObject jsonObject=new JSONObject();
            if (mBLEServiceOperate != null) {
            // 停止扫描
            mBLEServiceOperate.stopLeScan();
            jsonObject.put("code",0);
            jsonObject.put("message","已停止扫描");
            callback.invokeAndKeepAlive(jsonObject);
           }else
            {
                jsonObject.put("code",1004);
                jsonObject.put("message","请初始化设备");
                callback.invokeAndKeepAlive(jsonObject);
            }
        }

        /**
         * The argument must carry the device address under "mDeviceAddress". The method resets the
         * blood pressure state, stops any scan, and registers result and status callbacks before
         * it connects. The connect outcome reaches JS later through those callbacks, not as the
         * method's return.
         */
        @UniJSMethod(uiThread = true)
        public void bindDevice(JSONObject jsonObject, final JSCallback callback)
        {
            // With these cleared, the first rate update after the bind starts a fresh blood
            // pressure test (lowPressure is 0). Any test left pending by an earlier session no
            // longer blocks getDeviceData.
            isBloodPressureTesting=false;
            lowPressure=0;
            highPressure=0;
            temp=0;
            // A saved address can be bound without scanning first.
            mBLEServiceOperate = BLEServiceOperate.getInstance(mWXSDKInstance.getContext());
            mBLEServiceOperate.stopLeScan();
            // The service may be null if the SDK has not bound it yet. No result callback is then
            // registered in this call, and the status callback below can still fill the field.
            mBluetoothLeService =mBLEServiceOperate.getBleService();
            // 设置设备操作回调监听
            if (mBluetoothLeService !=null) {
                mBluetoothLeService.setICallback(new ICallback() {

                    @Override
                    public void OnResult(boolean isSuccess, int code) {
                        JSONObject jsonObject=new JSONObject();
                        switch (code) {
                            // 设备连接断开
                           case 19:
                               Log.e("DISCONNECT_STATUS",code+"");
                               isDeviceConnection = false;
                               jsonObject.put("code",1);
                               jsonObject.put("message","绑定失败");
                               mBLEServiceOperate.connect("00:00:00:00:00:00");
                               callback.invokeAndKeepAlive(jsonObject);
                                break;
                            // 设备连接成功
                            case 20:
                               isDeviceConnection=true;
                                jsonObject.put("code",0);
                                jsonObject.put("message","绑定成功");
                                callback.invokeAndKeepAlive(jsonObject);
                                break;
                            // A timeout is reported as code 0 with discontent true and no message.
                            // JS has to check discontent, not code, to see the failure.
                            case 101:
                                // 蓝牙连接超时
                                isDeviceConnection=false;
                                mBLEServiceOperate.connect("00:00:00:00:00:00");
                                jsonObject.put("code",0);
                                jsonObject.put("discontent",true);
                                callback.invokeAndKeepAlive(jsonObject);
                                break;
                            default:
                                break;
                        }
                    }

                    // The bind step handles only connection results, so the data and
                    // device-feature callbacks do nothing.
                    @Override
                    public void OnDataResult(boolean isSuccess, int code, byte[] data) {

                    }

                    @Override
                    public void onCharacteristicWriteCallback(int i) {

                    }

                    @Override
                    public void onIbeaconWriteCallback(boolean b, int i, int i1, String s) {

                    }

                    @Override
                    public void onQueryDialModeCallback(boolean b, int i, int i1, int i2) {

                    }

                    @Override
                    public void onControlDialCallback(boolean b, int i, int i1) {

                    }

                    @Override
                    public void onSportsTimeCallback(boolean b, String s, int i, int i1) {

                    }

                    @Override
                    public void OnResultSportsModes(boolean b, int i, boolean b1, int i1, SportsModesInfo sportsModesInfo) {

                    }

                    @Override
                    public void OnResultHeartRateHeadset(boolean b, int i, int i1, int i2, HeartRateHeadsetSportModeInfo heartRateHeadsetSportModeInfo) {

                    }

                });
            }
            // Any status other than 39 is sent to JS as code 1002, "bind failed". Status 39 only
            // fetches the service handle if it is still missing and sends nothing.
            mBLEServiceOperate.setServiceStatusCallback(new ServiceStatusCallback() {

                @Override
                public void OnServiceStatuslt(int status) {
                    if (status == 39) {
                        if (mBluetoothLeService==null)
                        {
                            mBluetoothLeService = mBLEServiceOperate.getBleService();
                        }
                    }else
                    {
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("code",1002);
                        jsonObject.put("message","绑定失败");
                        callback.invokeAndKeepAlive(jsonObject);
                    }
                }
            });
            // The address is read from the argument object, which the inner callbacks shadow with
            // their own local objects of the same name.
            mBLEServiceOperate.connect(jsonObject.getString("mDeviceAddress"));
            // The write handle is fetched here for later commands. getDeviceData fetches it again,
            // so data requests do not depend on a bind having run.
            mWriteCommand=WriteCommandToBLE.getInstance(mUniSDKInstance.getContext());
        }

        /**
         * This unbinds the SDK service, then disconnects the device. The flag is cleared right
         * away, so getConnectionState reports false and getDeviceData's listeners stop calling
         * back before the device reports a disconnect.
         */
        @UniJSMethod(uiThread = true)
        public void unBinder(JSCallback callback)
        {
            JSONObject jsonObject=new JSONObject();
            // 解绑蓝牙服务
            if (mBLEServiceOperate != null) {
                mBLEServiceOperate.unBindService();
                // 执行断开设备连接操作
                mBLEServiceOperate.disConnect();
                isDeviceConnection=false;
                jsonObject.put("code",0);
                jsonObject.put("message","解绑成功");
                callback.invokeAndKeepAlive(jsonObject);
            } else {
                // Without a prior scan, bind or data call, no service handle exists and the reply
                // is code 1004, "please initialise the device".
                jsonObject.put("code",1004);
                jsonObject.put("message","请初始化设备");
                callback.invokeAndKeepAlive(jsonObject);
            }
        }

        /**
         * This only clears the pending blood pressure flag, so the next getDeviceData call
         * registers its listeners again. It sends no command to the device.
         */
        @UniJSMethod(uiThread = true)
        public void setisTestFz()
        {
            Log.e("血压停止测试","血压停止测试");
            if (isBloodPressureTesting)
            {
                isBloodPressureTesting=false;
            }

        }
    /**
     * This starts a rate test and registers rate, temperature, blood pressure and result listeners
     * that all write into one JSON object and all report through this callback. The listeners send
     * commands back to the device, so after one call the data keeps coming until the device
     * disconnects.
     */
    @UniJSMethod(uiThread = true)
    public void getDeviceData(final JSCallback callback)
    {
        // One object is shared by every listener below, so its keys pile up. For example, once a
        // temperature arrives, every later rate or pressure update also carries "temp", and the
        // sleep and pressure fields stay in place until they are overwritten.
        final JSONObject jsonObject=new JSONObject();
        Log.e("开始获取数据","开始获取数据"+isBloodPressureTesting+mUniSDKInstance.getContext());
        // While isBloodPressureTesting is true, a blood pressure test is pending and this call
        // registers nothing. It is cleared by a blood pressure result, by setisTestFz, or by
        // bindDevice.
        if (!isBloodPressureTesting) {
            if (mBluetoothLeService==null)
            {
                    // The service is looked up lazily, so this method can work without bindDevice
                    // if the SDK service is already bound.
                    if (mBLEServiceOperate==null)
                    {
                        mBLEServiceOperate = BLEServiceOperate.getInstance(mWXSDKInstance.getContext());

                    }
                        mBluetoothLeService =mBLEServiceOperate.getBleService();
                }
                if (mBluetoothLeService!=null) {
                    Log.e("心率","心率");
                    // Data can be requested before any bind has set mWriteCommand.
                    mWriteCommand=WriteCommandToBLE.getInstance(mUniSDKInstance.getContext());
                    mWriteCommand.sendRateTestCommand(2);
                    // The processing and database handles are fetched again on each call, and the
                    // listeners below use them.
                    mDataProcessing = DataProcessing.getInstance(mUniSDKInstance.getContext());
                    mySQLOperate = UTESQLOperate.getInstance(mUniSDKInstance.getContext());
                    mDataProcessing.setOnRateListener(new RateChangeListener() {
                        @Override
                        public void onRateChange(int rate, final int status) {
                            Log.e("status",status+"心率"+rate);
                            jsonObject.put("code",0);
                            jsonObject.put("message","获取心率成功");
                            jsonObject.put("heart",rate);
                            jsonObject.put("discontent",false);
                            // Sleep fields are read again from the local database on each rate
                            // update. With no record, all five are sent as 0, so the JS side
                            // always gets these keys.
                            SleepTimeInfo sleepInfo = mySQLOperate.querySleepInfo(CalendarUtils.getCalendar(0));
                            if (sleepInfo !=null)
                            {
                                jsonObject.put("code",0);
                                jsonObject.put("startSleep",sleepInfo.getBeginTime());
                                jsonObject.put("endSleep",sleepInfo.getEndTime());
                                jsonObject.put("deep",sleepInfo.getDeepTime());
                                jsonObject.put("light",sleepInfo.getLightTime());
                                jsonObject.put("totalSleep",sleepInfo.getSleepTotalTime());
                            }else
                            {

                                    jsonObject.put("code", 0);
                                    jsonObject.put("startSleep", 0);
                                    jsonObject.put("endSleep", 0);
                                    jsonObject.put("deep", 0);
                                    jsonObject.put("light", 0);
                                    jsonObject.put("totalSleep", 0);


                            }

                                // A lowPressure of 0 means no blood pressure reading yet. A rate
                                // update then starts a blood pressure test and sets
                                // isBloodPressureTesting. The update goes out with code 4001 in
                                // place of the code 0 set above.
                                if (lowPressure==0) {
                                    jsonObject.put("code",4001);
                                    jsonObject.put("message","血压检测中....");
                                    isBloodPressureTesting = true;
                                    mWriteCommand.sendBloodPressureTestCommand(1);

                                }else
                                {
                                    jsonObject.put("lowPressure",lowPressure);
                                    jsonObject.put("highPressure",highPressure);
                                }
                                // temp is static, so a reading from an earlier call is still
                                // included. 0 counts as no reading and the key is left out.
                                if (temp!=0)
                                {
                                    jsonObject.put("temp",temp);
                                }
                                // The temperature is queried only when no pressure test is pending
                                // and the object has never held "temp". Trace: the first update
                                // has lowPressure 0, sends 4001 and skips the query. After the
                                // pressure result, the next update adds the pressures, finds temp
                                // 0 with no key, and queries the temperature. From then on "temp"
                                // stays in the object, so this query is not sent again.
                                if (!isBloodPressureTesting)
                                {
                                    if (!jsonObject.containsKey("temp")) {
                                        mWriteCommand.queryCurrentTemperatureData();
                                    }
                                }
                                // While disconnected, the update is still written into the object
                                // but not sent. The next update that is sent carries those values.
                                if (isDeviceConnection) {
                                    callback.invokeAndKeepAlive(jsonObject);
                                }
                    }
                    });
                        // This listener is set on the service, not on the data processor.
                        // onTestResult updates temp and the object but never calls back, so its
                        // value reaches JS with the next rate or pressure update.
                        mBluetoothLeService.setTemperatureListener(new TemperatureListener() {
                            // 设备响应返回检测后，通过该监听返回体温测试结果
                            @Override
                            public void onTestResult(TemperatureInfo temperatureInfo) {
                                temp=temperatureInfo.getBodyTemperature();
                                jsonObject.put("code",0);
                                jsonObject.put("message","获取体温成功");
                                jsonObject.put("temp",temperatureInfo.getBodyTemperature());
                                Log.e("onTestResult","体温测试"+temperatureInfo.getBodyTemperature());
                            }
                            // 设备自动采集到的体温采集数据会通过接口返回
                            @Override
                            public void onSamplingResult(TemperatureInfo temperatureInfo) {
                                // A sampled value is stored the same way. The rate test is
                                // restarted when connected, and the next rate update carries the
                                // temperature to JS.
                                temp=temperatureInfo.getBodyTemperature();
                                Log.e("onTestResult","体温数据"+temperatureInfo.getBodyTemperature());
                                jsonObject.put("code",0);
                                jsonObject.put("message","获取体温成功");
                                jsonObject.put("temp",temperatureInfo.getBodyTemperature());
                                if (isDeviceConnection)
                                {
                                    mWriteCommand.sendRateTestCommand(2);
                                }
                            }
                        });
                        // The result is saved in the instance fields, so later rate updates attach
                        // these pressures and start no new test.
                        mDataProcessing.setOnBloodPressureListener(new BloodPressureChangeListener() {
                            @Override
                            public void onBloodPressureChange(int high, int low, int status) {
                                Log.e("onBloodPressureChange",status+"血压"+low+high);
                                lowPressure=low;
                                highPressure=high;
                                // No code or message is set here, so this update carries whatever
                                // the last writer left. After the rate update that started the
                                // test, that is code 4001 with the in-progress message.
                                jsonObject.put("lowPressure",low);
                                jsonObject.put("highPressure",high);
                                // Clearing isBloodPressureTesting lets later getDeviceData calls
                                // register listeners again. It also lets the code 91 branch
                                // restart the rate test.
                                isBloodPressureTesting=false;
                                Log.e("isDeviceConnection",""+isDeviceConnection);
                                if (isDeviceConnection) {
                                    mWriteCommand.syncAllSleepData();   // 同步睡眠数据
                                    mWriteCommand.sendRateTestCommand(2);
                                }
                                if (isDeviceConnection) {
                                    callback.invokeAndKeepAlive(jsonObject);
                                }
                            }
                        });
                        // This replaces the callback set in bindDevice. Code 20 only sets the
                        // connection flag here. Codes 19 and 101 report "discontent" on the shared
                        // object instead of a separate bind failure.
                        mBluetoothLeService.setICallback(new ICallback() {
                            @Override
                            public void OnResult(boolean isSuccess, int code) {
                                // The codes below come from the SDK. Their meaning is shown only
                                // by the log text in each case.
                                Log.e("OnResult",code+"");

                                switch (code) {

                                    case 20:
                                        isDeviceConnection=true;
                                        break;
                                    case 19:
                                        Log.e("OnResult","断开连接");
                                        isDeviceConnection = false;
                                        mBLEServiceOperate.connect("00:00:00:00:00:00");
                                        jsonObject.put("discontent",true);
                                        callback.invokeAndKeepAlive(jsonObject);
                                        break;
                                    case 101:
                                        Log.e("OnResult","蓝牙连接超时");
                                        isDeviceConnection = false;
                                        mBLEServiceOperate.connect("00:00:00:00:00:00");
                                        jsonObject.put("discontent",true);
                                        callback.invokeAndKeepAlive(jsonObject);
                                        break;
                                    // Codes 4 and 5 (logged as sleep syncing and sleep sync done)
                                    // set isSleepSync. Code 5 refreshes the sleep fields without a
                                    // callback, and the rate test it restarts sends them with the
                                    // next rate update.
                                    case 4:
                                        isSleepSync=true;
                                        Log.e("OnResult","睡眠同步中");
                                        break;
                                    case 5:
                                        isSleepSync=true;
                                        Log.e("OnResult","睡眠同步成功");
                                        SleepTimeInfo sleepTimeInfo = mySQLOperate.querySleepInfo(CalendarUtils.getCalendar(0));
                                        if (sleepTimeInfo!=null)
                                        {
                                            jsonObject.put("code",0);
                                            jsonObject.put("startSleep",sleepTimeInfo.getBeginTime());
                                            jsonObject.put("endSleep",sleepTimeInfo.getEndTime());
                                            jsonObject.put("deep",sleepTimeInfo.getDeepTime());
                                            jsonObject.put("light",sleepTimeInfo.getLightTime());
                                            jsonObject.put("totalSleep",sleepTimeInfo.getSleepTotalTime());
                                        }else
                                        {
                                            jsonObject.put("code",0);
                                            jsonObject.put("startSleep",0);
                                            jsonObject.put("endSleep",0);
                                            jsonObject.put("deep",0);
                                            jsonObject.put("light",0);
                                            jsonObject.put("totalSleep",0);
                                        }
                                        mWriteCommand.sendRateTestCommand(2);
                                        break;
                                    // Code 6 only restarts the rate test.
                                    case 6:
                                        mWriteCommand.sendRateTestCommand(2);
                                        break;
                                    // After a sleep sync timeout (per the log), the rate test is
                                    // restarted and isSleepSync is cleared.
                                    case 93:
                                        mWriteCommand.sendRateTestCommand(2);
                                        isSleepSync = false;
                                        Log.e("OnResult","睡眠同步超时");
                                        break;
                                    case 46:
                                        isBloodSync = true;
                                        Log.e("OnResult","血压同步中");
                                        break;
                                    // The loop overwrites high and low on each entry, so the
                                    // values sent are from the last entry. With entries 120/80,
                                    // 125/82 and 118/79, 118 and 79 are sent. An empty list gives
                                    // 0 and 0, still with code 0 and the success message. None of
                                    // these values are stored in lowPressure or highPressure.
                                    case 47:
                                        isBloodSync = true;
                                        Log.e("OnResult","血压同步成功");
                                        List<BPVOneDayInfo> bpvOneDayInfos = mySQLOperate.queryBloodPressureOneDayInfo(CalendarUtils.getCalendar(0));
                                        if (bpvOneDayInfos !=null)
                                        {

                                            int high=0;
                                            int low=0;
                                            for (int t=0;t<bpvOneDayInfos.size();t++)
                                            {
                                               high=bpvOneDayInfos.get(t).getHightBloodPressure();
                                               low=bpvOneDayInfos.get(t).getLowBloodPressure();
                                            }
                                            jsonObject.put("code",0);
                                            jsonObject.put("message","获取血压成功");
                                            jsonObject.put("lowPressure",low);
                                            jsonObject.put("highPressure",high);
                                        }else
                                        {
                                            // A null list gives code 2001 with zero pressures.
                                            // Neither branch calls back, so these fields go out
                                            // with the next update.
                                            jsonObject.put("code",2001);
                                            jsonObject.put("lowPressure",0);
                                            jsonObject.put("highPressure",0);
                                            jsonObject.put("message","获取血压失败");
                                        }
                                        mWriteCommand.sendRateTestCommand(2);
                                        break;
                                    // After a blood pressure sync timeout (per the log),
                                    // isBloodSync is cleared and the rate test is restarted.
                                    case 96:
                                       isBloodSync = false;
                                        mWriteCommand.sendRateTestCommand(2);
                                        Log.e("OnResult","血压同步超时");
                                        break;

                                    // When a rate test ends, it is restarted only if the device is
                                    // connected and no pressure test is pending. During a pressure
                                    // test the rate test stays stopped until the pressure result
                                    // restarts it.
                                    case 91:
                                        Log.e("OnResult","心率测试结束"+isBloodPressureTesting);
                                        if (isDeviceConnection)
                                        {
                                          if (!isBloodPressureTesting)
                                          {
                                              mWriteCommand.sendRateTestCommand(2);
                                          }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // The remaining callbacks only log the pending flag and context and
                            // send nothing to JS.
                            @Override
                            public void OnDataResult(boolean b, int i, byte[] bytes) {
                                Log.e("开始获取数据1","开始获取数据"+isBloodPressureTesting+mUniSDKInstance.getContext());

                            }

                            @Override
                            public void onCharacteristicWriteCallback(int i) {
                                Log.e("开始获取数据2","开始获取数据"+isBloodPressureTesting+mUniSDKInstance.getContext());

                            }

                            @Override
                            public void onIbeaconWriteCallback(boolean b, int i, final int isenable, final String UUID) {
                                Log.e("开始获取数据3","开始获取数据"+isBloodPressureTesting+mUniSDKInstance.getContext());
                            }

                            @Override
                            public void onQueryDialModeCallback(boolean b, int i, int i1, int i2) {
                                Log.e("开始获取数据4","开始获取数据"+isBloodPressureTesting+mUniSDKInstance.getContext());

                            }

                            @Override
                            public void onControlDialCallback(boolean b, int i, int i1) {
                                Log.e("开始获取数据5","开始获取数据"+isBloodPressureTesting+mUniSDKInstance.getContext());

                            }

                            @Override
                            public void onSportsTimeCallback(boolean b, String s, int i, int i1) {
                                Log.e("开始获取数据6","开始获取数据"+isBloodPressureTesting+mUniSDKInstance.getContext());

                            }

                            @Override
                            public void OnResultSportsModes(boolean b, int i, boolean b1, int i1, SportsModesInfo sportsModesInfo) {
                                Log.e("开始获取数据7","开始获取数据"+isBloodPressureTesting+mUniSDKInstance.getContext());

                            }

                            @Override
                            public void OnResultHeartRateHeadset(boolean b, int i, int i1, int i2, HeartRateHeadsetSportModeInfo heartRateHeadsetSportModeInfo) {
                                Log.e("开始获取数据8","开始获取数据"+isBloodPressureTesting+mUniSDKInstance.getContext());

                            }

                        });

                } else {
                    // With no service found, the reply is code 1004, "please initialise the
                    // device", and no listeners are registered.
                    jsonObject.put("code",1004);
                    jsonObject.put("message","请初始化设备");
                    callback.invokeAndKeepAlive(jsonObject);
                }


        }

        }
   
}
