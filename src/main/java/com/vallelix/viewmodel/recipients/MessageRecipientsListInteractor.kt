/*
 * Serves the recipients of a message as two merged streams. Each subscription starts a stream
 * built on the kept list. Each load request fetches one page, updates the kept list and reports
 * whether more remain. The list is the state the two streams share, so a load reaches the
 * subscriber by changing it. Everything emitted is cast to Result on the way out.
 */
package com.vallelix.viewmodel.recipients

import com.vallelix.api.webservice.VallelixService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.ui.models.RecipientItemUiModel
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException

/**
 * The recipients of a message, page by page from the server; the pages loaded so far are kept here and listed
 * to the subscriber.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MessageRecipientsListInteractor @Inject constructor(
    private val vallelixService: VallelixService,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) : CoInteractor<Action, Result> {

    /**
     * The recipients loaded so far, in page order. A load from offset 0 resets it, and every other
     * load extends it.
     */
    private val items = MutableStateFlow(emptyList<RecipientItemUiModel>())

    /**
     * flatMapLatest on both branches: a newer subscription replaces the older one, and a newer
     * load cancels one still running.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        flow<Any?> { action.collect(ActionProcessorSubscribeToDataCollector<Any?>(this)) }
            .flatMapLatest { flow<Any?> { items.collect(SubscribeToDataMapCollector<Any?>(this)) } },
        flow<Any?> { action.collect(ActionProcessorLoadDataCollector<Any?>(this)) }
            .flatMapLatest { load(it as MessageRecipientsListAction.LoadData) },
    ).let { results -> flow { results.collect { emit(it as Result) } } }

    private fun load(action: MessageRecipientsListAction.LoadData): Flow<Any?> =
        flow<Any?> {
            // execute blocks, and flowOn below moves this work onto the injected dispatcher.
            val response = vallelixService.getMessageRecipients(action.networkEid, action.messageEid, PAGE_SIZE, action.offset)
                .execute()
            // A non-success response is thrown, and the catch below turns it into an Error result
            // that ends only this load.
            if (!response.isSuccessful) throw HttpException(response)
            val body = response.body()!!
            val page = body.recipients.map {
                RecipientItemUiModel(it.eid, it.safeName.orEmpty(), it.avatar, it.type != "user")
            }
            // Offset 0 replaces the list and any other offset appends to it, so pages must arrive
            // in order. For example, offset 30 with 12 recipients gives 42 items.
            items.value = (if (action.offset == 0) emptyList() else items.value) + page
            // More remain while offset plus page size is below the total. Without pagination the
            // total is 0, so none remain. With offset 30, 12 received and a total of 42, 42 < 42
            // is false.
            emit(action.offset + page.size < (body.pagination?.total ?: 0))
        }
            .let { hasMore -> flow<Any?> { hasMore.collect(LoadDataMapCollector<Any?>(this)) } }
            .onStart { emit(MessageRecipientsListResult.LoadingStarted) }
            .catch { emit(MessageRecipientsListResult.Error(it)) }
            .flowOn(dispatcher)

    private companion object {
        const val PAGE_SIZE = 30
    }
}
