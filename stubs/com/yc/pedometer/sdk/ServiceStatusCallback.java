// Stand-in for the band maker's SDK, which no registry serves: hears the SDK's service status; 39 when it is bound.
package com.yc.pedometer.sdk;

public interface ServiceStatusCallback {
    void OnServiceStatuslt(int status);
}
