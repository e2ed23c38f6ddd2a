/*
 * Sets the notificationBus field of a BadgeService from a Provider of NotificationBus. create
 * accepts either a Dagger provider or a javax.inject one, which it adapts with
 * Providers.asDaggerProvider. injectMembers fetches one value per call and hands it to the static
 * setter, and that setter can also be called directly with any NotificationBus.
 */
package com.vallelix.service;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BadgeService_MembersInjector implements MembersInjector<BadgeService> {
  private final Provider<NotificationBus> notificationBusProvider;

  public BadgeService_MembersInjector(Provider<NotificationBus> notificationBusProvider) {
    this.notificationBusProvider = notificationBusProvider;
  }

  public static MembersInjector<BadgeService> create(
      Provider<NotificationBus> notificationBusProvider) {
    return new BadgeService_MembersInjector(notificationBusProvider);
  }

  public static MembersInjector<BadgeService> create(
      javax.inject.Provider<NotificationBus> notificationBusProvider) {
    return new BadgeService_MembersInjector(Providers.asDaggerProvider(notificationBusProvider));
  }

  @Override
  public void injectMembers(BadgeService instance) {
    injectNotificationBus(instance, notificationBusProvider.get());
  }

  public static void injectNotificationBus(BadgeService instance,
      NotificationBus notificationBus) {
    instance.notificationBus = notificationBus;
  }
}
