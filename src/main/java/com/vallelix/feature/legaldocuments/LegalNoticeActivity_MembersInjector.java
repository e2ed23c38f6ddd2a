/*
 * Injects a LegalNoticePresenter into an already constructed LegalNoticeActivity. injectMembers
 * resolves the stored provider and delegates to the static injectPresenter, which callers can also
 * use directly with a presenter they already hold.
 */
package com.vallelix.feature.legaldocuments;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LegalNoticeActivity_MembersInjector implements MembersInjector<LegalNoticeActivity> {
  private final Provider<LegalNoticePresenter> presenterProvider;

  public LegalNoticeActivity_MembersInjector(Provider<LegalNoticePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LegalNoticeActivity> create(
      Provider<LegalNoticePresenter> presenterProvider) {
    return new LegalNoticeActivity_MembersInjector(presenterProvider);
  }

  public static MembersInjector<LegalNoticeActivity> create(
      javax.inject.Provider<LegalNoticePresenter> presenterProvider) {
    return new LegalNoticeActivity_MembersInjector(Providers.asDaggerProvider(presenterProvider));
  }

  @Override
  public void injectMembers(LegalNoticeActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LegalNoticeActivity instance,
      LegalNoticePresenter presenter) {
    // A plain field write, so presenter must be visible from this package, and a null instance
    // fails here.
    instance.presenter = presenter;
  }
}
