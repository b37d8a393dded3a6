// Stand-in for the band maker's SDK, which no registry serves: hears the results of the band's operations.
package com.yc.pedometer.sdk;

import com.yc.pedometer.info.HeartRateHeadsetSportModeInfo;
import com.yc.pedometer.info.SportsModesInfo;

public interface ICallback {
    void OnResult(boolean isSuccess, int code);

    void OnDataResult(boolean isSuccess, int code, byte[] data);

    void onCharacteristicWriteCallback(int status);

    void onIbeaconWriteCallback(boolean isSuccess, int type, int isEnable, String uuid);

    void onQueryDialModeCallback(boolean isSuccess, int screenWidth, int screenHeight, int screenCount);

    void onControlDialCallback(boolean isSuccess, int dialType, int status);

    void onSportsTimeCallback(boolean isSuccess, String calendar, int sportsTime, int status);

    void OnResultSportsModes(boolean isSuccess, int status, boolean isOpen, int mode, SportsModesInfo info);

    void OnResultHeartRateHeadset(boolean isSuccess, int status, int heartRate, int mode, HeartRateHeadsetSportModeInfo info);
}
