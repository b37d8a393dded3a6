// Stand-in for the band maker's SDK, which no registry serves: hears the band's heart rate.
package com.yc.pedometer.sdk;

public interface RateChangeListener {
    void onRateChange(int rate, int status);
}
