/*
 * Requests of the recipients list: subscribe once to the list the interactor keeps, then load
 * pages by offset.
 */
package com.vallelix.viewmodel.recipients

import com.vallelix.viewmodel.rx.Action

sealed class MessageRecipientsListAction : Action {
    /** Starts listing the recipients loaded for [messageEid]. */
    data class SubscribeToData(val messageEid: String) : MessageRecipientsListAction()

    /** Loads the page of recipients that starts at [offset]; 0 starts the list again. */
    data class LoadData(val networkEid: String, val messageEid: String, val offset: Int) : MessageRecipientsListAction()
}
