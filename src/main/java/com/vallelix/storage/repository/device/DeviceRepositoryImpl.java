/*
 * Reads and updates the device's notification settings on the remote service, and mirrors each
 * result into local storage through deviceRepositoryCo and sharedStorageUtils. A successful update
 * records the device id and the number of enabled notification types. A later fetch compares its
 * own enabled count with that saved number and reports any mismatch through the logger. Failures
 * go to the error listener and are also reported, unless they are connectivity-type ApiErrors.
 */
package com.vallelix.storage.repository.device;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.module.data.model.api.response.DeviceResponse;
import com.vallelix.module.data.model.api.response.FeedbackResponse;
import com.vallelix.module.data.model.api.response.NotificationTypeResponse;
import com.vallelix.module.data.model.domain.DeviceModel;
import com.vallelix.module.data.model.error.ApiError;
import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceRepositoryImpl implements DeviceRepository {

    private final VallelixService service;
    private final SharedStorageUtils sharedStorageUtils;
    private final DeviceRepositoryCo deviceRepositoryCo;
    private final Logger logger;

    public DeviceRepositoryImpl(VallelixService service, SharedStorageUtils sharedStorageUtils, DeviceRepositoryCo deviceRepositoryCo, Logger logger) {
        this.service = service;
        this.sharedStorageUtils = sharedStorageUtils;
        this.deviceRepositoryCo = deviceRepositoryCo;
        this.logger = logger;
    }

    @Override
    public void getDevice(String deviceEid, OnDeviceSuccessListener successListener, OnFailureListener errorListener) {
        Call<DeviceResponse> call = service.getDevice(deviceEid);
        call.enqueue(new Callback<DeviceResponse>() {
            @Override
            public void onResponse(Call<DeviceResponse> call, Response<DeviceResponse> response) {
                // With no body, nothing is compared or saved, and successListener still runs with
                // a null device.
                DeviceResponse device = response.body();
                if (device != null) {
                    reportSettingsCountDiscrepancies(device);

                    deviceRepositoryCo.saveDevice(DeviceModel.Companion.fromLegacy(device));
                }
                successListener.onSuccess(device);
            }

            @Override
            public void onFailure(Call<DeviceResponse> call, Throwable t) {
                errorListener.onFailure(t);
                if (!isAcceptableError(t)) {
                    logger.report("Error fetching device", t);
                }
            }
        });
    }

    @Override
    public void updateDevice(DeviceResponse device, OnDeviceSuccessListener successListener, OnFailureListener errorListener) {
        // All later steps use this rebuilt copy, not the caller's object, so both the stored
        // device and the one handed to successListener carry APP_VERSION.
        final DeviceResponse devicePayload = getDeviceWithUpdatedAppVersion(device);

        Call<FeedbackResponse> call = service.updateDevice(devicePayload);
        call.enqueue(new Callback<FeedbackResponse>() {
            @Override
            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                // Runs for any HTTP response, whatever its status, so the saved count and id
                // reflect the payload that was sent.
                storeLastEnabledSettingsCount(devicePayload);
                storeLastDeviceId(devicePayload.getDeviceId());

                deviceRepositoryCo.saveDevice(DeviceModel.Companion.fromLegacy(devicePayload));
                successListener.onSuccess(devicePayload);
            }

            @Override
            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                if (!isAcceptableError(t)) {
                    logger.report("Error updating device", t);
                }
                errorListener.onFailure(t);
            }
        });
    }

    /**
     * Rebuilds the device through copy, passing every field back unchanged except the last
     * argument, which becomes APP_VERSION.
     */
    private static DeviceResponse getDeviceWithUpdatedAppVersion(DeviceResponse device) {
        return device.copy(
            device.getType(),
            device.getDeviceId(),
            device.getNotificationTypes(),
            device.getPrivacyLevel(),
            device.getWhitelabelApp(),
            device.getNotificationProvider(),
            APP_VERSION
        );
    }

    @Override
    public String getLastRegisteredDeviceId() {
        return sharedStorageUtils.getLastRegisteredDeviceId();
    }

    private void storeLastDeviceId(String lastRegisteredDeviceId) {
        sharedStorageUtils.storeLastRegisteredDeviceId(lastRegisteredDeviceId);
    }

    /**
     * Connectivity-type failures count as acceptable and go unreported. Only an ApiError with code
     * NO_CONNECTION, SOCKET_TIMEOUT or SERVER_DOWN returns true; any other throwable, ApiError or
     * not, returns false.
     */
    private boolean isAcceptableError(Throwable t) {
        if (t instanceof ApiError) {
            ApiError apiError = (ApiError) t;
            switch (apiError.getCode()) {
                case NO_CONNECTION:
                case SOCKET_TIMEOUT:
                case SERVER_DOWN:
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    private void storeLastEnabledSettingsCount(DeviceResponse device) {
        sharedStorageUtils.storeLastEnabledSettingsCount(getEnabledSettingsCount(device));
    }

    /**
     * Compares the fetched device's enabled count with the count saved by the last successful
     * update. For example, saved 3 and fetched 2 is reported, while a saved -1 (nothing stored
     * yet) never is.
     */
    private void reportSettingsCountDiscrepancies(DeviceResponse device) {
        int savedEnabledCount = sharedStorageUtils.getLastEnabledSettingsCount();
        int enabledCount = getEnabledSettingsCount(device);
        if (enabledCount != savedEnabledCount && savedEnabledCount != -1) { // -1 means no count was saved yet
            logger.report("Device notifications settings: " + "fetched " + enabledCount + " enabled ones, but previously saved " + savedEnabledCount);
        }
    }

    /**
     * Counts entries whose value is true; a null value counts as disabled, so {A: true, B: false,
     * C: null} gives 1.
     */
    private int getEnabledSettingsCount(DeviceResponse device) {
        int enabledSettings = 0;
        for (Map.Entry<NotificationTypeResponse, Boolean> entry : device.getNotificationTypes().entrySet()) {
            if (entry.getValue() != null && entry.getValue()) {
                enabledSettings++;
            }
        }
        return enabledSettings;
    }
}
