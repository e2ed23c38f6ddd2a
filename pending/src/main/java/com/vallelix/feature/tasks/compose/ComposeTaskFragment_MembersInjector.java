/*
 * Fills six fields of a ComposeTaskFragment with values taken from the providers this injector
 * holds. Either create overload builds the injector: one takes Dagger providers directly, the
 * other takes javax.inject providers and wraps each one with Providers.asDaggerProvider. Nothing
 * is read from a provider until injectMembers runs. injectMembers then calls get() on each
 * provider and hands the result to a static setter that assigns one fragment field. The setters
 * are public, so a single value can also be placed without going through the providers.
 */
package com.vallelix.feature.tasks.compose;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.IconStringProvider;
import com.vallelix.usecase.StringProvider;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import io.noties.markwon.Markwon;

public final class ComposeTaskFragment_MembersInjector implements MembersInjector<ComposeTaskFragment> {
  /**
   * Each provider is kept for the injector's whole life and is queried only inside injectMembers,
   * so field values are resolved when a fragment is injected, not when the injector is built.
   */
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<IconStringProvider> iconStringProvider;

  private final Provider<StringProvider> stringProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider;

  private final Provider<Markwon> markwonProvider;

  /**
   * Stores the providers without calling them, so an error in resolving a binding surfaces only
   * later, when get() runs during injectMembers.
   */
  public ComposeTaskFragment_MembersInjector(Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<IconStringProvider> iconStringProvider, Provider<StringProvider> stringProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<Markwon> markwonProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.iconStringProvider = iconStringProvider;
    this.stringProvider = stringProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.markwonProvider = markwonProvider;
  }

  /**
   * Passes the Dagger providers straight through in the same order as the constructor's
   * parameters.
   */
  public static MembersInjector<ComposeTaskFragment> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<IconStringProvider> iconStringProvider, Provider<StringProvider> stringProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<Markwon> markwonProvider) {
    return new ComposeTaskFragment_MembersInjector(sharedStorageUtilsProvider, iconStringProvider, stringProvider, analyticsWrapperProvider, featureToggleRepositoryProvider, markwonProvider);
  }

  /**
   * Wraps each javax.inject provider so this overload and the one above end up with the same kind
   * of field; the arguments must follow the same order as the other overload.
   */
  public static MembersInjector<ComposeTaskFragment> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<IconStringProvider> iconStringProvider,
      javax.inject.Provider<StringProvider> stringProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider,
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      javax.inject.Provider<Markwon> markwonProvider) {
    return new ComposeTaskFragment_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(iconStringProvider), Providers.asDaggerProvider(stringProvider), Providers.asDaggerProvider(analyticsWrapperProvider), Providers.asDaggerProvider(featureToggleRepositoryProvider), Providers.asDaggerProvider(markwonProvider));
  }

  /**
   * Calls get() once per field per injection, so injecting two fragments asks each provider twice;
   * whether both get the same object depends on how that binding is scoped.
   */
  @Override
  public void injectMembers(ComposeTaskFragment instance) {
    // Fields are set in this fixed order. If any get() throws, the fields before it stay assigned
    // and the ones after it are left untouched.
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectIconStringProvider(instance, iconStringProvider.get());
    injectStringProvider(instance, stringProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectFeatureToggleRepository(instance, featureToggleRepositoryProvider.get());
    injectMarkwon(instance, markwonProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible from this package; there is no null
   * check, and a null argument is stored as is.
   */
  public static void injectSharedStorageUtils(ComposeTaskFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectIconStringProvider(ComposeTaskFragment instance,
      IconStringProvider iconStringProvider) {
    instance.iconStringProvider = iconStringProvider;
  }

  public static void injectStringProvider(ComposeTaskFragment instance,
      StringProvider stringProvider) {
    instance.stringProvider = stringProvider;
  }

  public static void injectAnalyticsWrapper(ComposeTaskFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectFeatureToggleRepository(ComposeTaskFragment instance,
      FeatureToggleRepositoryCo featureToggleRepository) {
    instance.featureToggleRepository = featureToggleRepository;
  }

  /**
   * Like the other setters, this replaces any value the field already held.
   */
  public static void injectMarkwon(ComposeTaskFragment instance, Markwon markwon) {
    instance.markwon = markwon;
  }
}
