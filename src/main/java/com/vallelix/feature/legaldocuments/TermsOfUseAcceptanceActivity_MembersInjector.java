/*
 * Injects a TermsOfUsePresenter into an already constructed TermsOfUseAcceptanceActivity.
 * injectMembers resolves the stored provider on each call and passes the result to the static
 * injectPresenter, which can also be used directly.
 */
package com.vallelix.feature.legaldocuments;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class TermsOfUseAcceptanceActivity_MembersInjector implements MembersInjector<TermsOfUseAcceptanceActivity> {
  private final Provider<TermsOfUsePresenter> presenterProvider;

  public TermsOfUseAcceptanceActivity_MembersInjector(
      Provider<TermsOfUsePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TermsOfUseAcceptanceActivity> create(
      Provider<TermsOfUsePresenter> presenterProvider) {
    return new TermsOfUseAcceptanceActivity_MembersInjector(presenterProvider);
  }

  public static MembersInjector<TermsOfUseAcceptanceActivity> create(
      javax.inject.Provider<TermsOfUsePresenter> presenterProvider) {
    return new TermsOfUseAcceptanceActivity_MembersInjector(Providers.asDaggerProvider(presenterProvider));
  }

  @Override
  public void injectMembers(TermsOfUseAcceptanceActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(TermsOfUseAcceptanceActivity instance,
      TermsOfUsePresenter presenter) {
    // A direct field write, so presenter must be visible from this package; a second injection
    // overwrites the first presenter.
    instance.presenter = presenter;
  }
}
