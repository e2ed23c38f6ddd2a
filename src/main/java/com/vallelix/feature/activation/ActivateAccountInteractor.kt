package com.vallelix.feature.activation

import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * Form edits pass straight through as results; sending the form activates the account on the server, reporting
 * loading first and then either the end of activation or the error.
 */
class ActivateAccountInteractor @Inject constructor(
    private val activateAccountUseCase: ActivateAccountUseCase,
) : CoInteractor<Action, Result> {

    /**
     * flatMapConcat collects each action's flow to its end before taking the next, so edits sent
     * while a submit runs wait until it has finished.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = action.flatMapConcat {
        when (it) {
            is ActivateAccountAction.InitData -> flowOf(ActivateAccountResult.DataLoaded(it.activateAccountData))
            is ActivateAccountAction.FirstNameChanged -> flowOf(ActivateAccountResult.FirstNameChanged(it.firstName))
            is ActivateAccountAction.LastNameChanged -> flowOf(ActivateAccountResult.LastNameChanged(it.lastName))
            is ActivateAccountAction.PasswordChanged -> flowOf(ActivateAccountResult.PasswordChanged(it.password))
            is ActivateAccountAction.ConfirmPasswordChanged ->
                flowOf(ActivateAccountResult.ConfirmPasswordChanged(it.confirmPassword))
            is ActivateAccountAction.TermCheckChanged -> flowOf(ActivateAccountResult.TermCheckChanged(it.isChecked))
            is ActivateAccountAction.PrivacyCheckChanged ->
                flowOf(ActivateAccountResult.PrivacyCheckChanged(it.isChecked))
            // No check here: the reducer checks the form and, if it passes, asks the screen for
            // SubmitData.
            ActivateAccountAction.ActivateAccountClicked -> flowOf(ActivateAccountResult.SubmitRequested)
            is ActivateAccountAction.SubmitData -> activate(it)
            else -> emptyFlow()
        }
    }

    /**
     * catch turns anything the use case throws into OnError inside this inner flow, so the action
     * stream keeps running and the form can be sent again.
     */
    private fun activate(submit: ActivateAccountAction.SubmitData): Flow<Result> =
        flow<Result> {
            // Emitted before the call, so the screen can show progress while the server works.
            emit(ActivateAccountResult.LoadingStarted)
            activateAccountUseCase(submit.activateAccountData, submit.firstName, submit.lastName, submit.password)
            // Reached only when every server call returned without throwing.
            emit(ActivateAccountResult.ActivationDone)
        }.catch { emit(ActivateAccountResult.OnError(it)) }
}
