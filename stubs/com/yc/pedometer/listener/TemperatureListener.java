// Stand-in for the band maker's SDK, which no registry serves: hears the band's body temperature.
package com.yc.pedometer.listener;

import com.yc.pedometer.info.TemperatureInfo;

public interface TemperatureListener {
    /** The result of a test that the phone asked for. */
    void onTestResult(TemperatureInfo info);

    /** A sample that the band took by itself. */
    void onSamplingResult(TemperatureInfo info);
}
