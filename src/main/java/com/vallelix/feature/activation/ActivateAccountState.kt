package com.vallelix.feature.activation

import com.vallelix.module.data.model.api.response.PrivacyStatementResponse
import com.vallelix.module.data.model.api.response.TermsResponse
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * The activation form: the invite it activates, what was typed and checked, and the one-time values that fill the
 * header and legal texts, ask the screen to send the form, and report loading, errors and the end of activation.
 */
data class ActivateAccountState(
    val accountDataModel: ActivateAccountUIModel?,
    val firstName: String,
    val lastName: String,
    val password: PasswordInput,
    val confirmPassword: PasswordInput,
    val isTermAccepted: Boolean,
    val isPrivacyAccepted: Boolean,
    val networkName: OneShot<String>,
    val networkThumbnail: OneShot<String>,
    val termCondition: OneShot<TermsResponse>,
    val privacyStatement: OneShot<PrivacyStatementResponse>,
    val submitData: OneShot<Unit>,
    val activationDone: OneShot<Unit>,
    val isLoading: OneShot<Boolean>,
    val error: OneShot<Throwable>,
) : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * Both names filled in, a password that passes every check and is confirmed, and every legal document the invite
     * still asks for accepted.
     */
    val isFormValid: Boolean
        get() = accountDataModel != null &&
            firstName.isNotBlank() &&
            lastName.isNotBlank() &&
            password.error == null &&
            confirmPassword.error == null &&
            (accountDataModel.termsResponse == null || isTermAccepted) &&
            (accountDataModel.privacyStatementResponse == null || isPrivacyAccepted)
}

/** A typed password and what is wrong with it, if anything. */
data class PasswordInput(
    val value: String,
    val error: PasswordValidation?,
)
