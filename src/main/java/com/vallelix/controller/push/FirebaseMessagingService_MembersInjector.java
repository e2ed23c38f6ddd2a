/*
 * Sets the four dependencies of FirebaseMessagingService (logger, push registrar, push provider
 * and navigation service), taking each from its own provider. The two create overloads build the
 * injector from Dagger providers or from javax.inject providers. javax.inject providers are first
 * wrapped with Providers.asDaggerProvider. injectMembers calls get() on each provider once per
 * injection and passes the value to a static setter. Each setter writes one field of the service
 * directly, so those fields must be reachable from this package.
 */
package com.vallelix.controller.push;

import com.vallelix.service.NavigationService;
import com.vallelix.util.Logger;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirebaseMessagingService_MembersInjector implements MembersInjector<FirebaseMessagingService> {

    private final Provider<Logger> loggerProvider;

    private final Provider<PushRegistrar> pushRegistrarProvider;

    private final Provider<PushProvider> pushProvider;

    private final Provider<NavigationService> navigationServiceProvider;

    // The providers are kept as they are and are only asked for values when injectMembers runs.
    public FirebaseMessagingService_MembersInjector(Provider<Logger> loggerProvider, Provider<PushRegistrar> pushRegistrarProvider, Provider<PushProvider> pushProvider, Provider<NavigationService> navigationServiceProvider) {
        this.loggerProvider = loggerProvider;
        this.pushRegistrarProvider = pushRegistrarProvider;
        this.pushProvider = pushProvider;
        this.navigationServiceProvider = navigationServiceProvider;
    }

    public static MembersInjector<FirebaseMessagingService> create(Provider<Logger> loggerProvider, Provider<PushRegistrar> pushRegistrarProvider, Provider<PushProvider> pushProvider, Provider<NavigationService> navigationServiceProvider) {
        return new FirebaseMessagingService_MembersInjector(loggerProvider, pushRegistrarProvider, pushProvider, navigationServiceProvider);
    }

    public static MembersInjector<FirebaseMessagingService> create(javax.inject.Provider<Logger> loggerProvider, javax.inject.Provider<PushRegistrar> pushRegistrarProvider, javax.inject.Provider<PushProvider> pushProvider, javax.inject.Provider<NavigationService> navigationServiceProvider) {
        // Each javax.inject provider is wrapped so the injector only holds Dagger Provider
        // instances.
        return new FirebaseMessagingService_MembersInjector(Providers.asDaggerProvider(loggerProvider), Providers.asDaggerProvider(pushRegistrarProvider), Providers.asDaggerProvider(pushProvider), Providers.asDaggerProvider(navigationServiceProvider));
    }

    @Override
    public void injectMembers(FirebaseMessagingService instance) {
        // The fields are set in this order: logger, push registrar, push provider, navigation
        // service. An exception from any get() leaves the later fields unset.
        injectLogger(instance, loggerProvider.get());
        injectPushRegistrar(instance, pushRegistrarProvider.get());
        injectPushProvider(instance, pushProvider.get());
        injectNavigationService(instance, navigationServiceProvider.get());
    }

    // The static setters let one field be set on its own, without providers.
    public static void injectLogger(FirebaseMessagingService instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectPushRegistrar(FirebaseMessagingService instance, PushRegistrar pushRegistrar) {
        instance.pushRegistrar = pushRegistrar;
    }

    public static void injectPushProvider(FirebaseMessagingService instance, PushProvider pushProvider) {
        instance.pushProvider = pushProvider;
    }

    public static void injectNavigationService(FirebaseMessagingService instance, NavigationService navigationService) {
        instance.navigationService = navigationService;
    }
}
