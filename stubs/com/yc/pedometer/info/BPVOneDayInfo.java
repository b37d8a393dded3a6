// Stand-in for the band maker's SDK, which no registry serves: one blood pressure record of a day.
package com.yc.pedometer.info;

public class BPVOneDayInfo {
    private final int hightBloodPressure;
    private final int lowBloodPressure;

    public BPVOneDayInfo(int hightBloodPressure, int lowBloodPressure) {
        this.hightBloodPressure = hightBloodPressure;
        this.lowBloodPressure = lowBloodPressure;
    }

    public int getHightBloodPressure() {
        return hightBloodPressure;
    }

    public int getLowBloodPressure() {
        return lowBloodPressure;
    }
}
