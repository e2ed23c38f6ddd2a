/*
 * Provides a message's comment repository, the use cases that turn comments and reactions on or
 * off, file download and the options sheet mapper. None is scoped, so each injection builds a new
 * object around the shared services.
 */
package com.vallelix.dagger.modules

import android.content.Context
import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.options.message.MessageOptionsStringProvider
import com.vallelix.feature.options.message.MessageOptionsUiMapper
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.CommentsRepository
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.usecase.AllowCommentsForMessageUseCase
import com.vallelix.usecase.AllowReactionsForMessageUseCase
import com.vallelix.usecase.DownloadFileUseCaseCo
import com.vallelix.util.SharedStorageUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher

/**
 * What a message's interactions use (its comments, its options sheet), for the classes the first commit gives no
 * injectable constructor.
 */
@Module
@InstallIn(SingletonComponent::class)
class MessageInteractionsModule {

    /**
     * Unscoped: two screens injecting it get separate repositories over the same database handler
     * and update trigger.
     */
    @Provides
    fun provideCommentsRepository(
        dbHandler: IDBHandler,
        dbUpdateTrigger: DBUpdateTrigger,
        @IoDispatcher dispatcher: CoroutineDispatcher,
    ) = CommentsRepository(dbHandler, dbUpdateTrigger, dispatcher)

    /**
     * Unlike the reactions use case below, this one also receives FeatureToggleRepositoryCo.
     */
    @Provides
    fun provideAllowCommentsForMessageUseCase(
        service: VallelixServiceCo,
        dbHandler: IDBHandler,
        featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    ) = AllowCommentsForMessageUseCase(service, dbHandler, featureToggleRepositoryCo)

    @Provides
    fun provideAllowReactionsForMessageUseCase(service: VallelixServiceCo, dbHandler: IDBHandler) =
        AllowReactionsForMessageUseCase(service, dbHandler)

    /**
     * Built on the application context, so it holds no activity.
     */
    @Provides
    fun provideDownloadFileUseCaseCo(@ApplicationContext context: Context, sharedStorageUtils: SharedStorageUtils) =
        DownloadFileUseCaseCo(context, sharedStorageUtils)

    /**
     * MessageOptionsStringProvider is made here from the application context rather than taken
     * from the graph, so each mapper has its own.
     */
    @Provides
    fun provideMessageOptionsUiMapper(@ApplicationContext context: Context) =
        MessageOptionsUiMapper(MessageOptionsStringProvider(context))
}
