/*
 * Sealed outcomes of pin and unpin requests, each split into an optimistic success and a failure.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.module.data.model.domain.MessageModel
import java.time.LocalDateTime

sealed class PinResult {
    /**
     * chosenDate is nullable, so a pin may carry no date.
     */
    data class PinOptimisticSuccess(val chosenDate: LocalDateTime?, val messageType: MessageModel.Type) : PinResult()
    data object PinFail : PinResult()

    data object UnpinOptimisticSuccess : PinResult()
    data object UnpinFail : PinResult()
}
