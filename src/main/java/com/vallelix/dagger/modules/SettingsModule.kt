/*
 * Builds the settings use cases from the device and group repositories, and creates the per-group
 * notifications API from the shared Retrofit instance. Every binding here is unscoped, so each
 * injection gets a fresh use case. ConfigureGroupNotificationsUseCase therefore shares the
 * singleton GroupRepository. Each device use case instead gets its own DeviceRepository, because
 * that binding is unscoped.
 */
package com.vallelix.dagger.modules

import com.vallelix.api.webservice.GroupService
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.device.DeviceRepository
import com.vallelix.storage.repository.group.GroupRepository
import com.vallelix.usecase.ConfigureGroupNotificationsUseCase
import com.vallelix.storage.repository.device.DeviceRepositoryCo
import com.vallelix.usecase.ChangePrivacyLevelUseCase
import com.vallelix.usecase.UpdateDeviceUseCase
import com.vallelix.usecase.model.DeviceToNotificationSettingMapper
import com.vallelix.util.BuildConfigWrapper
import com.vallelix.util.Logger
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit

/** The use cases of the notification settings and of the device's registration, and the API of the notifications per group. */
@Module
@InstallIn(SingletonComponent::class)
object SettingsModule {

    /**
     * Handed both the callback DeviceRepository and the coroutine DeviceRepositoryCo.
     */
    @Provides
    fun provideChangePrivacyLevelUseCase(deviceRepository: DeviceRepository, deviceRepositoryCo: DeviceRepositoryCo) =
        ChangePrivacyLevelUseCase(deviceRepository, deviceRepositoryCo)

    @Provides
    fun provideUpdateDeviceUseCase(deviceRepository: DeviceRepository, mapper: DeviceToNotificationSettingMapper, buildConfigWrapper: BuildConfigWrapper, logger: Logger) =
        UpdateDeviceUseCase(deviceRepository, mapper, buildConfigWrapper, logger)

    /**
     * Unscoped, so each injection calls Retrofit.create again and gets a new GroupService proxy.
     * Every proxy uses the same Retrofit instance's base URL, client and converters.
     */
    @Provides
    fun provideGroupService(retrofit: Retrofit): GroupService = retrofit.create(GroupService::class.java)

    @Provides
    fun provideConfigureGroupNotificationsUseCase(groupService: GroupService, groupRepository: GroupRepository, dbHandler: IDBHandler) =
        ConfigureGroupNotificationsUseCase(groupService, groupRepository, dbHandler)
}
