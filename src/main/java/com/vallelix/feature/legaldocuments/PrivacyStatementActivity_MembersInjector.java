/*
 * Injects a PrivacyStatementPresenter into an already constructed PrivacyStatementActivity.
 * injectMembers resolves the stored provider once per call and delegates to the static
 * injectPresenter, which can also be called directly.
 */
package com.vallelix.feature.legaldocuments;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PrivacyStatementActivity_MembersInjector implements MembersInjector<PrivacyStatementActivity> {
  private final Provider<PrivacyStatementPresenter> presenterProvider;

  public PrivacyStatementActivity_MembersInjector(
      Provider<PrivacyStatementPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PrivacyStatementActivity> create(
      Provider<PrivacyStatementPresenter> presenterProvider) {
    return new PrivacyStatementActivity_MembersInjector(presenterProvider);
  }

  public static MembersInjector<PrivacyStatementActivity> create(
      javax.inject.Provider<PrivacyStatementPresenter> presenterProvider) {
    return new PrivacyStatementActivity_MembersInjector(Providers.asDaggerProvider(presenterProvider));
  }

  @Override
  public void injectMembers(PrivacyStatementActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PrivacyStatementActivity instance,
      PrivacyStatementPresenter presenter) {
    // Writes the field directly, so presenter must be visible from this package, and a null
    // instance fails at this line.
    instance.presenter = presenter;
  }
}
