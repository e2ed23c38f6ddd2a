/*
 * Injects two fields into a QuizFragment, its ViewModelProvider.Factory and its AnalyticsWrapper,
 * each from its own provider kept at construction. injectMembers sets the factory first and the
 * analytics wrapper second, and each static setter can also be called alone to assign one field.
 */
package com.vallelix.feature.quiz;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuizFragment_MembersInjector implements MembersInjector<QuizFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  private final Provider<AnalyticsWrapper> analyticsProvider;

  /**
   * Argument order matters: the factory provider comes first and the analytics provider second,
   * matching create.
   */
  public QuizFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<AnalyticsWrapper> analyticsProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<QuizFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<AnalyticsWrapper> analyticsProvider) {
    return new QuizFragment_MembersInjector(viewModelsFactoryProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(QuizFragment instance) {
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    // If the factory provider's get throws, this line is not reached and analytics stays unset.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectViewModelsFactory(QuizFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }

  public static void injectAnalytics(QuizFragment instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }
}
