/*
 * Creates GetUserUseCase from three providers. get resolves each provider on every call and passes
 * the values in constructor order to newInstance. Two different UserRepository types are involved:
 * the one imported from the user subpackage, and a fully qualified one from the parent repository
 * package, held in userRepositoryRxProvider.
 */
package com.vallelix.usecase;

import com.vallelix.storage.repository.user.UserRepository;
import com.vallelix.util.DateTimeProvider;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GetUserUseCase_Factory implements Provider<GetUserUseCase> {
  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * The full name is needed because the simple name UserRepository already refers to the imported
   * user-subpackage type.
   */
  private final Provider<com.vallelix.storage.repository.UserRepository> userRepositoryRxProvider;

  private final Provider<DateTimeProvider> dateTimeProvider;

  public GetUserUseCase_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<com.vallelix.storage.repository.UserRepository> userRepositoryRxProvider,
      Provider<DateTimeProvider> dateTimeProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userRepositoryRxProvider = userRepositoryRxProvider;
    this.dateTimeProvider = dateTimeProvider;
  }

  @Override
  public GetUserUseCase get() {
    // Order matches newInstance: the user-subpackage repository, then the parent-package
    // repository, then the DateTimeProvider.
    return newInstance(userRepositoryProvider.get(), userRepositoryRxProvider.get(), dateTimeProvider.get());
  }

  public static GetUserUseCase_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider,
      javax.inject.Provider<com.vallelix.storage.repository.UserRepository> userRepositoryRxProvider,
      javax.inject.Provider<DateTimeProvider> dateTimeProvider) {
    // Each javax.inject provider is adapted to Dagger's type before being stored.
    return new GetUserUseCase_Factory(Providers.asDaggerProvider(userRepositoryProvider), Providers.asDaggerProvider(userRepositoryRxProvider), Providers.asDaggerProvider(dateTimeProvider));
  }

  public static GetUserUseCase_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<com.vallelix.storage.repository.UserRepository> userRepositoryRxProvider,
      Provider<DateTimeProvider> dateTimeProvider) {
    return new GetUserUseCase_Factory(userRepositoryProvider, userRepositoryRxProvider, dateTimeProvider);
  }

  public static GetUserUseCase newInstance(UserRepository userRepository,
      com.vallelix.storage.repository.UserRepository userRepositoryRx,
      DateTimeProvider dateTimeProvider) {
    return new GetUserUseCase(userRepository, userRepositoryRx, dateTimeProvider);
  }
}
