/*
 * Maps clicks inside a message's HTML body to results. A link click maps straight to a browser
 * navigation. An image click reads the message from the repository and passes each emission to
 * ImageLinkClickedMappingCollector, which emits into this flow; null results are dropped.
 */
package com.vallelix.viewmodel.delegates.htmlbody

import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.ui.navigation.NavigateToBrowser
import com.vallelix.util.Logger
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.CoInteractorDelegate
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * Clicks in a message's HTML body: a link opens in the browser, an image opens the images screen
 * at that image among the message's image attachments (nothing opens when none matches).
 */
@OptIn(ExperimentalCoroutinesApi::class)
class HtmlBodyInteractorDelegateCo @Inject constructor(
    private val messageRepository: MessageRepository,
    internal val logger: Logger,
) : CoInteractorDelegate<HtmlBodyAction, Result> {

    override fun actionProcessor(action: Flow<HtmlBodyAction>): Flow<Result> = merge(
        action.filterIsInstance<HtmlBodyAction.LinkClicked>()
            .map { MessageDetailResult.Navigation(NavigateToBrowser(it.url)) },
        action.filterIsInstance<HtmlBodyAction.ImageClicked>().flatMapLatest { clicked ->
            flow {
                // Every emission of the message flow goes to the collector, not just the first,
                // until a newer click cancels it. toNullable gives the collector null for a
                // message that was not found. The collector receives this flow's collector to emit
                // into, this delegate and the click.
                messageRepository.getMessageByEidFlow(clicked.messageEid)
                    .map { it.toNullable() }
                    .collect(ImageLinkClickedMappingCollector(this, this@HtmlBodyInteractorDelegateCo, clicked))
            }.filterNotNull()
        },
    )
}
