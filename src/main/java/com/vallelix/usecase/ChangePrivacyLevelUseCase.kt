/*
 * Sets a new privacy level on the device: it reads the current device once, rebuilds it with the
 * new level, and saves it through the callback-based repository.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.storage.repository.device.DeviceRepository
import com.vallelix.storage.repository.device.DeviceRepositoryCo
import kotlinx.coroutines.flow.first
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ChangePrivacyLevelUseCase(private val deviceRepository: DeviceRepository, private val deviceRepositoryCo: DeviceRepositoryCo) {

    suspend fun execute(privacyLevel: DeviceResponse.PrivacyLevel) {
        val oldDevice = deviceRepositoryCo.getDeviceFlow().first()
        val updatedDevice = DeviceResponse(oldDevice.type, oldDevice.deviceId, oldDevice.notificationTypes, privacyLevel, oldDevice.whitelabelApp, "firebase", oldDevice.appVersion)

        // Suspends until a callback fires. Success returns normally, and the callback's error is
        // thrown from execute.
        suspendCoroutine<Unit> { continuation ->
            deviceRepository.updateDevice(updatedDevice, { continuation.resume(Unit) }, { continuation.resumeWithException(it) })
        }
    }
}
