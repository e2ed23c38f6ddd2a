/*
 * Every input the activation screen sends to its view model, one type per form event. Edits and
 * check toggles carry the new value. ActivateAccountClicked carries nothing and only asks for the
 * form to be judged, while SubmitData carries the invite and the typed values that actually start
 * activation.
 */
package com.vallelix.feature.activation

import com.vallelix.viewmodel.rx.Action

sealed class ActivateAccountAction : Action {
    data class InitData(val activateAccountData: ActivateAccountUIModel) : ActivateAccountAction()

    data class FirstNameChanged(val firstName: String) : ActivateAccountAction()

    data class LastNameChanged(val lastName: String) : ActivateAccountAction()

    data class PasswordChanged(val password: String) : ActivateAccountAction()

    data class ConfirmPasswordChanged(val confirmPassword: String) : ActivateAccountAction()

    data class TermCheckChanged(val isChecked: Boolean) : ActivateAccountAction()

    data class PrivacyCheckChanged(val isChecked: Boolean) : ActivateAccountAction()

    /**
     * Comes before SubmitData; the reducer decides whether the form may be sent.
     */
    data object ActivateAccountClicked : ActivateAccountAction()

    /** The form as the screen sends it, once the click has come back to it through the state. */
    data class SubmitData(
        val activateAccountData: ActivateAccountUIModel,
        val firstName: String,
        val lastName: String,
        val password: String,
    ) : ActivateAccountAction()
}
