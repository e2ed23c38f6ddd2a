/*
 * Outcomes of activation actions, which the view model's reducer folds into the next state. Most
 * mirror an action with the same payload. SubmitRequested marks a click, and a send produces
 * LoadingStarted followed by either ActivationDone or OnError.
 */
package com.vallelix.feature.activation

import com.vallelix.viewmodel.rx.Result

sealed class ActivateAccountResult : Result {
    data class DataLoaded(val activateAccountData: ActivateAccountUIModel) : ActivateAccountResult()

    data class FirstNameChanged(val firstName: String) : ActivateAccountResult()

    data class LastNameChanged(val lastName: String) : ActivateAccountResult()

    data class PasswordChanged(val password: String) : ActivateAccountResult()

    data class ConfirmPasswordChanged(val confirmPassword: String) : ActivateAccountResult()

    data class TermCheckChanged(val isChecked: Boolean) : ActivateAccountResult()

    data class PrivacyCheckChanged(val isChecked: Boolean) : ActivateAccountResult()

    data object SubmitRequested : ActivateAccountResult()

    data object LoadingStarted : ActivateAccountResult()

    data object ActivationDone : ActivateAccountResult()

    /**
     * Carries whatever the use case threw, HTTP errors from Retrofit included.
     */
    data class OnError(val throwable: Throwable) : ActivateAccountResult()
}
