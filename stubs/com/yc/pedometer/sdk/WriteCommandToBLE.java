// Stand-in for the band maker's SDK, which no registry serves: sends commands to the band. The band's side
// receives each in commands, as the method's name and its argument. One per process.
package com.yc.pedometer.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WriteCommandToBLE {
    private static WriteCommandToBLE instance;
    public final List<String> commands = new ArrayList<>();

    public static synchronized WriteCommandToBLE getInstance(Context context) {
        if (instance == null) {
            instance = new WriteCommandToBLE();
        }
        return instance;
    }

    public void sendRateTestCommand(int mode) {
        commands.add("sendRateTestCommand " + mode);
    }

    public void sendBloodPressureTestCommand(int mode) {
        commands.add("sendBloodPressureTestCommand " + mode);
    }

    public void queryCurrentTemperatureData() {
        commands.add("queryCurrentTemperatureData");
    }

    public void syncAllSleepData() {
        commands.add("syncAllSleepData");
    }
}
