/*
 * Builds KnowledgeBaseMappers from a Context, a FontAwesome and a CommonMappers, each drawn from
 * its own provider. get pulls all three and passes them to newInstance, so every call to get
 * yields a new KnowledgeBaseMappers object. The two create overloads differ only in whether they
 * take javax.inject providers, which must first be adapted.
 */
package com.vallelix.feature.knowledgebase;

import android.content.Context;

import com.vallelix.ui.models.mappers.CommonMappers;
import com.vallelix.util.FontAwesome;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class KnowledgeBaseMappers_Factory implements Provider<KnowledgeBaseMappers> {
  private final Provider<Context> contextProvider;

  private final Provider<FontAwesome> fontAwesomeProvider;

  private final Provider<CommonMappers> commonMappersProvider;

  public KnowledgeBaseMappers_Factory(Provider<Context> contextProvider,
      Provider<FontAwesome> fontAwesomeProvider, Provider<CommonMappers> commonMappersProvider) {
    this.contextProvider = contextProvider;
    this.fontAwesomeProvider = fontAwesomeProvider;
    this.commonMappersProvider = commonMappersProvider;
  }

  @Override
  public KnowledgeBaseMappers get() {
    // Pulls the arguments in constructor order: context, then fontAwesome, then commonMappers. A
    // provider that throws stops the build before the later ones are asked.
    return newInstance(contextProvider.get(), fontAwesomeProvider.get(), commonMappersProvider.get());
  }

  public static KnowledgeBaseMappers_Factory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<FontAwesome> fontAwesomeProvider,
      javax.inject.Provider<CommonMappers> commonMappersProvider) {
    return new KnowledgeBaseMappers_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(fontAwesomeProvider), Providers.asDaggerProvider(commonMappersProvider));
  }

  public static KnowledgeBaseMappers_Factory create(Provider<Context> contextProvider,
      Provider<FontAwesome> fontAwesomeProvider, Provider<CommonMappers> commonMappersProvider) {
    return new KnowledgeBaseMappers_Factory(contextProvider, fontAwesomeProvider, commonMappersProvider);
  }

  /**
   * Static entry for building the mappers from values already in hand, without going through the
   * providers.
   */
  public static KnowledgeBaseMappers newInstance(Context context, FontAwesome fontAwesome,
      CommonMappers commonMappers) {
    return new KnowledgeBaseMappers(context, fontAwesome, commonMappers);
  }
}
