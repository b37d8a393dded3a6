// Stand-in for the band maker's SDK, which no registry serves: its store of what the band has synced, by day
// ("yyyyMMdd"), which the band's side fills. One per process.
package com.yc.pedometer.sdk;

import android.content.Context;

import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTESQLOperate {
    private static UTESQLOperate instance;
    public final Map<String, SleepTimeInfo> sleepInfo = new HashMap<>();
    public final Map<String, List<BPVOneDayInfo>> bloodPressureInfo = new HashMap<>();

    public static synchronized UTESQLOperate getInstance(Context context) {
        if (instance == null) {
            instance = new UTESQLOperate();
        }
        return instance;
    }

    /** Null when nothing is stored for that day. */
    public SleepTimeInfo querySleepInfo(String day) {
        return sleepInfo.get(day);
    }

    /** Null when nothing is stored for that day. */
    public List<BPVOneDayInfo> queryBloodPressureOneDayInfo(String day) {
        return bloodPressureInfo.get(day);
    }
}
