package com.vallelix.dagger.modules

import com.vallelix.storage.repository.device.DeviceRepository
import com.vallelix.storage.repository.device.DeviceRepositoryCo
import com.vallelix.usecase.ChangePrivacyLevelUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The use cases of the notification settings. */
@Module
@InstallIn(SingletonComponent::class)
object SettingsModule {

    @Provides
    fun provideChangePrivacyLevelUseCase(deviceRepository: DeviceRepository, deviceRepositoryCo: DeviceRepositoryCo) =
        ChangePrivacyLevelUseCase(deviceRepository, deviceRepositoryCo)
}
