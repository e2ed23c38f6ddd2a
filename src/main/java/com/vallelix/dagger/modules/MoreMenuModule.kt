/*
 * Binds the menu, roles and settings services on the shared API Retrofit, the more menu's mappers,
 * FontAwesome, default event reminder loading, and the RxJava UI and computation schedulers. All
 * providers are unscoped.
 */
package com.vallelix.dagger.modules

import android.content.Context
import com.vallelix.api.webservice.MenuService
import com.vallelix.api.webservice.RolesService
import com.vallelix.api.webservice.SettingsService
import com.vallelix.storage.repository.DefaultEventRemindersRepository
import com.vallelix.usecase.LoadDefaultEventReminderSettingsUseCase
import com.vallelix.dagger.ComputationScheduler
import com.vallelix.dagger.UiScheduler
import com.vallelix.ui.models.mappers.MoreMenuUiMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.util.FontAwesome
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Retrofit

/** The more menu's and the settings' services (and the network's roles, which integrations are given), use cases and mappers, and the RxJava UI and computation schedulers. */
@Module
@InstallIn(SingletonComponent::class)
object MoreMenuModule {

    /**
     * Each service provider here calls retrofit.create, giving a new proxy per injection over the
     * same Retrofit and client.
     */
    @Provides
    fun provideMenuService(retrofit: Retrofit): MenuService = retrofit.create(MenuService::class.java)

    @Provides
    fun provideRolesService(retrofit: Retrofit): RolesService = retrofit.create(RolesService::class.java)

    @Provides
    fun provideSettingsService(retrofit: Retrofit): SettingsService = retrofit.create(SettingsService::class.java)

    /**
     * Gets its SettingsService from provideSettingsService above, a fresh proxy each time.
     */
    @Provides
    fun provideLoadDefaultEventReminderSettingsUseCase(repository: DefaultEventRemindersRepository, settingsService: SettingsService) =
        LoadDefaultEventReminderSettingsUseCase(repository, settingsService)

    @Provides
    fun provideMoreMenuUiMappers(stringProvider: StringProvider) = MoreMenuUiMappers(stringProvider)

    /**
     * A new FontAwesome for each injection, on the application context.
     */
    @Provides
    fun provideFontAwesome(@ApplicationContext context: Context) = FontAwesome(context)

    /**
     * AndroidSchedulers.mainThread() delivers work on the Android main looper.
     */
    @Provides
    @UiScheduler
    fun provideUiScheduler(): Scheduler = AndroidSchedulers.mainThread()

    /**
     * Schedulers.computation() is a fixed pool sized to the CPU count, meant for CPU-bound work
     * and not for blocking I/O.
     */
    @Provides
    @ComputationScheduler
    fun provideComputationScheduler(): Scheduler = Schedulers.computation()
}
