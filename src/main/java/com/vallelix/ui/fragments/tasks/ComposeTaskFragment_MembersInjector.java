/*
 * Fills the injected fields of a ComposeTaskFragment through Dagger's MembersInjector contract.
 * create stores seven Providers: the ViewModel factory, the shared storage helper, the icon and
 * text string providers, the analytics wrapper, the feature toggle repository and the Markwon
 * renderer. injectMembers reads each Provider once and hands the value to a matching static
 * helper, which writes one field of the fragment. The helpers can also be called alone to set a
 * single field.
 */
package com.vallelix.ui.fragments.tasks;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.IconStringProvider;
import com.vallelix.usecase.StringProvider;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;

import io.noties.markwon.Markwon;

import javax.inject.Provider;

public final class ComposeTaskFragment_MembersInjector implements MembersInjector<ComposeTaskFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * Despite its name, this field is a Provider of IconStringProvider; calling get on it yields the
   * object stored in the fragment's iconStringProvider field.
   */
  private final Provider<IconStringProvider> iconStringProvider;

  /**
   * Likewise a Provider of StringProvider, not a StringProvider itself.
   */
  private final Provider<StringProvider> stringProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider;

  private final Provider<Markwon> markwonProvider;

  public ComposeTaskFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<IconStringProvider> iconStringProvider, Provider<StringProvider> stringProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<Markwon> markwonProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.iconStringProvider = iconStringProvider;
    this.stringProvider = stringProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.markwonProvider = markwonProvider;
  }

  public static MembersInjector<ComposeTaskFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<IconStringProvider> iconStringProvider, Provider<StringProvider> stringProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<Markwon> markwonProvider) {
    return new ComposeTaskFragment_MembersInjector(viewModelsFactoryProvider, sharedStorageUtilsProvider, iconStringProvider, stringProvider, analyticsWrapperProvider, featureToggleRepositoryProvider, markwonProvider);
  }

  /**
   * Fields are written in the order listed, with one Provider read per field; a Provider that
   * throws leaves the later fields unset, since nothing here catches the exception.
   */
  @Override
  public void injectMembers(ComposeTaskFragment instance) {
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectIconStringProvider(instance, iconStringProvider.get());
    injectStringProvider(instance, stringProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectFeatureToggleRepository(instance, featureToggleRepositoryProvider.get());
    injectMarkwon(instance, markwonProvider.get());
  }

  public static void injectViewModelsFactory(ComposeTaskFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    // Each static helper is a single field write, so the fragment's fields must not be private for
    // this package-level access to compile.
    instance.viewModelsFactory = viewModelsFactory;
  }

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

  /**
   * The fragment's field is named featureToggleRepository, unlike the featureToggleRepositoryCo
   * field in the other task fragments, so this helper's name differs from theirs too.
   */
  public static void injectFeatureToggleRepository(ComposeTaskFragment instance,
      FeatureToggleRepositoryCo featureToggleRepository) {
    instance.featureToggleRepository = featureToggleRepository;
  }

  /**
   * Writes the Markwon instance the fragment keeps; as with every helper here, the value is stored
   * without checks.
   */
  public static void injectMarkwon(ComposeTaskFragment instance, Markwon markwon) {
    instance.markwon = markwon;
  }
}
