/*
 * Supplies HandlePushNotificationUseCase instances to Dagger from five dependency providers:
 * message repository, logger, analytics wrapper, database handler and an IO coroutine dispatcher.
 * The providers are stored at construction and read only when get() runs, so each created use case
 * receives whatever those providers yield at that moment. The create overloads accept javax.inject
 * or Dagger providers, and both feed the same constructor. newInstance is the single place where
 * the use case's constructor is called.
 */
package com.vallelix.usecase.main;

import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.message.MessageRepository;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.Logger;

import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class HandlePushNotificationUseCase_Factory implements Provider {
  private final Provider messageRepositoryProvider;
  private final Provider loggerProvider;
  private final Provider analyticsWrapperProvider;
  private final Provider dbHandlerProvider;
  /**
   * Expected to yield a CoroutineDispatcher, which the use case receives for its IO work; the type
   * is checked only by the cast in get().
   */
  private final Provider ioDispatcherProvider;
  public HandlePushNotificationUseCase_Factory(Provider messageRepositoryProvider,
		  					   Provider loggerProvider,
		  					   Provider analyticsWrapperProvider,
		  					   Provider dbHandlerProvider,
		  					   Provider ioDispatcherProvider) {
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.loggerProvider = loggerProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public HandlePushNotificationUseCase get() {
    // Argument order must match newInstance's parameters exactly: repository, logger, analytics,
    // database handler, dispatcher. Swapping two providers of different types compiles but throws
    // ClassCastException on the first get(). Each provider is queried once per call, and whether
    // two calls share an instance depends on how that provider is scoped.
    return newInstance((MessageRepository) messageRepositoryProvider.get(), (Logger) loggerProvider.get(), (AnalyticsWrapper) analyticsWrapperProvider.get(), (IDBHandler) dbHandlerProvider.get(), (CoroutineDispatcher) ioDispatcherProvider.get());
  }

  public static HandlePushNotificationUseCase_Factory create(javax.inject.Provider messageRepositoryProvider,
                                             javax.inject.Provider loggerProvider,
                                             javax.inject.Provider analyticsWrapperProvider,
                                             javax.inject.Provider dbHandlerProvider,
                                             javax.inject.Provider ioDispatcherProvider) {
    // Adapts each javax.inject provider with asDaggerProvider, keeping the same argument order as
    // the Dagger-provider overload below.
    return new HandlePushNotificationUseCase_Factory(Providers.asDaggerProvider(messageRepositoryProvider), Providers.asDaggerProvider(loggerProvider), Providers.asDaggerProvider(analyticsWrapperProvider), Providers.asDaggerProvider(dbHandlerProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static HandlePushNotificationUseCase_Factory create(Provider messageRepositoryProvider,
                                             Provider loggerProvider,
                                             Provider analyticsWrapperProvider,
                                             Provider dbHandlerProvider,
                                             Provider ioDispatcherProvider) {
    return new HandlePushNotificationUseCase_Factory(messageRepositoryProvider, loggerProvider, analyticsWrapperProvider, dbHandlerProvider, ioDispatcherProvider);
  }

  /**
   * Public and static so callers with ready dependencies can build the use case without any
   * providers.
   */
  public static HandlePushNotificationUseCase newInstance(MessageRepository messageRepository,
                                          Logger log,
                                          AnalyticsWrapper analyticsWrapper,
                                          IDBHandler dbHandler,
                                          CoroutineDispatcher ioDispatcher) {
    return new HandlePushNotificationUseCase(messageRepository, log, analyticsWrapper, dbHandler, ioDispatcher);
  }
}
