/*
 * Fills the fragment's presenter and dateUtil fields from two Dagger providers, asking each
 * provider once on every injectMembers call. The static inject methods can also set each field on
 * its own. The second create overload wraps javax.inject providers as Dagger providers.
 */
package com.vallelix.feature.event.list;

import com.vallelix.util.DateUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class EventListFragment_MembersInjector implements MembersInjector<EventListFragment> {
  private final Provider<EventsListPresenter> presenterProvider;

  private final Provider<DateUtil> dateUtilProvider;

  public EventListFragment_MembersInjector(Provider<EventsListPresenter> presenterProvider,
      Provider<DateUtil> dateUtilProvider) {
    this.presenterProvider = presenterProvider;
    this.dateUtilProvider = dateUtilProvider;
  }

  public static MembersInjector<EventListFragment> create(
      Provider<EventsListPresenter> presenterProvider, Provider<DateUtil> dateUtilProvider) {
    return new EventListFragment_MembersInjector(presenterProvider, dateUtilProvider);
  }

  public static MembersInjector<EventListFragment> create(
      javax.inject.Provider<EventsListPresenter> presenterProvider,
      javax.inject.Provider<DateUtil> dateUtilProvider) {
    return new EventListFragment_MembersInjector(Providers.asDaggerProvider(presenterProvider), Providers.asDaggerProvider(dateUtilProvider));}

  @Override
  public void injectMembers(EventListFragment instance) {
    // Writes straight into the fields, which works because they are package-visible and this class
    // is in the same package.
    injectPresenter(instance, presenterProvider.get());
    injectDateUtil(instance, dateUtilProvider.get());
  }

  public static void injectPresenter(EventListFragment instance, EventsListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectDateUtil(EventListFragment instance, DateUtil dateUtil) {
    instance.dateUtil = dateUtil;
  }
}
