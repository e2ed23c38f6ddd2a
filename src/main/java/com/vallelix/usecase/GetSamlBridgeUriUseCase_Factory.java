/*
 * Creates GetSamlBridgeUriUseCase for dependency injection. get resolves the SAML service provider
 * on every call and hands the value to newInstance. The create overloads accept either provider
 * type, adapting javax.inject providers first.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.SamlService;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GetSamlBridgeUriUseCase_Factory implements Provider<GetSamlBridgeUriUseCase> {
  private final Provider<SamlService> samlServiceProvider;

  public GetSamlBridgeUriUseCase_Factory(Provider<SamlService> samlServiceProvider) {
    this.samlServiceProvider = samlServiceProvider;
  }

  @Override
  public GetSamlBridgeUriUseCase get() {
    return newInstance(samlServiceProvider.get());
  }

  public static GetSamlBridgeUriUseCase_Factory create(
      javax.inject.Provider<SamlService> samlServiceProvider) {
    // The javax.inject provider is wrapped so it fits the Dagger Provider field.
    return new GetSamlBridgeUriUseCase_Factory(Providers.asDaggerProvider(samlServiceProvider));
  }

  public static GetSamlBridgeUriUseCase_Factory create(Provider<SamlService> samlServiceProvider) {
    return new GetSamlBridgeUriUseCase_Factory(samlServiceProvider);
  }

  public static GetSamlBridgeUriUseCase newInstance(SamlService samlService) {
    return new GetSamlBridgeUriUseCase(samlService);
  }
}
