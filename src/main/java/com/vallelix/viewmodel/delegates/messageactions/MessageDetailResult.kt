/*
 * Sealed set of message-action outcomes emitted as Result values, so a when over them can be
 * exhaustive without an else branch.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.viewmodel.rx.Result

sealed interface MessageDetailResult : Result {
    object RequestStoragePermission : MessageDetailResult
    object MessageDuplicated : MessageDetailResult

    data class Error(val error: Throwable) : MessageDetailResult
    /**
     * pinResult defaults to null, so snackbars unrelated to pinning can omit it.
     */
    data class ShowSnackbar(val optionType: OptionType, val pinResult: PinResult? = null) : MessageDetailResult

    data class Navigation(val navigateTo: NavigateTo) : MessageDetailResult
}
