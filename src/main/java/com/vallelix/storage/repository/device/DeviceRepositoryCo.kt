/*
 * Holds the device model in a StateFlow that starts as null. Collectors of getDeviceFlow wait for
 * the first saveDevice, then get the current device and each later one that is not equal to the
 * last.
 */
package com.vallelix.storage.repository.device

import com.vallelix.module.data.model.domain.DeviceModel
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/** This device as last read from or sent to the server, kept while the app runs. */
@Singleton
class DeviceRepositoryCo @Inject constructor() {

    private val device = MutableStateFlow<DeviceModel?>(null)

    fun saveDevice(deviceModel: DeviceModel) {
        device.value = deviceModel
    }

    /** The device, once it is known. */
    fun getDeviceFlow(): Flow<DeviceModel> = device.filterNotNull()
}
