/*
 * Builds DefaultRecipientHelper instances from a Context provider and a GetNetworkUseCase
 * provider. get() asks both providers for values and passes them to newInstance, which calls the
 * constructor. The create overloads accept Dagger providers or javax.inject providers, wrapping
 * the latter.
 */
package com.vallelix.controller.recipient;

import android.content.Context;

import com.vallelix.usecase.GetNetworkUseCase;

import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DefaultRecipientHelper_Factory implements Provider<DefaultRecipientHelper> {
    private final Provider<Context> contextProvider;

    private final Provider<GetNetworkUseCase> getNetworkUseCaseProvider;

    public DefaultRecipientHelper_Factory(Provider<Context> contextProvider,
            Provider<GetNetworkUseCase> getNetworkUseCaseProvider) {
        this.contextProvider = contextProvider;
        this.getNetworkUseCaseProvider = getNetworkUseCaseProvider;
    }

    @Override
    public DefaultRecipientHelper get() {
        // Every call builds a new helper; this factory keeps no instance for reuse.
        return newInstance(contextProvider.get(), getNetworkUseCaseProvider.get());
    }

    public static DefaultRecipientHelper_Factory create(
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<GetNetworkUseCase> getNetworkUseCaseProvider) {
        return new DefaultRecipientHelper_Factory(Providers.asDaggerProvider(contextProvider),
                Providers.asDaggerProvider(getNetworkUseCaseProvider));
    }

    public static DefaultRecipientHelper_Factory create(
            Provider<Context> contextProvider,
            Provider<GetNetworkUseCase> getNetworkUseCaseProvider) {
        return new DefaultRecipientHelper_Factory(contextProvider, getNetworkUseCaseProvider);
    }

    // Builds a helper from values given directly, without the providers.
    public static DefaultRecipientHelper newInstance(Context context,
            GetNetworkUseCase getNetworkUseCase) {
        return new DefaultRecipientHelper(context, getNetworkUseCase);
    }
}
