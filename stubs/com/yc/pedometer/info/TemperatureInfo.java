// Stand-in for the band maker's SDK, which no registry serves: one body temperature reading.
package com.yc.pedometer.info;

public class TemperatureInfo {
    private final float bodyTemperature;

    public TemperatureInfo(float bodyTemperature) {
        this.bodyTemperature = bodyTemperature;
    }

    public float getBodyTemperature() {
        return bodyTemperature;
    }
}
