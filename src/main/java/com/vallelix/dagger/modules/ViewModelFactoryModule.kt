/*
 * Gathers the settings screens' view models into a map keyed by their class and hands that map to
 * VallelixViewModelFactory. Each @IntoMap method adds one entry. Dagger merges them with entries
 * contributed elsewhere in the singleton component, such as TasksModule's, into one Map<Class,
 * Provider<ViewModel>>. The factory receives providers rather than instances, so a view model is
 * built only when its provider is called. Each call yields a new one, since none of these bindings
 * is scoped.
 */
package com.vallelix.dagger.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.vallelix.dagger.ViewModelKey
import com.vallelix.feature.quiz.QuizViewModel
import com.vallelix.feature.settings.eventreminders.defaulteventreminder.DefaultEventReminderSettingsViewModel
import com.vallelix.feature.settings.notification.NotificationSettingsViewModel
import com.vallelix.feature.settings.notification.diagnostics.NotificationsDiagnosticsViewModel
import com.vallelix.feature.settings.notification.group.GroupNotificationSettingsViewModel
import com.vallelix.feature.settings.privacy.PrivacySettingsViewModel
import com.vallelix.feature.settings.profile.ProfileSettingsViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.VallelixViewModelFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoMap
import javax.inject.Provider

/** The view-model factory of the screens that are handed one (instead of Hilt's), with the view models it makes. */
@Module
@InstallIn(SingletonComponent::class)
object ViewModelFactoryModule {

    /**
     * The only entry built with no dependencies: FragmentBridgeViewModel is constructed directly
     * rather than injected, so each call of its provider makes a new one.
     */
    @Provides
    @IntoMap
    @ViewModelKey(FragmentBridgeViewModel::class)
    fun provideFragmentBridgeViewModel(): ViewModel = FragmentBridgeViewModel()

    @Provides
    @IntoMap
    @ViewModelKey(GroupNotificationSettingsViewModel::class)
    fun provideGroupNotificationSettingsViewModel(viewModel: GroupNotificationSettingsViewModel): ViewModel = viewModel

    @Provides
    @IntoMap
    @ViewModelKey(PrivacySettingsViewModel::class)
    fun providePrivacySettingsViewModel(viewModel: PrivacySettingsViewModel): ViewModel = viewModel

    @Provides
    @IntoMap
    @ViewModelKey(DefaultEventReminderSettingsViewModel::class)
    fun provideDefaultEventReminderSettingsViewModel(viewModel: DefaultEventReminderSettingsViewModel): ViewModel = viewModel

    @Provides
    @IntoMap
    @ViewModelKey(ProfileSettingsViewModel::class)
    fun provideProfileSettingsViewModel(viewModel: ProfileSettingsViewModel): ViewModel = viewModel

    @Provides
    @IntoMap
    @ViewModelKey(NotificationSettingsViewModel::class)
    fun provideNotificationSettingsViewModel(viewModel: NotificationSettingsViewModel): ViewModel = viewModel

    @Provides
    @IntoMap
    @ViewModelKey(NotificationsDiagnosticsViewModel::class)
    fun provideNotificationsDiagnosticsViewModel(viewModel: NotificationsDiagnosticsViewModel): ViewModel = viewModel

    @Provides
    @IntoMap
    @ViewModelKey(QuizViewModel::class)
    fun provideQuizViewModel(viewModel: QuizViewModel): ViewModel = viewModel

    @Provides
    fun provideViewModelFactory(
        creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>,
    ): ViewModelProvider.Factory = VallelixViewModelFactory(creators)
}
