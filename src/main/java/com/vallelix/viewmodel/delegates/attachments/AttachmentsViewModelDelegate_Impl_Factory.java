/*
 * Produces AttachmentsViewModelDelegate.Impl objects, each built around a StringProvider pulled
 * from the stored provider when get() runs. create() accepts a javax.inject provider, adapted
 * through Providers.asDaggerProvider, or a Dagger provider used as given.
 */
package com.vallelix.viewmodel.delegates.attachments;

import com.vallelix.usecase.StringProvider;

import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AttachmentsViewModelDelegate_Impl_Factory implements Provider<AttachmentsViewModelDelegate.Impl> {
  // Holds a provider of StringProvider, not a StringProvider itself, so get() must call it to get
  // a value.
  private final Provider<StringProvider> stringProvider;

  public AttachmentsViewModelDelegate_Impl_Factory(Provider<StringProvider> stringProvider) {
    this.stringProvider = stringProvider;
  }

  @Override
  public AttachmentsViewModelDelegate.Impl get() {
    return newInstance(stringProvider.get());
  }

  public static AttachmentsViewModelDelegate_Impl_Factory create(
      javax.inject.Provider<StringProvider> stringProvider) {
    return new AttachmentsViewModelDelegate_Impl_Factory(Providers.asDaggerProvider(stringProvider));
  }

  public static AttachmentsViewModelDelegate_Impl_Factory create(
      Provider<StringProvider> stringProvider) {
    return new AttachmentsViewModelDelegate_Impl_Factory(stringProvider);
  }

  // Static path for callers that already hold a StringProvider.
  public static AttachmentsViewModelDelegate.Impl newInstance(StringProvider stringProvider) {
    return new AttachmentsViewModelDelegate.Impl(stringProvider);
  }
}
