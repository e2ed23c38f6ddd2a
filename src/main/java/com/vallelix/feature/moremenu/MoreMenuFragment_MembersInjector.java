/*
 * Fills the dependency fields of a MoreMenuFragment that already exists, rather than building one.
 * Thirteen providers are stored at construction. injectMembers asks each for one value and hands
 * it to a matching static inject method, which assigns it straight to the fragment's field.
 * Because these assignments reach the fields directly, the fields on MoreMenuFragment must stay
 * visible within this package, and renaming or privatizing one breaks this class. The static
 * inject methods can also be called one at a time to set a single field.
 */
package com.vallelix.feature.moremenu;

import com.vallelix.Environment;
import com.vallelix.dagger.IoDispatcher;
import com.vallelix.feature.journeys.menu.ListenForJourneyUpdatesUseCase;
import com.vallelix.feature.main.delegates.DebugFragmentHandlerDelegate;
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository;
import com.vallelix.service.NavigationService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.usecase.ListenForTaskUpdatesUseCase;
import com.vallelix.usecase.SubmitStatusUseCase;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.FontAwesome;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MoreMenuFragment_MembersInjector implements MembersInjector<MoreMenuFragment> {
  /**
   * Every Provider field is final and set once by the constructor. Each is queried on every
   * injectMembers call, so a provider that builds per call gives each fragment its own instance.
   */
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * Typed by the IDBHandler interface, so any implementation the provider yields is accepted.
   */
  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<NavigationService> navigationServiceProvider;

  private final Provider<SubmitStatusUseCase> submitStatusUseCaseProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<FontAwesome> fontAwesomeProvider;

  private final Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider;

  private final Provider<ListenForJourneyUpdatesUseCase> listenForJourneyUpdatesUseCaseProvider;

  private final Provider<PronounsRepository> pronounsRepositoryProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryCoProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Values come from whatever provider is passed in; DebugFragmentHandlerDelegate_Factory is one
   * Provider of this type and builds a new delegate on each get().
   */
  private final Provider<DebugFragmentHandlerDelegate> debugFragmentHandlerDelegateProvider;

  private final Provider<Environment> environmentProvider;

  /**
   * Only stores the providers. Nothing is requested from them until injectMembers runs, so
   * constructing the injector touches no dependency.
   */
  public MoreMenuFragment_MembersInjector(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<IDBHandler> dbHandlerProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<SubmitStatusUseCase> submitStatusUseCaseProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FontAwesome> fontAwesomeProvider,
      Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      Provider<ListenForJourneyUpdatesUseCase> listenForJourneyUpdatesUseCaseProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<DebugFragmentHandlerDelegate> debugFragmentHandlerDelegateProvider,
      Provider<Environment> environmentProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.submitStatusUseCaseProvider = submitStatusUseCaseProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.fontAwesomeProvider = fontAwesomeProvider;
    this.listenForTaskUpdatesUseCaseProvider = listenForTaskUpdatesUseCaseProvider;
    this.listenForJourneyUpdatesUseCaseProvider = listenForJourneyUpdatesUseCaseProvider;
    this.pronounsRepositoryProvider = pronounsRepositoryProvider;
    this.networkRepositoryCoProvider = networkRepositoryCoProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.debugFragmentHandlerDelegateProvider = debugFragmentHandlerDelegateProvider;
    this.environmentProvider = environmentProvider;
  }

  /**
   * Returns the injector typed as MembersInjector<MoreMenuFragment>. Arguments follow the
   * constructor's thirteen-parameter order, and every parameter type differs, so misordered
   * arguments fail to compile.
   */
  public static MembersInjector<MoreMenuFragment> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<IDBHandler> dbHandlerProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<SubmitStatusUseCase> submitStatusUseCaseProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FontAwesome> fontAwesomeProvider,
      Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      Provider<ListenForJourneyUpdatesUseCase> listenForJourneyUpdatesUseCaseProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<DebugFragmentHandlerDelegate> debugFragmentHandlerDelegateProvider,
      Provider<Environment> environmentProvider) {
    // Passes the thirteen providers straight through; they need no wrapping because they already
    // have the dagger.internal.Provider type.
    return new MoreMenuFragment_MembersInjector(sharedStorageUtilsProvider, dbHandlerProvider, navigationServiceProvider, submitStatusUseCaseProvider, analyticsWrapperProvider, fontAwesomeProvider, listenForTaskUpdatesUseCaseProvider, listenForJourneyUpdatesUseCaseProvider, pronounsRepositoryProvider, networkRepositoryCoProvider, ioDispatcherProvider, debugFragmentHandlerDelegateProvider, environmentProvider);
  }

  /**
   * Works like the other create, but for javax.inject providers: each is wrapped with
   * Providers.asDaggerProvider before construction, and the argument order stays the same.
   */
  public static MembersInjector<MoreMenuFragment> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<IDBHandler> dbHandlerProvider,
      javax.inject.Provider<NavigationService> navigationServiceProvider,
      javax.inject.Provider<SubmitStatusUseCase> submitStatusUseCaseProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider,
      javax.inject.Provider<FontAwesome> fontAwesomeProvider,
      javax.inject.Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      javax.inject.Provider<ListenForJourneyUpdatesUseCase> listenForJourneyUpdatesUseCaseProvider,
      javax.inject.Provider<PronounsRepository> pronounsRepositoryProvider,
      javax.inject.Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider,
      javax.inject.Provider<DebugFragmentHandlerDelegate> debugFragmentHandlerDelegateProvider,
      javax.inject.Provider<Environment> environmentProvider) {
    return new MoreMenuFragment_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(dbHandlerProvider), Providers.asDaggerProvider(navigationServiceProvider), Providers.asDaggerProvider(submitStatusUseCaseProvider), Providers.asDaggerProvider(analyticsWrapperProvider), Providers.asDaggerProvider(fontAwesomeProvider), Providers.asDaggerProvider(listenForTaskUpdatesUseCaseProvider), Providers.asDaggerProvider(listenForJourneyUpdatesUseCaseProvider), Providers.asDaggerProvider(pronounsRepositoryProvider), Providers.asDaggerProvider(networkRepositoryCoProvider), Providers.asDaggerProvider(ioDispatcherProvider), Providers.asDaggerProvider(debugFragmentHandlerDelegateProvider), Providers.asDaggerProvider(environmentProvider));
  }

  /**
   * Performs all thirteen assignments in a fixed order, each with a fresh get() from its provider.
   * The fragment must be non-null. A null instance throws NullPointerException at the first
   * assignment, after sharedStorageUtilsProvider.get() has already run. If a provider throws
   * partway, the fields before it stay set and those after it keep their prior values. Calling
   * this again replaces every field with newly requested values.
   */
  @Override
  public void injectMembers(MoreMenuFragment instance) {
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectDbHandler(instance, dbHandlerProvider.get());
    injectNavigationService(instance, navigationServiceProvider.get());
    injectSubmitStatusUseCase(instance, submitStatusUseCaseProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectFontAwesome(instance, fontAwesomeProvider.get());
    injectListenForTaskUpdatesUseCase(instance, listenForTaskUpdatesUseCaseProvider.get());
    injectListenForJourneyUpdatesUseCase(instance, listenForJourneyUpdatesUseCaseProvider.get());
    injectPronounsRepository(instance, pronounsRepositoryProvider.get());
    injectNetworkRepositoryCo(instance, networkRepositoryCoProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
    injectDebugFragmentHandlerDelegate(instance, debugFragmentHandlerDelegateProvider.get());
    // The delegate set just before may itself be built from an Environment, as
    // DebugFragmentHandlerDelegate_Factory does, yet the fragment still gets its own Environment
    // reference here.
    injectEnvironment(instance, environmentProvider.get());
  }

  /**
   * Each static inject method is a bare field assignment with no null check, so passing null
   * clears the field; every method below follows the same pattern.
   */
  public static void injectSharedStorageUtils(MoreMenuFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectDbHandler(MoreMenuFragment instance, IDBHandler dbHandler) {
    instance.dbHandler = dbHandler;
  }

  public static void injectNavigationService(MoreMenuFragment instance,
      NavigationService navigationService) {
    instance.navigationService = navigationService;
  }

  public static void injectSubmitStatusUseCase(MoreMenuFragment instance,
      SubmitStatusUseCase submitStatusUseCase) {
    instance.submitStatusUseCase = submitStatusUseCase;
  }

  public static void injectAnalyticsWrapper(MoreMenuFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectFontAwesome(MoreMenuFragment instance, FontAwesome fontAwesome) {
    instance.fontAwesome = fontAwesome;
  }

  public static void injectListenForTaskUpdatesUseCase(MoreMenuFragment instance,
      ListenForTaskUpdatesUseCase listenForTaskUpdatesUseCase) {
    instance.listenForTaskUpdatesUseCase = listenForTaskUpdatesUseCase;
  }

  public static void injectListenForJourneyUpdatesUseCase(MoreMenuFragment instance,
      ListenForJourneyUpdatesUseCase listenForJourneyUpdatesUseCase) {
    instance.listenForJourneyUpdatesUseCase = listenForJourneyUpdatesUseCase;
  }

  public static void injectPronounsRepository(MoreMenuFragment instance,
      PronounsRepository pronounsRepository) {
    instance.pronounsRepository = pronounsRepository;
  }

  public static void injectNetworkRepositoryCo(MoreMenuFragment instance,
      NetworkRepositoryCo networkRepositoryCo) {
    instance.networkRepositoryCo = networkRepositoryCo;
  }

  @IoDispatcher
  public static void injectIoDispatcher(MoreMenuFragment instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }

  public static void injectDebugFragmentHandlerDelegate(MoreMenuFragment instance,
      DebugFragmentHandlerDelegate debugFragmentHandlerDelegate) {
    instance.debugFragmentHandlerDelegate = debugFragmentHandlerDelegate;
  }

  public static void injectEnvironment(MoreMenuFragment instance, Environment environment) {
    // Last step of injectMembers; once it returns, all thirteen fields have been set from their
    // providers.
    instance.environment = environment;
  }
}
