/*
 * Builds CommentUiMappers for Dagger from a CommonMappers provider and a DateUtil provider. Both
 * providers are called on every get, so each call constructs a new CommentUiMappers.
 */
package com.vallelix.ui.models.mappers;

import com.vallelix.util.DateUtil;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CommentUiMappers_Factory implements Provider<CommentUiMappers> {
  private final Provider<CommonMappers> commonMappersProvider;

  private final Provider<DateUtil> dateUtilProvider;

  public CommentUiMappers_Factory(Provider<CommonMappers> commonMappersProvider,
      Provider<DateUtil> dateUtilProvider) {
    this.commonMappersProvider = commonMappersProvider;
    this.dateUtilProvider = dateUtilProvider;
  }

  @Override
  public CommentUiMappers get() {
    return newInstance(commonMappersProvider.get(), dateUtilProvider.get());
  }

  /**
   * Adapts the javax.inject providers to Dagger's Provider type before storing them.
   */
  public static CommentUiMappers_Factory create(
      javax.inject.Provider<CommonMappers> commonMappersProvider,
      javax.inject.Provider<DateUtil> dateUtilProvider) {
    return new CommentUiMappers_Factory(Providers.asDaggerProvider(commonMappersProvider), Providers.asDaggerProvider(dateUtilProvider));
  }

  public static CommentUiMappers_Factory create(Provider<CommonMappers> commonMappersProvider,
      Provider<DateUtil> dateUtilProvider) {
    return new CommentUiMappers_Factory(commonMappersProvider, dateUtilProvider);
  }

  /**
   * Static so that code already holding both dependencies can build the mapper without a factory.
   */
  public static CommentUiMappers newInstance(CommonMappers commonMappers, DateUtil dateUtil) {
    return new CommentUiMappers(commonMappers, dateUtil);
  }
}
