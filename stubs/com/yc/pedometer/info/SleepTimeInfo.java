// Stand-in for the band maker's SDK, which no registry serves: one night's sleep, times in minutes.
package com.yc.pedometer.info;

public class SleepTimeInfo {
    private final int beginTime;
    private final int endTime;
    private final int deepTime;
    private final int lightTime;
    private final int sleepTotalTime;

    public SleepTimeInfo(int beginTime, int endTime, int deepTime, int lightTime, int sleepTotalTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.deepTime = deepTime;
        this.lightTime = lightTime;
        this.sleepTotalTime = sleepTotalTime;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public int getSleepTotalTime() {
        return sleepTotalTime;
    }
}
