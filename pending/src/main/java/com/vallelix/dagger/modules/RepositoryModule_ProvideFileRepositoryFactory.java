/*
 * Resolves a VallelixService and a ContentResolver, then asks
 * RepositoryModule.provideFileRepository to combine them into a FileRepository. The factory keeps
 * no built repository. Every get() resolves both dependencies again and calls the module again, so
 * whether the repository is shared depends on how this factory is wrapped. The two create
 * overloads differ only in the provider type they accept.
 */
package com.vallelix.dagger.modules;

import android.content.ContentResolver;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.storage.repository.file.FileRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Supplies a FileRepository built from the VallelixService and an Android ContentResolver.
 */
public final class RepositoryModule_ProvideFileRepositoryFactory implements Provider<FileRepository> {
  private final RepositoryModule module;

  private final Provider<VallelixService> serviceProvider;

  private final Provider<ContentResolver> contentResolverProvider;

  public RepositoryModule_ProvideFileRepositoryFactory(RepositoryModule module,
      Provider<VallelixService> serviceProvider, Provider<ContentResolver> contentResolverProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public FileRepository get() {
    // The service is taken before the content resolver. If either provider throws, the module
    // method is never called.
    return provideFileRepository(module, serviceProvider.get(), contentResolverProvider.get());
  }

  public static RepositoryModule_ProvideFileRepositoryFactory create(RepositoryModule module,
      javax.inject.Provider<VallelixService> serviceProvider,
      javax.inject.Provider<ContentResolver> contentResolverProvider) {
    // javax.inject providers are adapted with Providers.asDaggerProvider before they are stored.
    // The other overload takes dagger providers as they are.
    return new RepositoryModule_ProvideFileRepositoryFactory(module, Providers.asDaggerProvider(serviceProvider), Providers.asDaggerProvider(contentResolverProvider));
  }

  public static RepositoryModule_ProvideFileRepositoryFactory create(RepositoryModule module,
      Provider<VallelixService> serviceProvider, Provider<ContentResolver> contentResolverProvider) {
    return new RepositoryModule_ProvideFileRepositoryFactory(module, serviceProvider, contentResolverProvider);
  }

  public static FileRepository provideFileRepository(RepositoryModule instance,
      VallelixService service, ContentResolver contentResolver) {
    // A null return from the module method is rejected with a NullPointerException rather than
    // being handed back to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideFileRepository(service, contentResolver));
  }
}
