/*
 * Defines the closed set of results for message options: a loaded option list, several
 * confirmation or action steps that each carry the chosen option, and an error. Because the class
 * is sealed, a `when` over these results can be exhaustive.
 */
package com.vallelix.feature.options.message

import com.vallelix.module.data.model.domain.MessageOptionModel
import com.vallelix.module.data.model.domain.UserModel
import java.time.ZonedDateTime

sealed class MessageOptionResult {
    data class LoadingSucceed(val messageOptionModels: List<MessageOptionModel>) : MessageOptionResult()
    data class Confirmation(val option: MessageOptionModel) : MessageOptionResult()
    data class ApplyAction(val option: MessageOptionModel) : MessageOptionResult()
    data class ConfigurePinConfirmation(val option: MessageOptionModel) : MessageOptionResult()
    data class PinConfirmation(val option: MessageOptionModel) : MessageOptionResult()
    data class ReplacePinConfirmation(
        val option: MessageOptionModel,
        val updateToBeReplacedInfo: UpdateToBeReplacedInfo
    ) : MessageOptionResult() {
        /**
         * Both fields are nullable, so the pin being replaced may lack an end time or a pinner
         * name.
         */
        data class UpdateToBeReplacedInfo(
            val pinnedUntil: ZonedDateTime?,
            val pinnerName: UserModel.Name?
        )
    }
    data class RetractConfirmation(val option: MessageOptionModel) : MessageOptionResult()
    /**
     * Carries a failure as a value instead of throwing it.
     */
    data class Error(val throwable: Throwable) : MessageOptionResult()
}
