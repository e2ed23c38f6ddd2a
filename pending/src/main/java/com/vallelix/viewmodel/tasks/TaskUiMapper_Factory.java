/*
 * Builds TaskUiMapper objects from providers of a StringProvider, a DateUtil and CommonMappers.
 * Each get() asks each provider once, in that order, and passes the values through newInstance to
 * the mapper constructor, so every get() yields a new mapper; create is a static shortcut for the
 * constructor.
 */
package com.vallelix.viewmodel.tasks;

import com.vallelix.ui.models.mappers.CommonMappers;
import com.vallelix.usecase.StringProvider;
import com.vallelix.util.DateUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskUiMapper_Factory implements Factory<TaskUiMapper> {
  private final Provider<StringProvider> stringProvider;

  private final Provider<DateUtil> dateUtilProvider;

  private final Provider<CommonMappers> commonMappersProvider;

  public TaskUiMapper_Factory(Provider<StringProvider> stringProvider,
      Provider<DateUtil> dateUtilProvider, Provider<CommonMappers> commonMappersProvider) {
    this.stringProvider = stringProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.commonMappersProvider = commonMappersProvider;
  }

  @Override
  public TaskUiMapper get() {
    return newInstance(stringProvider.get(), dateUtilProvider.get(), commonMappersProvider.get());
  }

  public static TaskUiMapper_Factory create(Provider<StringProvider> stringProvider,
      Provider<DateUtil> dateUtilProvider, Provider<CommonMappers> commonMappersProvider) {
    return new TaskUiMapper_Factory(stringProvider, dateUtilProvider, commonMappersProvider);
  }

  /**
   * Takes ready dependencies rather than providers, so a caller that already holds the three
   * values can build a mapper without wrapping them.
   */
  public static TaskUiMapper newInstance(StringProvider stringProvider, DateUtil dateUtil,
      CommonMappers commonMappers) {
    return new TaskUiMapper(stringProvider, dateUtil, commonMappers);
  }
}
