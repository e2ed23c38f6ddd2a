/*
 * Registers a device record under a given ID. updateDeviceId fetches the stored device. An
 * existing android device is copied with the new ID and the push provider set to firebase. A
 * missing or non-android device, or a not-found error, is replaced by a default device carrying
 * default notification settings. Either result goes to the repository's update, whose outcome
 * reaches the caller's Listener. Any other fetch error is reported to the logger and passed to
 * onFailure, with no update made.
 */
package com.vallelix.usecase;

import com.vallelix.module.data.model.api.response.DeviceResponse;
import com.vallelix.module.data.model.error.ApiError;
import com.vallelix.storage.repository.device.DeviceRepository;
import com.vallelix.usecase.model.DeviceToNotificationSettingMapper;
import com.vallelix.usecase.model.notification.NotificationSettings;
import com.vallelix.util.BuildConfigWrapper;
import com.vallelix.util.Logger;

import java.util.HashMap;

public class UpdateDeviceUseCase {
    private final DeviceRepository repository;
    private final DeviceToNotificationSettingMapper mapper;
    private final BuildConfigWrapper buildConfig;
    private final Logger logger;

    public UpdateDeviceUseCase(DeviceRepository repository,
                               DeviceToNotificationSettingMapper mapper,
                               BuildConfigWrapper buildConfig,
                               Logger logger) {
        this.repository = repository;
        this.mapper = mapper;
        this.buildConfig = buildConfig;
        this.logger = logger;
    }

    public void updateDeviceId(String deviceId, Listener listener) {
        repository.getDevice(deviceId, deviceResponse -> {
            DeviceResponse myDevice;
            // A null response and a type other than "android" both fall back to defaults, so
            // another platform's record is never copied.
            if (deviceResponse == null || !"android".equals(deviceResponse.getType())) {
                myDevice = getDefaultDevice(deviceId);
            } else {
                myDevice = cloneDeviceWithId(deviceResponse, deviceId);
            }
            updateDevice(myDevice, listener);
        }, throwable -> {
            // Only a NOT_FOUND ApiError counts as having no device yet; any other error, including
            // throwables that are not ApiError, ends the call here.
            if (throwable instanceof ApiError && ((ApiError) throwable).getCode() == ApiError.Code.NOT_FOUND) {
                updateDevice(getDefaultDevice(deviceId), listener);
            } else {
                logger.report("Unrecoverable error fetching device", throwable);
                listener.onFailure(throwable);
            }
        });
    }

    public String getLastRegisteredDeviceId() {
        return repository.getLastRegisteredDeviceId();
    }

    private void updateDevice(DeviceResponse device, Listener listener) {
        // The repository calls the listener directly; this class adds no handling around the
        // update.
        repository.updateDevice(device, listener::onSuccess, listener::onFailure);
    }

    private DeviceResponse getDefaultDevice(String deviceId) {
        // An empty white label ID is sent as null rather than as an empty string.
        String whiteLabel = buildConfig.getWhiteLabelAppId().isEmpty() ? null : buildConfig.getWhiteLabelAppId();
        DeviceResponse myDevice = new DeviceResponse(
                "android",
                deviceId,
                new HashMap<>(),
                DeviceResponse.PrivacyLevel.HIGH,
                whiteLabel,
                "firebase",
                "9.1.2(665)"
        );
        NotificationSettings settings = NotificationSettings.getDefaultSettings();
        // The device returned by the mapper, not myDevice, is what gets sent, with the default
        // settings applied to it.
        return mapper.toDevice(settings, myDevice);
    }

    private DeviceResponse cloneDeviceWithId(DeviceResponse deviceResponse, String deviceId) {
        // Keeps type, notification types, privacy level, white label and app version from the
        // stored record, and replaces only the ID and the push provider.
        return new DeviceResponse(
                deviceResponse.getType(),
                deviceId,
                deviceResponse.getNotificationTypes(),
                deviceResponse.getPrivacyLevel(),
                deviceResponse.getWhitelabelApp(),
                "firebase",
                deviceResponse.getAppVersion()
        );
    }

    /**
     * onFailure receives either a fetch error other than not-found or an error from the update;
     * onSuccess receives the device from the repository's update.
     */
    public interface Listener {
        void onSuccess(DeviceResponse device);

        void onFailure(Throwable throwable);
    }
}
