/*
 * Drives the poll composer: each action the screen posts is handled in turn and answered with one
 * or more ComposeResult values. Every handler reads and rewrites the draft that
 * ComposePollRepository holds under the poll's eid. InitPollAnswers prepares a new draft and
 * LoadPoll fills one from an existing poll; the edit actions then change its text, answers,
 * audience and flags. PostPoll checks the draft, creates or updates the message on the server,
 * fetches the poll back, stores it locally and only then deletes the draft.
 */
package com.vallelix.feature.compose.poll

import com.vallelix.api.webservice.MessageService
import com.vallelix.api.webservice.PollService
import com.vallelix.controller.recipient.RecipientsHelper
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.request.EditedMessageRequest
import com.vallelix.module.data.model.api.request.NewMessageRequest
import com.vallelix.module.data.model.domain.AnswerModel
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.toRecipientModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.storage.repository.poll.ComposePollRepository
import com.vallelix.ui.models.InputAnswerUiModel
import com.vallelix.usecase.GetMessageContainerIdsUseCase
import com.vallelix.usecase.LoadDefaultRecipientUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transform
import retrofit2.HttpException

/**
 * The poll composer: keeps the draft (ComposePollRepository) as the user writes its question, description and
 * answers and picks its audience, checks it and posts it as a message of type poll.
 */
class ComposePollInteractor @Inject constructor(
    private val composePollRepository: ComposePollRepository,
    private val networkRepositoryCo: NetworkRepositoryCo,
    private val userRepository: UserRepository,
    private val recipientsHelper: RecipientsHelper,
    private val messageService: MessageService,
    private val pollService: PollService,
    private val dbHandler: IDBHandler,
    private val getMessageContainerIdsUseCase: GetMessageContainerIdsUseCase,
    private val loadDefaultRecipientUseCase: LoadDefaultRecipientUseCase,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<ComposeAction, ComposeResult> {

    /** Actions are handled one by one, in the order the screen posts them. */
    override fun actionProcessor(action: Flow<ComposeAction>): Flow<ComposeResult> = action.transform { handle(it) }

    /**
     * transform waits for each call to return before it takes the next action, so a slow load or
     * post holds back every action posted after it, and results always come in action order.
     */
    private suspend fun FlowCollector<ComposeResult>.handle(action: ComposeAction) {
        when (action) {
            // Waits until an active user is present and emits only the first one, so later profile
            // changes are not followed.
            ComposeAction.LoadUserProfile -> emit(ComposeResult.UserProfileLoaded(userRepository.getActiveUserFlow().filterSome().first()))
            is ComposeAction.InitPollAnswers -> {
                // Comments and reactions start as the active network allows them; a network that
                // leaves either setting unset (null) allows it.
                val network = networkRepositoryCo.activeNetworkFlow.first()
                val poll = composePollRepository.update(action.pollEid) {
                    it.copy(allowComments = network.isCommentsAllowed ?: true, allowReactions = network.isReactionsAllowed ?: true)
                }
                // Any stored answers are replaced by MIN_ANSWERS empty ones; the flag says whether
                // more may be added, here 2 < 10, so true.
                val answers = composePollRepository.setAnswers(action.pollEid, List(MIN_ANSWERS) { AnswerModel("") })
                emit(ComposeResult.LoadAnswersSucceed(answers, answers.size < MAX_ANSWERS, poll.allowComments, poll.allowReactions))
            }
            is ComposeAction.LoadPoll -> emitAll(loadPoll(action.pollEid))
            is ComposeAction.LoadDefaultRecipient -> runCatching {
                // Any failure, from the network lookup to the use case, becomes
                // LoadRecipientFailed; a null group emits nothing and leaves the draft's audience
                // unchanged.
                loadDefaultRecipientUseCase.executeCo(networkRepositoryCo.activeNetworkFlow.first().eid, MessageModel.Type.POLL).first().first
            }.fold({ group -> group?.let { emitRecipient(action.pollEid, it.toRecipientModel()) } }, { emit(ComposeResult.LoadRecipientFailed) })
            is ComposeAction.LoadRecipient -> {
                emit(ComposeResult.LoadingRecipient)
                val network = networkRepositoryCo.activeNetworkFlow.first()
                // An eid equal to the active network's own eid stands for the whole network; any
                // other eid is looked up among the poll groups, and an unknown one yields
                // LoadRecipientFailed.
                val recipient = if (action.recipientEid == network.eid) {
                    RecipientModel(network.eid, RecipientModel.Type.NETWORK, network.name, groupType = GroupType.NETWORK)
                } else {
                    // The group selection loaded the poll's audiences into the helper.
                    RecipientsHelper.getGroup(recipientsHelper.getAllGroups(MessageModel.Type.POLL), action.recipientEid)?.let {
                        RecipientModel(it.eid, RecipientModel.Type.GROUP, it.name, groupType = GroupType.parse(it.groupType))
                    }
                }
                if (recipient == null) emit(ComposeResult.LoadRecipientFailed) else emitRecipient(action.pollEid, recipient)
            }
            is ComposeAction.RemoveRecipient -> composePollRepository.update(action.pollEid) { it.copy(recipient = null) }
            is ComposeAction.SavePollChanges -> emit(
                ComposeResult.SavePollChangesSucceed(
                    composePollRepository.update(action.pollEid) { it.copy(title = action.question.orEmpty(), body = action.description) },
                ),
            )
            is ComposeAction.AddAnswer -> {
                val answers = composePollRepository.getAnswers(action.pollEid)
                // Ten answers is the cap: another one is refused without touching the draft.
                if (answers.size >= MAX_ANSWERS) {
                    emit(ComposeResult.AddAnswerFailed)
                } else {
                    composePollRepository.setAnswers(action.pollEid, answers + AnswerModel(""))
                    // Tells whether yet another answer may follow: going from 9 to 10 answers
                    // gives 9 + 1 < 10, false.
                    emit(ComposeResult.AddAnswerSucceed(answers.size + 1 < MAX_ANSWERS))
                }
            }
            is ComposeAction.SaveAnswerChanges -> {
                val answers = composePollRepository.getAnswers(action.pollEid).toMutableList()
                // A position outside the list changes nothing, yet the unchanged list is still
                // stored and emitted; a null text becomes an empty answer.
                if (action.position in answers.indices) answers[action.position] = AnswerModel(action.text.orEmpty())
                composePollRepository.setAnswers(action.pollEid, answers)
                emit(ComposeResult.SaveAnswerSucceed(answers, answers.size < MAX_ANSWERS))
            }
            is ComposeAction.RemoveAnswer -> {
                // Drops the answer at that index; an out-of-range position drops none, and the
                // list is emitted as setAnswers returns it.
                val answers = composePollRepository.getAnswers(action.pollEid).filterIndexed { index, _ -> index != action.position }
                emit(ComposeResult.RemoveAnswersSucceed(composePollRepository.setAnswers(action.pollEid, answers)))
            }
            is ComposeAction.ToggleCommentable -> {
                composePollRepository.update(action.pollEid) { it.copy(allowComments = action.isCommentable) }
                emit(ComposeResult.AllowCommentChanged(action.isCommentable))
            }
            is ComposeAction.ToggleReactable -> {
                composePollRepository.update(action.pollEid) { it.copy(allowReactions = action.isReactable) }
                emit(ComposeResult.AllowReactionChanged(action.isReactable))
            }
            is ComposeAction.CloseComposer -> {
                val poll = composePollRepository.get(action.pollEid)
                // The draft counts as written when the question, the description or any answer has
                // non-blank text; whitespace alone closes without asking.
                val written = poll.title.isNotBlank() || !poll.body.isNullOrBlank() ||
                    composePollRepository.getAnswers(action.pollEid).any { it.title.isNotBlank() }
                emit(if (written) ComposeResult.ConfirmDiscardChanges else ComposeResult.CloseComposer)
            }
            ComposeAction.CancelUnsavedChangesDialog -> emit(ComposeResult.HideUnsavedChangesDialog)
            // Discarding only closes the screen; the draft is not deleted here.
            ComposeAction.DiscardChanges -> emit(ComposeResult.CloseComposer)
            is ComposeAction.PostPoll -> emitAll(postPoll(action))
        }
    }

    /**
     * Stores the audience in the draft before reporting it, so a later PostPoll validates against
     * the same recipient the screen shows.
     */
    private suspend fun FlowCollector<ComposeResult>.emitRecipient(pollEid: String, recipient: RecipientModel) {
        composePollRepository.update(pollEid) { it.copy(recipient = recipient) }
        emit(ComposeResult.RecipientLoaded(recipient))
    }

    /** An existing poll into the draft: its question, description, audience and answers. */
    private fun loadPoll(pollEid: String): Flow<ComposeResult> = flow {
        val networkEid = networkRepositoryCo.activeNetworkFlow.first().eid
        val poll = pollService.getPollCo(networkEid, pollEid)
        val recipient = poll.embedded?.recipient?.let {
            // Only the recipient type string "group" maps to a group; any other type is treated as
            // the network.
            RecipientModel(it.eid, if (it.type == "group") RecipientModel.Type.GROUP else RecipientModel.Type.NETWORK, it.safeName)
        }
        // The draft's audience, text and flags are overwritten with the server's; a poll without a
        // reactable flag counts as reactable, here and in both results below.
        composePollRepository.update(pollEid) {
            it.copy(recipient = recipient, title = poll.title.orEmpty(), body = poll.body, allowComments = poll.isCommentable,
                allowReactions = poll.isReactable ?: true)
        }
        // The draft's answers are replaced by the poll's answer titles; a poll without answers
        // leaves an empty list.
        val answers = composePollRepository.setAnswers(pollEid, poll.answers.orEmpty().map { AnswerModel(it.title) })
        // Two results in this order: the poll's fields first, then its answers with whether
        // another may be added.
        emit(ComposeResult.LoadPollSucceed(poll.title, poll.body, recipient?.eid, recipient, poll.isCommentable, poll.isReactable ?: true))
        emit(ComposeResult.LoadAnswersSucceed(answers, answers.size < MAX_ANSWERS, poll.isCommentable, poll.isReactable ?: true))
    }.flowOn(ioDispatcher).catch { /* A poll that fails to load leaves the draft as it is. */ }

    /**
     * Checks the draft (an audience; a question and at least two answers; none of them too long), then posts it and
     * stores the poll as the server holds it at the top of its lists.
     */
    private fun postPoll(action: ComposeAction.PostPoll): Flow<ComposeResult> = flow {
        // Checks run in order and the first that fails wins: no audience, then a missing question
        // or fewer than two non-blank answers, then a length limit.
        val poll = composePollRepository.get(action.pollEid)
        val answers = composePollRepository.getAnswers(action.pollEid)
        val recipient = poll.recipient
        val motive = when {
            recipient == null -> ValidationFailMotive.MissingRecipient
            // Blank answers do not fail a poll with two filled ones, and only non-blank answers
            // are sent, but every blank one is flagged here. Example: question "Q" with answers
            // "Yes" and "" counts one filled answer, so MissingFields is raised with only the
            // second answer marked.
            poll.title.isBlank() || answers.count { it.title.isNotBlank() } < MIN_ANSWERS -> ValidationFailMotive.MissingFields(
                answers.map { InputAnswerUiModel(false, it.title, hasError = it.title.isBlank()) },
                questionHasError = poll.title.isBlank(),
                descriptionHasError = false,
            )
            // Lengths are counted in UTF-16 chars: a 256-char question or a 101-char answer
            // exceeds its limit and is flagged, the other fields are not.
            poll.title.length > MAX_QUESTION_LENGTH || answers.any { it.title.length > MAX_ANSWER_LENGTH } ->
                ValidationFailMotive.CharLimitExceeded(
                    answers.map { InputAnswerUiModel(false, it.title, hasError = it.title.length > MAX_ANSWER_LENGTH) },
                    questionHasError = poll.title.length > MAX_QUESTION_LENGTH,
                    descriptionHasError = false,
                )
            else -> null
        }
        if (motive != null) {
            emit(ComposeResult.PollValidationFailed(motive))
            // A failed check ends the flow before PostPollStarted, so nothing is sent.
            return@flow
        }
        emit(ComposeResult.PostPollStarted)
        val networkEid = networkRepositoryCo.activeNetworkFlow.first().eid
        // An edit changes the question and description; a poll's answers stay as they were voted on.
        val pollEid = if (action.isEditingPoll) {
            // A non-success response is thrown as HttpException and reaches the screen as
            // PostPollFailed through the flow's catch; on success the edited poll keeps its eid.
            val response = messageService.updateMessage(networkEid, action.pollEid, EditedMessageRequest(poll.body, poll.title))
            if (!response.isSuccessful) throw HttpException(response)
            action.pollEid
        } else messageService.createMessage(
            networkEid,
            NewMessageRequest(
                messageType = MessageModel.Type.POLL.type,
                body = poll.body,
                recipients = listOf(recipient!!.eid),
                title = poll.title,
                answers = answers.filter { it.title.isNotBlank() }.map { NewMessageRequest.Answer(it.title) },
                commentable = poll.allowComments,
                reactable = poll.allowReactions,
            ),
        ).eid
        // The poll is fetched back by its new or edited eid, so the stored copy is the server's.
        val message = pollService.getPollCo(networkEid, pollEid)
        // The message is filed under every container id the use case returns for it, passed as
        // varargs.
        dbHandler.addMessage(message, *getMessageContainerIdsUseCase.execute(message, networkEid))
        // The draft is deleted only after posting and storing succeed; any failure before this
        // leaves it in place for another try.
        composePollRepository.delete(action.pollEid)
        emit(ComposeResult.PostPollSucceed(pollEid))
    }.flowOn(ioDispatcher).catch { emit(ComposeResult.PostPollFailed(it)) }

    private companion object {
        /**
         * Both the number of empty answers a new draft starts with and the least number of
         * non-blank answers a poll may be posted with.
         */
        const val MIN_ANSWERS = 2
        /**
         * The most answers a draft may hold; AddAnswer refuses beyond it.
         */
        const val MAX_ANSWERS = 10
        const val MAX_QUESTION_LENGTH = 255
        const val MAX_ANSWER_LENGTH = 100
    }
}
