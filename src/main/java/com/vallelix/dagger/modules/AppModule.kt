/*
 * Binds the app-wide basics into Hilt's singleton component: the private SharedPreferences file,
 * the key store and storage helpers built on it, the server Environment, analytics, coroutine
 * dispatchers, the RxJava I/O scheduler and a few use cases. The preferences file is the hub. The
 * Environment and the Mixpanel token for AnalyticsWrapper are read from it once, when their
 * singletons are first built. A change to KEY_SERVER, KEY_EMITTER or KEY_MIXPANEL_TOKEN therefore
 * takes effect only in a new process. Unscoped providers build a new object on every injection.
 */
package com.vallelix.dagger.modules

import android.content.Context
import android.content.SharedPreferences
import com.vallelix.Environment
import com.vallelix.EnvironmentType
import com.vallelix.api.webservice.MessageService
import com.vallelix.api.webservice.TrackingService
import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.controller.recipient.RecipientsHelper
import com.vallelix.dagger.IoDispatcher
import com.vallelix.dagger.IoScheduler
import com.vallelix.dagger.MainDispatcher
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import com.vallelix.storage.DBHandler
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.TrackingRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.group.GroupRepository
import com.vallelix.ui.models.mappers.TrackingConsentMapper
import com.vallelix.usecase.AcceptConsentForTrackingUseCase
import com.vallelix.usecase.CheckUserConsentForTrackingUseCase
import com.vallelix.usecase.LoadTimelineUseCase
import com.vallelix.usecase.news.FetchAndStoreNewsUseCase
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.Analytics
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.MixpanelAnalyticsImpl
import com.vallelix.usecase.kvi.MixpanelContext
import com.vallelix.util.BuildConfigWrapper
import com.vallelix.util.DateUtil
import com.vallelix.util.KeyStoreUtil
import com.vallelix.util.SharedStorageUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.multibindings.ElementsIntoSet
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.noties.markwon.Markwon
import java.time.Clock
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import nl.vallelix.vallelix.R

@Module
@InstallIn(SingletonComponent::class)
class AppModule {

    /** The application, for classes that take a plain Context. */
    @Provides
    fun provideContext(@ApplicationContext applicationContext: Context): Context = applicationContext

    /**
     * One SharedPreferences instance for the file named PREFERENCES; KeyStoreUtil,
     * SharedStorageUtils, the analytics set and provideEnvironment all read this same one.
     */
    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext applicationContext: Context): SharedPreferences =
        applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Singleton, so every consumer of KeyStoreUtil shares one instance built on the same
     * preferences.
     */
    @Provides
    @Singleton
    fun provideKeyStoreUtil(@ApplicationContext applicationContext: Context, sharedPreferences: SharedPreferences) =
        KeyStoreUtil(applicationContext, sharedPreferences)

    /**
     * Singleton, and SingletonComponentEntryPoint hands this same instance to code outside
     * injection.
     */
    @Provides
    @Singleton
    fun provideSharedStorageUtils(sharedPreferences: SharedPreferences, keyStoreUtil: KeyStoreUtil) =
        SharedStorageUtils(sharedPreferences, keyStoreUtil)

    /**
     * Clock.systemDefaultZone() fixes the zone at call time; since the provider is unscoped, each
     * injection gets a new clock with the zone current at that moment.
     */
    @Provides
    fun provideClock(): Clock = Clock.systemDefaultZone()

    /**
     * Binds the IDBHandler interface to DBHandler, so every IDBHandler consumer gets whatever Hilt
     * provides for DBHandler; this binding adds no scope of its own.
     */
    @Provides
    fun provideDBHandler(dbHandler: DBHandler): IDBHandler = dbHandler

    /**
     * Unscoped, like the mapper below: a new StringProvider per injection, always on the
     * application context.
     */
    @Provides
    fun provideStringProvider(@ApplicationContext applicationContext: Context) = StringProvider(applicationContext)

    @Provides
    fun provideTrackingConsentMapper(@ApplicationContext applicationContext: Context) = TrackingConsentMapper(applicationContext)

    /**
     * The analytics providers the app reports to: Mixpanel, under the project token of the setting [KEY_MIXPANEL_TOKEN],
     * by default the app's `mixpanel_token` resource.
     */
    @Provides
    @ElementsIntoSet
    fun provideAnalyticsProviders(
        @ApplicationContext applicationContext: Context,
        sharedPreferences: SharedPreferences,
        environment: Environment,
        sharedStorageUtils: SharedStorageUtils,
    ): Set<Analytics> {
        // Only a missing preference falls back to the resource, and the value is read each time
        // this set is built.
        val token = sharedPreferences.getString(KEY_MIXPANEL_TOKEN, null) ?: applicationContext.getString(R.string.mixpanel_token)
        // @ElementsIntoSet adds each element of the returned set to the multibound Set<Analytics>,
        // so other modules can contribute providers beside Mixpanel.
        return setOf(MixpanelAnalyticsImpl(environment, MixpanelContext(token), applicationContext, sharedStorageUtils))
    }

    @Provides
    @Singleton
    fun provideAnalyticsWrapper(providers: Set<@JvmSuppressWildcards Analytics>) = AnalyticsWrapper(providers)

    @Provides
    fun provideBuildConfigWrapper() = BuildConfigWrapper()

    @Provides
    @IoDispatcher
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @MainDispatcher
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    /**
     * The RxJava counterpart of the I/O dispatcher; the UI and computation schedulers are bound in
     * MoreMenuModule.
     */
    @Provides
    @IoScheduler
    fun provideIoScheduler(): Scheduler = Schedulers.io()

    /** One per app: the sign-out and navigation paths clear the recipient groups it caches. */
    @Provides
    @Singleton
    fun provideRecipientsHelper(groupsRepository: GroupRepository, dbHandler: IDBHandler) =
        RecipientsHelper(groupsRepository, dbHandler)

    /**
     * One Markwon renderer for the whole app, built on the application context.
     */
    @Provides
    @Singleton
    fun provideMarkDownRenderer(@ApplicationContext applicationContext: Context): Markwon = Markwon.create(applicationContext)

    /**
     * The server comes from the setting [KEY_SERVER] (a base URL such as `http://localhost:8089/`), by default the
     * app's `environment_server` resource; the auth, API and emitter bases lie below it.
     */
    @Provides
    @Singleton
    fun provideDateUtil(@ApplicationContext applicationContext: Context) = DateUtil(applicationContext)

    /**
     * This and the use cases below are unscoped: each injection builds a new one from its
     * dependencies.
     */
    @Provides
    fun provideFetchAndStoreNewsUseCase(messageService: MessageService, dbHandler: IDBHandler) =
        FetchAndStoreNewsUseCase(messageService, dbHandler)

    @Provides
    fun provideLoadTimelineUseCase(service: VallelixServiceCo, dbHandler: IDBHandler, dateUtil: DateUtil) =
        LoadTimelineUseCase(service, dbHandler, dateUtil)

    @Provides
    fun provideCheckUserConsentForTrackingUseCase(userRepository: UserRepository, featureToggleRepositoryCo: FeatureToggleRepositoryCo) =
        CheckUserConsentForTrackingUseCase(userRepository, featureToggleRepositoryCo)

    @Provides
    fun provideAcceptConsentForTrackingUseCase(trackingService: TrackingService, trackingRepository: TrackingRepository, dbHandler: IDBHandler) =
        AcceptConsentForTrackingUseCase(trackingService, trackingRepository, dbHandler)

    /**
     * Singleton, so the URLs are computed once per process and every Retrofit built in
     * NetworkModule uses the same bases.
     */
    @Provides
    @Singleton
    fun provideEnvironment(@ApplicationContext applicationContext: Context, sharedPreferences: SharedPreferences): Environment {
        // Only a missing preference falls back to the resource. The value is appended to directly,
        // so it must end in "/": a server S/ gives S/auth/ and S/api/, and Retrofit requires that
        // trailing slash.
        val server = sharedPreferences.getString(KEY_SERVER, null) ?: applicationContext.getString(R.string.environment_server)
        // Unless KEY_EMITTER is set, the emitter URL is the server with its first "http" turned
        // into "ws", plus "emitter": an https server gives a wss URL and an http server a ws one.
        // The name and type are always local.
        return Environment(
            name = "local",
            authBaseUrl = server + "auth/",
            apiBaseUrl = server + "api/",
            emitterUrl = sharedPreferences.getString(KEY_EMITTER, null) ?: (server.replaceFirst("http", "ws") + "emitter"),
            type = EnvironmentType.LOCAL,
        )
    }

    companion object {
        /**
         * Name of the preferences file that every preference-backed provider here reads.
         */
        const val PREFERENCES = "vallelix"
        /**
         * Preference holding the server's base URL, read by provideEnvironment.
         */
        const val KEY_SERVER = "environment_server"

        /** The emitter websocket's URL, when it is not the server's `emitter` path. */
        const val KEY_EMITTER = "environment_emitter"

        /** The token of the Mixpanel project usage data is reported to. */
        const val KEY_MIXPANEL_TOKEN = "mixpanel_token"
    }
}
