/*
 * Declares an asynchronous device fetch and update, each reporting through a success or failure
 * listener, plus a synchronous lookup of the last registered device id. DeviceRepositoryImpl
 * stamps APP_VERSION onto every update payload.
 */
package com.vallelix.storage.repository.device;

import com.vallelix.module.data.model.api.response.DeviceResponse;

public interface DeviceRepository {
    String APP_VERSION = "9.1.2(665)";

    interface OnDeviceSuccessListener {
        void onSuccess(DeviceResponse deviceResponse);
    }

    interface OnFailureListener {
        void onFailure(Throwable throwable);
    }

    void getDevice(String deviceId, OnDeviceSuccessListener successListener, OnFailureListener errorListener);

    void updateDevice(DeviceResponse device, OnDeviceSuccessListener successListener, OnFailureListener errorListener);

    String getLastRegisteredDeviceId();
}
