/*
 * Adds the conversations API and the conversation-updates listener to the singleton component.
 * ConversationsService is created from the shared Retrofit, so it uses the API base URL and the
 * main OkHttp client with its authentication. The listener receives the app's I/O dispatcher.
 */
package com.vallelix.dagger.modules

import com.google.gson.Gson
import com.vallelix.api.webservice.ConversationsService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.service.NotificationBusCo
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.ListenForConversationsUpdatesUseCase
import com.vallelix.usecase.LoadChatDetailsUseCase
import com.vallelix.usecase.conversations.LoadConversationMessagesUseCase
import com.vallelix.util.SharedStorageUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import retrofit2.Retrofit

/**
 * The chat's API and the use cases the first commit builds without injection.
 */
@Module
@InstallIn(SingletonComponent::class)
object ChatModule {
    /**
     * Unscoped: each injection calls retrofit.create again and gets a new proxy over the same
     * Retrofit.
     */
    @Provides
    fun provideConversationsService(retrofit: Retrofit): ConversationsService =
        retrofit.create(ConversationsService::class.java)

    /**
     * Unscoped, so each injection builds a separate listener; only dependencies that are
     * singletons themselves, such as SharedStorageUtils, are shared between them.
     */
    @Provides
    fun provideListenForConversationsUpdatesUseCase(
        notificationBus: NotificationBusCo,
        gson: Gson,
        sharedStorageUtils: SharedStorageUtils,
        networkRepository: NetworkRepositoryCo,
        loadConversationMessagesUseCase: LoadConversationMessagesUseCase,
        loadChatDetailsUseCase: LoadChatDetailsUseCase,
        chatRepository: ChatRepository,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
    ) = ListenForConversationsUpdatesUseCase(
        notificationBus,
        gson,
        sharedStorageUtils,
        networkRepository,
        loadConversationMessagesUseCase,
        loadChatDetailsUseCase,
        chatRepository,
        ioDispatcher,
    )
}
