// Stand-in for the band maker's SDK, which no registry serves: the SDK's service for one band. The band's side
// calls the listeners kept here.
package com.yc.pedometer.sdk;

import com.yc.pedometer.listener.TemperatureListener;

public class BluetoothLeService {
    public ICallback iCallback;
    public TemperatureListener temperatureListener;

    public void setICallback(ICallback callback) {
        iCallback = callback;
    }

    public void setTemperatureListener(TemperatureListener listener) {
        temperatureListener = listener;
    }
}
