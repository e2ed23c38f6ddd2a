/*
 * Fills seventeen dependency fields of a MainActivity from seventeen providers held by this
 * injector. Either create overload builds an instance and stores the providers, with the
 * javax.inject one first wrapping each provider through Providers.asDaggerProvider. injectMembers
 * then asks every provider for a value once and passes it to the matching static inject method,
 * which only assigns the field. The static methods can also be called alone to set a single field
 * without going through the providers. The activity's fields must be visible from this package,
 * since they are assigned directly here.
 */
package com.vallelix.ui.activities;

import com.google.gson.Gson;
import com.vallelix.Environment;
import com.vallelix.feature.activitycontrol.LockoutRepository;
import com.vallelix.service.BadgeService;
import com.vallelix.service.DndService;
import com.vallelix.service.MembershipsService;
import com.vallelix.service.NavigationService;
import com.vallelix.service.emitter.EmitterSocket;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.FeatureAnnouncementRepository;
import com.vallelix.storage.repository.message.MessageRepository;
import com.vallelix.storage.repository.network.NetworkRepository;
import com.vallelix.ui.models.mappers.TrackingConsentMapper;
import com.vallelix.usecase.SubmitStatusUseCase;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Each provider is final and set once in the constructor, so an injector always hands out values
   * from the same seventeen sources for its whole life.
   */
  private final Provider<BadgeService> badgeServiceProvider;

  private final Provider<DndService> dndServiceProvider;

  private final Provider<EmitterSocket> emitterSocketProvider;

  private final Provider<NavigationService> navigationServiceProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<MembershipsService> membershipsServiceProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<Environment> environmentProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SubmitStatusUseCase> submitStatusUseCaseProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<FeatureAnnouncementRepository> featureAnnouncementRepositoryProvider;

  private final Provider<TrackingConsentMapper> trackingConsentMapperProvider;

  private final Provider<LockoutRepository> lockoutRepositoryProvider;

  /**
   * Every parameter has a distinct generic type, so passing two providers in swapped positions
   * fails to compile rather than wiring a field to the wrong dependency.
   */
  public MainActivity_MembersInjector(Provider<BadgeService> badgeServiceProvider,
      Provider<DndService> dndServiceProvider, Provider<EmitterSocket> emitterSocketProvider,
      Provider<NavigationService> navigationServiceProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<MembershipsService> membershipsServiceProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<Environment> environmentProvider,
      Provider<Gson> gsonProvider, Provider<SubmitStatusUseCase> submitStatusUseCaseProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider, Provider<Logger> loggerProvider,
      Provider<FeatureAnnouncementRepository> featureAnnouncementRepositoryProvider,
      Provider<TrackingConsentMapper> trackingConsentMapperProvider,
      Provider<LockoutRepository> lockoutRepositoryProvider) {
    this.badgeServiceProvider = badgeServiceProvider;
    this.dndServiceProvider = dndServiceProvider;
    this.emitterSocketProvider = emitterSocketProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.membershipsServiceProvider = membershipsServiceProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.environmentProvider = environmentProvider;
    this.gsonProvider = gsonProvider;
    this.submitStatusUseCaseProvider = submitStatusUseCaseProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.loggerProvider = loggerProvider;
    this.featureAnnouncementRepositoryProvider = featureAnnouncementRepositoryProvider;
    this.trackingConsentMapperProvider = trackingConsentMapperProvider;
    this.lockoutRepositoryProvider = lockoutRepositoryProvider;
  }

  /**
   * Accepts Dagger's own Provider type and passes the providers through unchanged to the
   * constructor in the same positional order.
   */
  public static MembersInjector<MainActivity> create(
      Provider<BadgeService> badgeServiceProvider, Provider<DndService> dndServiceProvider,
      Provider<EmitterSocket> emitterSocketProvider,
      Provider<NavigationService> navigationServiceProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<MembershipsService> membershipsServiceProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<Environment> environmentProvider,
      Provider<Gson> gsonProvider, Provider<SubmitStatusUseCase> submitStatusUseCaseProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider, Provider<Logger> loggerProvider,
      Provider<FeatureAnnouncementRepository> featureAnnouncementRepositoryProvider,
      Provider<TrackingConsentMapper> trackingConsentMapperProvider,
      Provider<LockoutRepository> lockoutRepositoryProvider) {
    return new MainActivity_MembersInjector(badgeServiceProvider, dndServiceProvider, emitterSocketProvider, navigationServiceProvider, dbHandlerProvider, networkRepositoryProvider, membershipsServiceProvider, messageRepositoryProvider, sharedStorageUtilsProvider, environmentProvider, gsonProvider, submitStatusUseCaseProvider, analyticsWrapperProvider, loggerProvider, featureAnnouncementRepositoryProvider, trackingConsentMapperProvider, lockoutRepositoryProvider);
  }

  /**
   * Overload for callers that hold javax.inject.Provider instances; adapting each one up front
   * lets the rest of the class deal with a single provider type.
   */
  public static MembersInjector<MainActivity> create(
      javax.inject.Provider<BadgeService> badgeServiceProvider,
      javax.inject.Provider<DndService> dndServiceProvider,
      javax.inject.Provider<EmitterSocket> emitterSocketProvider,
      javax.inject.Provider<NavigationService> navigationServiceProvider,
      javax.inject.Provider<IDBHandler> dbHandlerProvider,
      javax.inject.Provider<NetworkRepository> networkRepositoryProvider,
      javax.inject.Provider<MembershipsService> membershipsServiceProvider,
      javax.inject.Provider<MessageRepository> messageRepositoryProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<Environment> environmentProvider, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<SubmitStatusUseCase> submitStatusUseCaseProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider,
      javax.inject.Provider<Logger> loggerProvider,
      javax.inject.Provider<FeatureAnnouncementRepository> featureAnnouncementRepositoryProvider,
      javax.inject.Provider<TrackingConsentMapper> trackingConsentMapperProvider,
      javax.inject.Provider<LockoutRepository> lockoutRepositoryProvider) {
    return new MainActivity_MembersInjector(Providers.asDaggerProvider(badgeServiceProvider), Providers.asDaggerProvider(dndServiceProvider), Providers.asDaggerProvider(emitterSocketProvider), Providers.asDaggerProvider(navigationServiceProvider), Providers.asDaggerProvider(dbHandlerProvider), Providers.asDaggerProvider(networkRepositoryProvider), Providers.asDaggerProvider(membershipsServiceProvider), Providers.asDaggerProvider(messageRepositoryProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(environmentProvider), Providers.asDaggerProvider(gsonProvider), Providers.asDaggerProvider(submitStatusUseCaseProvider), Providers.asDaggerProvider(analyticsWrapperProvider), Providers.asDaggerProvider(loggerProvider), Providers.asDaggerProvider(featureAnnouncementRepositoryProvider), Providers.asDaggerProvider(trackingConsentMapperProvider), Providers.asDaggerProvider(lockoutRepositoryProvider));
  }

  /**
   * Calls get() on each provider once per call, so whether the activity receives a shared or a
   * fresh object depends on how that provider was bound. The fields are filled one after another
   * in the order below. If a get() throws, the fields earlier in the list are already assigned and
   * the later ones keep their previous values. Calling this twice on the same activity overwrites
   * all seventeen fields with newly fetched values.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // The badge service comes first; nothing here makes one field depend on another, so the order
    // only matters if a provider's get() has side effects.
    injectBadgeService(instance, badgeServiceProvider.get());
    injectDndService(instance, dndServiceProvider.get());
    injectEmitterSocket(instance, emitterSocketProvider.get());
    injectNavigationService(instance, navigationServiceProvider.get());
    injectDbHandler(instance, dbHandlerProvider.get());
    injectNetworkRepository(instance, networkRepositoryProvider.get());
    injectMembershipsService(instance, membershipsServiceProvider.get());
    injectMessageRepository(instance, messageRepositoryProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectEnvironment(instance, environmentProvider.get());
    injectGson(instance, gsonProvider.get());
    injectSubmitStatusUseCase(instance, submitStatusUseCaseProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectFeatureAnnouncementRepository(instance, featureAnnouncementRepositoryProvider.get());
    injectTrackingConsentMapper(instance, trackingConsentMapperProvider.get());
    injectLockoutRepository(instance, lockoutRepositoryProvider.get());
  }

  /**
   * Each static inject method performs a plain field assignment with no null check, so passing
   * null clears that field on the activity.
   */
  public static void injectBadgeService(MainActivity instance, BadgeService badgeService) {
    instance.badgeService = badgeService;
  }

  public static void injectDndService(MainActivity instance, DndService dndService) {
    instance.dndService = dndService;
  }

  public static void injectEmitterSocket(MainActivity instance, EmitterSocket emitterSocket) {
    instance.emitterSocket = emitterSocket;
  }

  public static void injectNavigationService(MainActivity instance,
      NavigationService navigationService) {
    instance.navigationService = navigationService;
  }

  public static void injectDbHandler(MainActivity instance, IDBHandler dbHandler) {
    instance.dbHandler = dbHandler;
  }

  public static void injectNetworkRepository(MainActivity instance,
      NetworkRepository networkRepository) {
    instance.networkRepository = networkRepository;
  }

  public static void injectMembershipsService(MainActivity instance,
      MembershipsService membershipsService) {
    instance.membershipsService = membershipsService;
  }

  public static void injectMessageRepository(MainActivity instance,
      MessageRepository messageRepository) {
    instance.messageRepository = messageRepository;
  }

  public static void injectSharedStorageUtils(MainActivity instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectEnvironment(MainActivity instance, Environment environment) {
    instance.environment = environment;
  }

  public static void injectGson(MainActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectSubmitStatusUseCase(MainActivity instance,
      SubmitStatusUseCase submitStatusUseCase) {
    instance.submitStatusUseCase = submitStatusUseCase;
  }

  public static void injectAnalyticsWrapper(MainActivity instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectLogger(MainActivity instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectFeatureAnnouncementRepository(MainActivity instance,
      FeatureAnnouncementRepository featureAnnouncementRepository) {
    instance.featureAnnouncementRepository = featureAnnouncementRepository;
  }

  public static void injectTrackingConsentMapper(MainActivity instance,
      TrackingConsentMapper trackingConsentMapper) {
    instance.trackingConsentMapper = trackingConsentMapper;
  }

  public static void injectLockoutRepository(MainActivity instance,
      LockoutRepository lockoutRepository) {
    instance.lockoutRepository = lockoutRepository;
  }
}
