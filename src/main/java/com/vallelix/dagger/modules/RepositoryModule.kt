/*
 * Binds each repository interface the app injects to its concrete implementation, in the
 * application-wide component, so the bindings live as long as the app. Every method only calls a
 * constructor with the dependencies Hilt resolves for its parameters, and nothing here holds
 * state. Methods marked @Singleton give every injection point one shared instance. The others
 * build a fresh object for each request. Because the module is a class rather than an object, Hilt
 * creates an instance of it to call these methods.
 */
package com.vallelix.dagger.modules

import android.content.SharedPreferences
import com.vallelix.api.webservice.AuthService
import com.vallelix.api.webservice.VallelixService
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.FeatureAnnouncementRepository
import com.vallelix.storage.repository.alert.AlertListEmbedProvider
import com.vallelix.storage.repository.alert.AlertRepository
import com.vallelix.storage.repository.alert.AlertRepositoryImpl
import com.vallelix.storage.repository.auth.AuthRepository
import com.vallelix.storage.repository.device.DeviceRepository
import com.vallelix.storage.repository.device.DeviceRepositoryCo
import com.vallelix.storage.repository.device.DeviceRepositoryImpl
import com.vallelix.storage.repository.event.EventRepositoryImpl
import com.vallelix.storage.repository.event.EventsRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.group.GroupRepository
import com.vallelix.storage.repository.group.GroupRepositoryImpl
import com.vallelix.storage.repository.message.MessageDetailEmbedProvider
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.storage.repository.message.MessageRepositoryImpl
import com.vallelix.storage.repository.network.NetworkRepository
import com.vallelix.storage.repository.network.NetworkRepositoryImpl
import com.vallelix.storage.repository.user.UserRepository
import com.vallelix.util.BuildConfigWrapper
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The callback (Retrofit) repositories, behind their interfaces.
 */
@Module
@InstallIn(SingletonComponent::class)
class RepositoryModule {

    /**
     * Singleton, so the whole app shares one NetworkRepositoryImpl. It is handed both
     * FeatureToggleRepository and FeatureToggleRepositoryCo. The arguments are passed by position,
     * so their order must follow its constructor.
     */
    @Provides
    @Singleton
    fun provideNetworkRepository(
        service: VallelixService,
        dbHandler: IDBHandler,
        preferences: SharedPreferences,
        featureAnnouncementRepository: FeatureAnnouncementRepository,
        featureToggleRepository: FeatureToggleRepository,
        featureToggleRepositoryCo: FeatureToggleRepositoryCo,
        sharedStorageUtils: SharedStorageUtils,
    ): NetworkRepository = NetworkRepositoryImpl(
        service,
        dbHandler,
        preferences,
        featureAnnouncementRepository,
        featureToggleRepository,
        featureToggleRepositoryCo,
        sharedStorageUtils,
    )

    /**
     * The embed provider comes from provideMessageDetailEmbedProvider below, which is unscoped.
     * Even so, this singleton repository keeps the one instance it was built with for the app's
     * lifetime.
     */
    @Provides
    @Singleton
    fun provideMessageRepository(
        service: VallelixService,
        dbHandler: IDBHandler,
        embedProvider: MessageDetailEmbedProvider,
    ): MessageRepository = MessageRepositoryImpl(service, dbHandler, embedProvider)

    /**
     * AuthRepository is a concrete class bound under its own type, with no interface. It is built
     * on AuthService rather than VallelixService.
     */
    @Provides
    @Singleton
    fun provideAuthRepository(
        service: AuthService,
        sharedStorageUtils: SharedStorageUtils,
        buildConfigWrapper: BuildConfigWrapper,
    ): AuthRepository = AuthRepository(service, sharedStorageUtils, buildConfigWrapper)

    /** The recipient groups come straight from the API; a group's details from the local store. */
    @Provides
    @Singleton
    fun provideGroupRepository(service: VallelixService, dbHandler: IDBHandler): GroupRepository =
        GroupRepositoryImpl(service, dbHandler)

    /**
     * Unlike the message and group repositories, this one gets no IDBHandler, only the service and
     * its embed provider.
     */
    @Provides
    @Singleton
    fun provideAlertRepository(service: VallelixService, embedProvider: AlertListEmbedProvider): AlertRepository =
        AlertRepositoryImpl(service, embedProvider)

    @Provides
    fun provideEventsRepository(service: VallelixService, dbHandler: IDBHandler): EventsRepository =
        EventRepositoryImpl(service, dbHandler)

    @Provides
    @Singleton
    fun provideUserRepository(service: VallelixService, dbHandler: IDBHandler): UserRepository =
        UserRepository(service, dbHandler)

    /**
     * Also unscoped, so each injection gets a new DeviceRepositoryImpl. It receives the coroutine
     * DeviceRepositoryCo as a collaborator next to the service.
     */
    @Provides
    fun provideDeviceRepository(
        service: VallelixService,
        sharedStorageUtils: SharedStorageUtils,
        deviceRepositoryCo: DeviceRepositoryCo,
        logger: Logger,
    ): DeviceRepository = DeviceRepositoryImpl(service, sharedStorageUtils, deviceRepositoryCo, logger)

    /** Stateless: it only fills query maps. */
    @Provides
    fun provideMessageDetailEmbedProvider(): MessageDetailEmbedProvider = MessageDetailEmbedProvider()
}
