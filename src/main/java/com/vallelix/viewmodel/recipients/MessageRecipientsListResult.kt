/*
 * What the recipients interactor reports: the list, the start of a load, whether more remain once
 * a load ends, and failures.
 */
package com.vallelix.viewmodel.recipients

import com.vallelix.ui.models.RecipientItemUiModel
import com.vallelix.viewmodel.rx.Result

sealed class MessageRecipientsListResult : Result {
    data class ItemsLoaded(val items: List<RecipientItemUiModel>) : MessageRecipientsListResult()
    data object LoadingStarted : MessageRecipientsListResult()

    /** A page was loaded; [hasMore] tells whether more recipients remain at the server. */
    data class HasMoreChanged(val hasMore: Boolean) : MessageRecipientsListResult()
    /**
     * A failed load; the stream itself goes on.
     */
    data class Error(val error: Throwable) : MessageRecipientsListResult()
}
