/*
 * Fetches one message from the API with the embeds chosen by MessageDetailEmbedProvider, stores it
 * when the cache option asks for that, and passes it on. Stored messages are read through the
 * database handler. The embed provider both fills the query map and reports whether the chosen
 * embeds make a full message, and that flag decides both the storing and the value passed to
 * success.
 */
package com.vallelix.storage.repository.message

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.api.webservice.VallelixService
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.LegacyMessageModel
import com.vallelix.module.data.model.domain.fromLegacy
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.CacheOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * [MessageRepository] on the Retrofit API. Callbacks run on Retrofit's callback executor.
 */
class MessageRepositoryImpl(
    private val service: VallelixService,
    private val dbHandler: IDBHandler,
    private val embedProvider: MessageDetailEmbedProvider,
) : MessageRepository {

    override fun getMessageDetails(
        networkEid: String,
        messageEid: String,
        rsvpLimit: Int,
        loadType: MessageRepository.MessageEmbedFlag,
        cacheOption: CacheOptions,
        success: (message: MessageResponse, isFullMessage: Boolean) -> Unit,
        failure: (error: Throwable) -> Unit,
    ) {
        val queryParams = HashMap<String, String>()
        // This must run before the request is built, because it fills queryParams and its result
        // depends on loadType.
        val isFullMessage = embedProvider.setEmbed(queryParams, rsvpLimit, loadType)
        service.getMessage(networkEid, messageEid, queryParams).enqueue(object : Callback<MessageResponse> {
            override fun onResponse(call: Call<MessageResponse>, response: Response<MessageResponse>) {
                val message = response.body()
                // A 2xx answer without a body counts as a failure too, and is reported as an
                // HttpException of that response.
                if (!response.isSuccessful || message == null) {
                    failure(HttpException(response))
                    return
                }
                when (cacheOption) {
                    // A concise answer (EID and type only) would overwrite a full cached copy, so
                    // only full messages, and their embedded parent, are stored.
                    CacheOptions.UPDATE_ONLY -> if (isFullMessage) store(message)
                }
                // success runs after any storing, on every successful answer, whatever the cache
                // option.
                success(message, isFullMessage)
            }

            override fun onFailure(call: Call<MessageResponse>, error: Throwable) {
                failure(error)
            }
        })
    }

    override fun getMessageByEidFlow(messageEid: String): Flow<Optional<MessageModel>> = flow {
        // The database is read only when the flow is collected. Each collection reads once, emits
        // once and completes.
        val message = dbHandler.getMessage(messageEid)
        // A message of a type the timeline shows as its own model (news, event, poll, update) comes as that model.
        emit(message?.let { it.fromLegacy() ?: LegacyMessageModel(it) }.toOptional())
    }

    private fun store(message: MessageResponse) {
        // The parent is stored as a message of its own, after the child, and only when the answer
        // embeds one.
        dbHandler.addMessage(message)
        message.embedded?.parent?.let { dbHandler.addMessage(it) }
    }
}
