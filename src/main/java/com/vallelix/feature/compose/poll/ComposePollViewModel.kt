/*
 * Holds the state of a poll composer screen and turns user calls into actions for the interactor.
 * Each public method posts a ComposeAction tagged with the current pollEid. The interactor's
 * ComposeResult values come back through stateReducer, which folds each one into a copy of
 * ComposePollState. Any result that changes the recipient, the answers or the question also
 * recomputes the send status. OneShot fields carry one-time events to the view. initPoll may
 * replace pollEid, so any action posted before it carries the generated temporary id.
 */
package com.vallelix.feature.compose.poll

import androidx.lifecycle.LifecycleObserver
import com.vallelix.feature.compose.message.RecipientUiModel
import com.vallelix.module.data.model.domain.AnswerModel
import com.vallelix.ui.models.InputAnswerUiModel
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject

@HiltViewModel
class ComposePollViewModel @Inject constructor(
    interactor: ComposePollInteractor,
    private val commonMappers: CommonMappers
) : CoViewModel<ComposeAction, ComposeResult, ComposePollState>(interactor), LifecycleObserver {

    // A poll that is not yet posted gets a temporary id with the COMPOSING_POLL_EID prefix
    var pollEid = "$COMPOSING_POLL_EID${UUID.randomUUID()}"
        /**
         * Only initPoll reassigns the id, so every later action and isComposingNewPoll read the
         * same value.
         */
        private set

    /**
     * Starts with no recipient and no answers, so the status begins as CAN_NOT_SEND and every
     * event slot is empty.
     */
    override fun getDefaultState() = ComposePollState(
        isLoading = false,
        recipient = null,
        selectRecipient = OneShot.empty(),
        setAnswers = OneShot.empty(),
        addAnswer = OneShot.empty(),
        validationFailed = OneShot.empty(),
        postPollSucceed = OneShot.empty(),
        postPollFailed = OneShot.empty(),
        confirmDiscardChanges = OneShot.empty(),
        closeComposer = OneShot.empty(),
        profileAvatarUrl = null,
        answers = emptyList(),
        showUnsavedChangesDialog = false,
        isCommentable = false,
        isReactable = false,
        status = ComposePollState.Status.CAN_NOT_SEND,
    )

    /**
     * Each branch returns a new state copy and never mutates the old one; branches that touch
     * recipient, answers or question pass the new values into getStatus so the status never lags
     * behind them.
     */
    override fun stateReducer() = { state: ComposePollState, result: ComposeResult ->
        when (result) {
            is ComposeResult.LoadingRecipient -> state.copy(isLoading = true)
            is ComposeResult.RecipientLoaded -> {
                // The mapped model is stored and checked for status, so both see the same
                // recipient; the name is taken from the raw result.
                val recipient = commonMappers.mapToRecipientUiModel(result.recipient)

                state.copy(
                    isLoading = false,
                    recipient = recipient,
                    recipientName = result.recipient.name,
                    status = state.status.getStatus(
                        recipient = recipient,
                        answers = state.answers,
                        question = state.question
                    )
                )
            }
            is ComposeResult.LoadRecipientFailed -> state.copy(isLoading = false)
            is ComposeResult.LoadAnswersSucceed -> {
                // Load honours the result's allowAddNewLine and also emits setAnswers, so the view
                // receives the full list to redraw its input rows.
                val answers = result.collectAnswers()

                state.copy(
                    status = state.status.getStatus(
                        recipient = state.recipient,
                        answers = answers,
                        question = state.question
                    ),
                    answers = answers,
                    setAnswers = OneShot(answers),
                    isCommentable = result.isCommentable,
                    isReactable = result.isReactable,
                )
            }
            is ComposeResult.RemoveAnswersSucceed -> {
                // Removal maps with the default allowAddNewLine of true, so the last remaining row
                // is always marked as the add-new row.
                val answers = result.collectAnswers()

                state.copy(
                    status = state.status.getStatus(
                        recipient = state.recipient,
                        answers = answers,
                        question = state.question
                    ),
                    answers = answers,
                    setAnswers = OneShot(answers)
                )
            }
            is ComposeResult.AddAnswerSucceed -> state.addNewAnswer(result.allowAddNewLine)
            is ComposeResult.AddAnswerFailed -> state
            is ComposeResult.SaveAnswerSucceed -> {
                // Unlike load and remove, this branch does not emit setAnswers, so the view's rows
                // are not reset while the user types; only the stored list and status change.
                val answers = result.answers.mapAnswersModelToUiModel(result.allowAddNewLine)
                state.copy(
                    status = state.status.getStatus(
                        recipient = state.recipient,
                        answers = answers,
                        question = state.question
                    ),
                    answers = answers
                )
            }
            is ComposeResult.SavePollChangesSucceed -> state.copy(
                status = state.status.getStatus(
                    recipient = state.recipient,
                    answers = state.answers,
                    question = result.poll.title
                ),
                question = result.poll.title,
                description = result.poll.body
            )
            is ComposeResult.CloseComposer -> state.copy(
                showUnsavedChangesDialog = false,
                closeComposer = OneShot(Unit)
            )
            is ComposeResult.ConfirmDiscardChanges -> state.copy(
                showUnsavedChangesDialog = true,
                confirmDiscardChanges = OneShot(Unit)
            )
            is ComposeResult.PollValidationFailed -> state.copy(
                isLoading = false,
                validationFailed = OneShot(result.motive)
            )
            is ComposeResult.PostPollStarted -> state.copy(
                isLoading = true,
                status = ComposePollState.Status.SENDING
            )
            is ComposeResult.PostPollSucceed -> state.copy(postPollSucceed = OneShot(result.pollEid))
            is ComposeResult.PostPollFailed -> state.copy(
                isLoading = false,
                postPollFailed = OneShot(result.throwable)
            )
            is ComposeResult.LoadPollSucceed -> {
                // The loaded poll may have no recipient; the status then falls to CAN_NOT_SEND,
                // and selectRecipient still emits the result's recipientEid.
                val recipient = result.recipient?.let { commonMappers.mapToRecipientUiModel(it) }

                state.copy(
                    isLoading = false,
                    selectRecipient = OneShot(result.recipientEid),
                    question = result.title,
                    description = result.body,
                    recipient = recipient,
                    status = state.status.getStatus(
                        answers = state.answers,
                        recipient = recipient,
                        question = result.title
                    ),
                    isCommentable = result.isCommentable,
                    isReactable = result.isReactable
                )
            }
            is ComposeResult.UserProfileLoaded -> state.copy(profileAvatarUrl = result.userModel.avatarUrl)

            // HideUnsavedChangesDialog is matched by identity because it is a single object, not a
            // class.
            ComposeResult.HideUnsavedChangesDialog -> state.copy(showUnsavedChangesDialog = false)
            is ComposeResult.AllowCommentChanged -> state.copy(isCommentable = result.isAllowed)
            is ComposeResult.AllowReactionChanged -> state.copy(isReactable = result.isAllowed)
        }
    }

    /**
     * With an id, the screen edits that poll; without one, it keeps the generated id and asks for
     * the initial answers. The user profile is loaded in both cases. For example, initPoll("abc")
     * sets pollEid to "abc" and sends LoadPoll("abc", true).
     */
    fun initPoll(pollEid: String?) {
        if (pollEid != null) {
            this.pollEid = pollEid
            // The flag is computed after reassignment, so an id passed in with the
            // COMPOSING_POLL_EID prefix is still treated as new and sends false.
            postAction(ComposeAction.LoadPoll(this.pollEid, !isComposingNewPoll))
        } else {
            postAction(ComposeAction.InitPollAnswers(pollEid = this.pollEid))
        }
        postAction(ComposeAction.LoadUserProfile)
    }

    fun loadDefaultRecipient() {
        postAction(ComposeAction.LoadDefaultRecipient(pollEid))
    }

    fun removeRecipient() {
        postAction(ComposeAction.RemoveRecipient(pollEid))
    }

    fun selectRecipient(recipientEid: String) {
        postAction(ComposeAction.LoadRecipient(pollEid, recipientEid))
    }

    fun addAnswer() {
        postAction(ComposeAction.AddAnswer(pollEid))
    }

    fun removeAnswer(index: Int) {
        postAction(ComposeAction.RemoveAnswer(pollEid, index))
    }

    fun changeAnswer(index: Int, text: String?) {
        postAction(ComposeAction.SaveAnswerChanges(pollEid, index, text))
    }

    fun savePollChanges(title: String?, description: String?) {
        postAction(ComposeAction.SavePollChanges(pollEid, title, description))
    }

    fun postPoll() {
        // Sends the same existing-poll flag as LoadPoll: true only when pollEid lacks the
        // temporary prefix.
        postAction(ComposeAction.PostPoll(pollEid, !isComposingNewPoll))
    }

    fun onBackPressed() {
        postAction(ComposeAction.CloseComposer(pollEid))
    }

    /**
     * Derived from the prefix on every read, so it reflects whatever initPoll assigned.
     */
    val isComposingNewPoll: Boolean
        get() = pollEid.startsWith(COMPOSING_POLL_EID)

    fun cancelUnsavedChangesDialog() {
        postAction(ComposeAction.CancelUnsavedChangesDialog)
    }

    fun discardChanges() {
        postAction(ComposeAction.DiscardChanges)
    }

    fun toggleCommentable(commentable: Boolean) {
        postAction(ComposeAction.ToggleCommentable(pollEid, commentable))
    }

    fun toggleReactable(reactable: Boolean) {
        postAction(ComposeAction.ToggleReactable(pollEid, reactable))
    }

    /**
     * Load results choose whether the last row is the add-new row.
     */
    private fun ComposeResult.LoadAnswersSucceed.collectAnswers() =
        this.answers.mapAnswersModelToUiModel(this.allowAddNewLine)

    /**
     * Remove results always use the default of true.
     */
    private fun ComposeResult.RemoveAnswersSucceed.collectAnswers() =
        this.answers.mapAnswersModelToUiModel()

    /**
     * Only the last index can be marked. For three answers with allowAddNewLine true, index 2 is
     * marked and indexes 0 and 1 are not; an empty list stays empty.
     */
    private fun List<AnswerModel>.mapAnswersModelToUiModel(allowAddNewLine: Boolean = true) =
        mapIndexed { index, answer ->
            InputAnswerUiModel(
                isAddingNewAnswer = index == size - 1 && allowAddNewLine,
                text = answer.title
            )
        }

    /**
     * SENDING is kept once reached, because no input can move it back from here. Otherwise,
     * CAN_SEND needs a recipient, a non-blank question and at least two answers with non-blank
     * text. For example, answers "Yes", "" and null count as one, which gives CAN_NOT_SEND.
     */
    private fun ComposePollState.Status.getStatus(
        recipient: RecipientUiModel?,
        answers: List<InputAnswerUiModel>,
        question: String?
    ) = if (this == ComposePollState.Status.SENDING) {
        ComposePollState.Status.SENDING
    } else if (recipient == null
        || question.isNullOrBlank()
        || answers.count { it.text?.isNotBlank() == true } <= 1
    ) {
        ComposePollState.Status.CAN_NOT_SEND
    } else {
        ComposePollState.Status.CAN_SEND
    }

    /**
     * Clears the add-new marker on every existing row and appends a row that sets only
     * isAddingNewAnswer. The new row is also emitted through addAnswer so the view can add it, and
     * the status is recomputed over the longer list.
     */
    private fun ComposePollState.addNewAnswer(allowAddNewLine: Boolean): ComposePollState {
        val newAnswer = InputAnswerUiModel(
            isAddingNewAnswer = allowAddNewLine
        )
        val answers = this.answers.map { it.copy(isAddingNewAnswer = false) } + newAnswer

        return this.copy(
            addAnswer = OneShot(newAnswer),
            answers = answers,
            status = this.status.getStatus(
                recipient = this.recipient,
                answers = answers,
                question = this.question
            )
        )
    }

    companion object {
        /**
         * Prefix that marks an id as a poll not yet posted.
         */
        const val COMPOSING_POLL_EID = "COMPOSING_POLL_EID"
    }
}
