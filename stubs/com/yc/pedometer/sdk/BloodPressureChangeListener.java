// Stand-in for the band maker's SDK, which no registry serves: hears the band's blood pressure.
package com.yc.pedometer.sdk;

public interface BloodPressureChangeListener {
    void onBloodPressureChange(int high, int low, int status);
}
