/*
 * Holds the activation form's state and turns screen events into actions. The interactor maps
 * actions to results, and stateReducer folds each result into a new ActivateAccountState. Sending
 * is a round trip: activateAccountClicked yields SubmitRequested, and the reducer sets submitData
 * only for a valid form. The screen answers by calling submitData with the invite and the typed
 * values, and the interactor runs the use case. Progress comes back as LoadingStarted, then
 * ActivationDone or OnError. One-time events travel as OneShot values.
 */
package com.vallelix.feature.activation

import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt creates this view model, injecting the interactor and the logger.
 */
@HiltViewModel
class ActivateAccountViewModel @Inject constructor(
    activateAccountInteractor: ActivateAccountInteractor,
    private val logger: Logger,
) : CoViewModel<Action, Result, ActivateAccountState>(activateAccountInteractor) {

    /**
     * An empty form: the password starts as PasswordEmpty, so the strength view shows its hint from the start, while
     * two empty password fields match.
     */
    override fun getDefaultState() = ActivateAccountState(
        accountDataModel = null,
        firstName = "",
        lastName = "",
        password = PasswordInput("", PasswordValidation.validatePassword("")),
        confirmPassword = PasswordInput("", null),
        isTermAccepted = false,
        isPrivacyAccepted = false,
        networkName = OneShot.empty(),
        networkThumbnail = OneShot.empty(),
        termCondition = OneShot.empty(),
        privacyStatement = OneShot.empty(),
        submitData = OneShot.empty(),
        activationDone = OneShot.empty(),
        isLoading = OneShot(false),
        error = OneShot.empty(),
    )

    /**
     * A password change validates the confirmation again, since it is compared against the new password.
     */
    override fun stateReducer() = { prevState: ActivateAccountState, result: Result ->
        when (result) {
            is ActivateAccountResult.DataLoaded -> with(result.activateAccountData) {
                // Prefills both names from the invite, so the names already pass isFormValid and
                // only the password and the documents remain. The header and legal texts go out
                // once through their OneShots.
                prevState.copy(
                    accountDataModel = this,
                    firstName = firstName,
                    lastName = lastName,
                    networkName = OneShot(networkName),
                    networkThumbnail = OneShot(networkEmblemThumbnailUrl),
                    termCondition = OneShot(termsResponse),
                    privacyStatement = OneShot(privacyStatementResponse),
                )
            }

            is ActivateAccountResult.FirstNameChanged -> prevState.copy(firstName = result.firstName)

            is ActivateAccountResult.LastNameChanged -> prevState.copy(lastName = result.lastName)

            is ActivateAccountResult.PasswordChanged -> prevState.copy(
                password = PasswordInput(result.password, PasswordValidation.validatePassword(result.password)),
                confirmPassword = prevState.confirmPassword.copy(
                    error = PasswordValidation.validateConfirmPassword(result.password, prevState.confirmPassword.value)
                )
            )

            is ActivateAccountResult.ConfirmPasswordChanged -> prevState.copy(
                confirmPassword = PasswordInput(
                    result.confirmPassword,
                    PasswordValidation.validateConfirmPassword(prevState.password.value, result.confirmPassword)
                )
            )

            is ActivateAccountResult.TermCheckChanged -> prevState.copy(isTermAccepted = result.isChecked)

            is ActivateAccountResult.PrivacyCheckChanged -> prevState.copy(isPrivacyAccepted = result.isChecked)

            // A click on an incomplete form sends nothing.
            ActivateAccountResult.SubmitRequested ->
                if (prevState.isFormValid) prevState.copy(submitData = OneShot(Unit)) else prevState

            // Always followed by ActivationDone or OnError, and both of those set the flag back to
            // false.
            ActivateAccountResult.LoadingStarted -> prevState.copy(isLoading = OneShot(true))

            // Set only after all server calls have returned; loading ends in the same state, so
            // the screen sees both together.
            ActivateAccountResult.ActivationDone -> prevState.copy(
                activationDone = OneShot(Unit),
                isLoading = OneShot(false)
            )

            is ActivateAccountResult.OnError -> prevState.copy(
                error = OneShot(result.throwable),
                isLoading = OneShot(false)
            )

            else -> {
                // Any other Result that reaches the reducer is reported and leaves the state
                // unchanged.
                logger.report("Unhandled result: ${result.javaClass.simpleName}")
                prevState
            }
        }
    }

    /**
     * Needed before any edit counts: until then accountDataModel is null and isFormValid stays
     * false.
     */
    fun initData(activateAccountData: ActivateAccountUIModel) =
        postAction(ActivateAccountAction.InitData(activateAccountData))

    /**
     * Stored raw; a blank name fails isFormValid, and the use case trims names before sending
     * them.
     */
    fun firstNameChanged(firstName: String) = postAction(ActivateAccountAction.FirstNameChanged(firstName))

    fun lastNameChanged(lastName: String) = postAction(ActivateAccountAction.LastNameChanged(lastName))

    /**
     * Each keystroke validates both fields again. With the confirmation at "Abcdefg1", typing
     * "Abcdefg1" clears both errors; adding a "2" keeps the password strong but turns the
     * confirmation into ConfirmPasswordMismatch.
     */
    fun passwordChanged(password: String) = postAction(ActivateAccountAction.PasswordChanged(password))

    /**
     * Compared with the password already in the state; an empty confirmation matches only an empty
     * password.
     */
    fun confirmPasswordChanged(confirmPassword: String) =
        postAction(ActivateAccountAction.ConfirmPasswordChanged(confirmPassword))

    /**
     * Counts only when the invite carries terms; without them isFormValid ignores this flag.
     */
    fun termCheckChanged(isChecked: Boolean) = postAction(ActivateAccountAction.TermCheckChanged(isChecked))

    /**
     * Likewise ignored when the invite has no privacy statement.
     */
    fun privacyCheckChanged(isChecked: Boolean) = postAction(ActivateAccountAction.PrivacyCheckChanged(isChecked))

    /** Asks the screen, through the state, to send the form it shows. */
    fun activateAccountClicked() = postAction(ActivateAccountAction.ActivateAccountClicked)

    /**
     * The screen's answer to submitData in the state; it starts the use case without checking
     * isFormValid again.
     */
    fun submitData(activateAccountData: ActivateAccountUIModel, firstName: String, lastName: String, password: String) =
        postAction(ActivateAccountAction.SubmitData(activateAccountData, firstName, lastName, password))
}
