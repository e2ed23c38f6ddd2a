/*
 * Actions posted to the update detail flow; LoadData asks to load one message with its loading
 * options.
 */
package com.vallelix.viewmodel.update

import com.vallelix.viewmodel.rx.Action

sealed class UpdateAction : Action {
    data class LoadData(
        val messageEid: String,
        val withTranslation: Boolean,
        val isRefreshing: Boolean,
    ) : UpdateAction()
}
