/*
 * Shows one poll in full, with a comments list and a comment composer below it. onCreate reads the
 * ids from the intent, builds the renderers, registers this activity as the observer of the view
 * model's PollState and then asks for the poll. Each emitted state sets the refresh spinner,
 * redraws the poll through the renderers, and acts on any navigation, snackbar or error entry it
 * carries. User actions such as votes, reactions and choices from MessageOptionsFragment go back
 * to the view model, keyed by pollEid or by the message eid in the action data.
 */
package com.vallelix.feature.poll

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.google.android.material.color.MaterialColors
import com.vallelix.controller.adapter.delegates.renderers.AnswersRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.TileHeaderRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.isVisible
import com.vallelix.extensions.sendAnalyticsForCheckReactorsPoll
import com.vallelix.extensions.sendAnalyticsForReaction
import com.vallelix.extensions.sendAnalyticsForSeeReactions
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.extensions.makeSnackbar
import com.vallelix.feature.compose.poll.ComposePollActivity
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.options.message.MessageOptionsFragment.ActionsListener
import com.vallelix.feature.reactions.ReactionsActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType
import com.vallelix.ui.activities.EditHistoryActivity
import com.vallelix.ui.fragments.CommentsListFragment
import com.vallelix.ui.fragments.ComposeCommentFragment
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.navigation.CloseScreen
import com.vallelix.ui.navigation.NavigateToEdit
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.NavigateToUserFailed
import com.vallelix.ui.navigation.toIntent
import com.vallelix.ui.view.actionItemBadge.ActionItemBadge
import com.vallelix.ui.view.reactions.ReactionButton
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.DateUtil
import com.vallelix.util.Logger
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.delegates.messageactions.ReasonNavigateFailed
import dagger.hilt.android.AndroidEntryPoint
import io.noties.markwon.Markwon
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ActivityPollsDetailBinding

@AndroidEntryPoint(AppCompatActivity::class)
class PollDetailActivity : Hilt_PollDetailActivity(), Observer<PollState>, ActionsListener {

    @Inject
    lateinit var dateUtil: DateUtil

    @Inject
    lateinit var analytics: AnalyticsWrapper

    @Inject
    lateinit var markwon: Markwon

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var stringProvider: StringProvider

    private val viewModel: PollDetailViewModel by viewModels()

    private lateinit var binding: ActivityPollsDetailBinding

    /**
     * Both ids are assigned at the start of onCreate, before setupPollDetail or any listener reads
     * them. Reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var networkEid: String
    private lateinit var pollEid: String
    /**
     * Comes from the COMPOSE_COMMENT extra. It is only used as focusAlso when the composer
     * fragment is first created.
     */
    private var isForcingComposeComment = false

    /**
     * The renderers are built once in initRenderers and reused on every renderPoll call. onChanged
     * must not run before they exist.
     */
    private lateinit var tileHeaderRenderer: TileHeaderRenderer<PollTileUiModel>
    private lateinit var avatarRenderer: UserAuthorAvatarRenderer<PollTileUiModel>
    private lateinit var interactionRenderer: InteractionRenderer
    private lateinit var bodyRenderer: BodyRenderer
    private lateinit var timestampRenderer: TimestampRenderer
    private lateinit var restrictionRenderer: RestrictionRenderer
    private lateinit var answersRenderer: AnswersRenderer
    private lateinit var pinnerRenderer: PinnerRenderer

    /**
     * Mirrors model.hasOptions so that onCreateOptionsMenu can apply it if the menu is inflated
     * after a poll was rendered. optionsMenu covers the opposite order, letting a later render
     * change the item directly.
     */
    private var isOptionsMenuVisible = false
    private var optionsMenu: MenuItem? = null

    /**
     * These getters look the view up through binding on each access, so they only work after
     * onCreate has set binding.
     */
    private val commentButton: LinearLayout
        get() = binding.messagePollView.messageFooterView.containerCommentButton

    private val btnReaction: ReactionButton
        get() = binding.messagePollView.messageFooterView.btnReaction

    private val txtCommentCount: TextView
        get() = binding.messagePollView.messageFooterView.txtCommentCount

    private val txtReactionsCount: TextView
        get() = binding.messagePollView.messageCountersView.txtReactionsCount

    private val viewReactionsClick: ConstraintLayout
        get() = binding.messagePollView.messageCountersView.containerReactions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPollsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar is set up first because initToolbar needs the inflated binding.
        initToolbar()

        // A missing NETWORK_EID extra falls back to the stored network id; if both are null, the
        // !! throws. MESSAGE_EID has no fallback.
        networkEid = intent.getStringExtra("NETWORK_EID") ?: sharedStorageUtils.networkEid!!
        pollEid = intent.getStringExtra("MESSAGE_EID")!!
        isForcingComposeComment = intent.getBooleanExtra("COMPOSE_COMMENT", false)

        setupPollDetail()

        // After recreation, the fragment manager has already restored the comments fragment into
        // its container, so it is reused. Otherwise a new instance is made, which the block below
        // adds.
        val commentsFragment =
            supportFragmentManager
                .findFragmentById(R.id.commentsListContainer) as CommentsListFragment?
                ?: CommentsListFragment.newInstance(networkEid, pollEid)

        // A pull-to-refresh reloads the poll, passing true as the second argument, and also
        // refreshes the comments fragment.
        binding.pollDetailSwipeRefreshLayout.setOnRefreshListener {
            viewModel.loadPoll(pollEid, true)
            commentsFragment.onRefresh()
        }

        // The fragments are added only on first creation, because on recreation the fragment
        // manager restores them and adding again would duplicate them. commitNow attaches them at
        // once, so findFragmentById can see them right away.
        if (savedInstanceState == null) {
            val composeCommentFragment = ComposeCommentFragment.newInstance(
                args = ComposeCommentFragment.Arguments.NewComment(
                    networkEid = networkEid,
                    parentEntityEid = pollEid,
                    focusAlso = isForcingComposeComment,
                    shouldShowCopySharedIntentContent = true,
                ),
            )
            supportFragmentManager.beginTransaction()
                .add(R.id.commentsListContainer, commentsFragment)
                .add(R.id.composeCommentContainer, composeCommentFragment)
                .commitNow()
        }
    }

    private fun setupPollDetail() {
        // Renderers must exist before the observer is registered, since onChanged calls them as
        // soon as a state with a poll arrives.
        initRenderers()
        viewModel.observeUiState(this, this)
        viewModel.loadPoll(pollEid)
    }

    @Suppress("LongMethod")
    private fun initRenderers() = with(binding.messagePollView) {
        // The footer colour comes from the theme attribute colorNeutralWhite, with Color.WHITE
        // used when the theme does not resolve it.
        messageFooterView.messageFooterLinearLayout.setBackgroundColor(
            MaterialColors.getColor(
                this@PollDetailActivity,
                R.attr.colorNeutralWhite,
                Color.WHITE
            )
        )

        // Taps on names in the header open that user's profile. A tap on the recipients part asks
        // the view model to open the recipients of this poll.
        tileHeaderRenderer = TileHeaderRenderer(
            headerTextView = messageHeaderView.messageHeaderTextView,
            navigateToUser = { navigateToUserScreen(it) },
            openRecipients = {
                viewModel.openRecipients(pollEid)
            }
        )
        avatarRenderer = UserAuthorAvatarRenderer(
            pollLinearLayout,
            messageHeaderView.messageAvatarImageView,
            messageHeaderView.messageHeaderTextView
        )
        interactionRenderer = InteractionRenderer(
            messageFooterView.messageFooterLinearLayout,
            btnReaction,
            txtReactionsCount,
            txtCommentCount,
            messageCountersView.imgPollVotes,
            messageCountersView.txtExtraInfo,
            messageCountersView.countersLinearLayout,
            messageCountersView.containerReactions
        )
        restrictionRenderer = RestrictionRenderer(
            containerView = messageFooterView.messageFooterLinearLayout,
            restrictionLayout = messageFooterLockedView.messageFooterLockedLayout,
            restrictionTextView = messageFooterLockedView.messageFooterLockedText,
            stringProvider = stringProvider
        )
        timestampRenderer = TimestampRenderer(
            timestampTextView = messageHeaderView.messageTimestampTextView,
            isEditedTextView = messageHeaderView.isEditedTextView,
            isEditedDividerTextView = messageHeaderView.isEditedDividerTextView,
            timestampImageView = messageHeaderView.messageTimestampImageView,
            isEndedDividerTextView = messageHeaderView.isEndedDividerTextView,
            isEndedTextView = messageHeaderView.isEndedTextView,
            dateUtil = dateUtil
        )
        bodyRenderer = BodyRenderer(
            bodyTextView = messageBodyView.messageBodyText,
            readMoreTextView = messageReadMoreView.messageReadMoreText,
            onUrlClick = { url -> viewModel.handleUrlClick(url) },
            markwon = markwon
        )
        // With extendedView set, answer taps work as follows. An answer the user has not voted for
        // casts a vote. Tapping an already voted answer first shows a confirmation dialog, and
        // only its positive button retracts the vote; the cancel button has no listener and just
        // closes the dialog.
        answersRenderer = AnswersRenderer(
            openPollDetailsButton = messagePollAnswersView.openPollDetailsButton,
            answersRecyclerView = messagePollAnswersView.answersRecyclerView,
            stringProvider = stringProvider,
            extendedView = true,
            onPollAnswerClicked = { _, answerEid, isAlreadyVoted ->
                if (!isAlreadyVoted) {
                    viewModel.vote(pollEid, answerEid)
                } else {
                    val builder = AlertDialog.Builder(this@PollDetailActivity, R.style.AppCompatAlertDialogStyle)
                    builder.setTitle(getString(R.string.CONFIRM_RETRACT_VOTE))
                    builder.setMessage(getString(R.string.CONFIRM_RETRACT_VOTE_DESCRIPTION))
                    builder.setPositiveButton(getString(R.string.RETRACT)) { _, _ ->
                        viewModel.confirmRetractVote(pollEid)
                    }
                    builder.setNegativeButton(getString(R.string.ACTION_CANCEL), null).create().show()
                }
            }
        )
        pinnerRenderer = PinnerRenderer(
            rootView = viewPinnerInfo.pinInfoContainer,
            pinnerNameTextView = viewPinnerInfo.pinnerNameTextView,
            pinMoreIconView = viewPinnerInfo.pinMoreIcon
        )
        // The pinner's more icon is hidden on this screen.
        pinnerRenderer.isMoreIconVisible(false)
    }

    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.POLL)

        // Recolours the toolbar and the status bar with the network's colours.
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
    }

    override fun onChanged(uiState: PollState) {
        // The spinner shows exactly while the state reports loading, which also stops it after a
        // pull-to-refresh.
        binding.pollDetailSwipeRefreshLayout.isRefreshing = uiState.isLoading
        // A state without a poll leaves whatever was drawn before on screen.
        uiState.poll?.let {
            renderPoll(it)
        }
        // Looks up a navigation target by indexing with the state itself. Closing, the edit
        // screen, file preview and the anonymized-user message are handled here; every other
        // target is turned into an intent.
        uiState.navigateTo[uiState]?.let { navigateTo ->
            when (navigateTo) {
                is NavigateToEdit -> {
                    // Editing is launched for a result with EDIT_POLL_REQUEST_CODE (2).
                    startActivityForResult(
                        ComposePollActivity.editPollIntent(
                            this,
                            navigateTo.messageEid
                        ),
                        EDIT_POLL_REQUEST_CODE
                    )
                }
                is NavigateToUserFailed -> {
                    // The when expression covers the only reason shown, an anonymized user, and
                    // maps it to a string resource id for the toast.
                    val message = when (navigateTo.reasonNavigateFailed) {
                        is ReasonNavigateFailed.UserAnonymized -> {
                            R.string.CONVERSATION_DELETED_USER_BANNER
                        }
                    }
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                }
                is NavigateToFilePreview -> {
                    val intent = FilePreviewActivity.getStartIntent(
                        this,
                        navigateTo.fileUrl,
                        navigateTo.fileName,
                        navigateTo.mimeType,
                        navigateTo.networkEid
                    )
                    startActivity(intent)
                }
                is CloseScreen -> {
                    finish()
                }
                else -> {
                    // A target that yields no intent is ignored. Otherwise startActivityOrInform
                    // starts the activity.
                    navigateTo.toIntent(this)?.let {
                        startActivityOrInform(it)
                    }
                }
            }
        }

        uiState.showSnackbar[uiState]?.let { data ->
            makeSnackbar(data.message, 0).show()
        }

        // Errors carried by the state are passed to ErrorHandler together with this activity.
        uiState.error[uiState]?.let {
            ErrorHandler.handleError(this, it)
        }
    }

    /**
     * Listeners are set again on every render, so the reaction analytics and the reactors screen
     * always use the latest model and its counts.
     */
    private fun renderPoll(model: PollTileUiModel) = with(binding.messagePollView) {
        btnReaction.setReactionsClickListener { reactionType: ReactionType, isActive: Boolean ->
            changeReaction(reactionType, isActive)
            analytics.sendAnalyticsForReaction(model, isActive, reactionType, SCREEN_NAME)
        }
        // Updates the menu item if it already exists, and stores the value for a menu inflated
        // later.
        optionsMenu?.isVisible = model.hasOptions
        isOptionsMenuVisible = model.hasOptions
        btnReaction.setReactionsPopupListener { analytics.sendAnalyticsForSeeReactions(SCREEN_NAME) }

        viewReactionsClick.setOnClickListener {
            navigateToLikersScreen(model)
            analytics.sendAnalyticsForCheckReactorsPoll()
        }

        commentButton.setOnClickListener { focusInputOnComposeComment() }
        messageHeaderView.messageAvatarImageView.setOnClickListener { navigateToAuthor(model) }

        // Header links get the network's default primary text colour. LinkMovementMethod makes the
        // link spans in the header text respond to taps.
        NetworkColors.getInstance().run {
            messageHeaderView.messageHeaderTextView.setLinkTextColor(defaultPrimaryTextColor)
            messageHeaderView.messageHeaderTextView.movementMethod = LinkMovementMethod.getInstance()
        }

        tileHeaderRenderer.render(model)
        interactionRenderer.render(model.interactions)
        restrictionRenderer.render(model)
        timestampRenderer.render(model)
        answersRenderer.render(model)
        // The detail screen shows the body untruncated
        bodyRenderer.render(model.copy(body = model.body.copy(needMore = false)))
        avatarRenderer.render(model)

        messagePollTitleView.messageTitleTextView.text = model.title
        // The title is hidden when blank; for example, a title of only spaces hides the view.
        messagePollTitleView.messageTitleTextView.isVisible = model.title.isNotBlank()

        pinnerRenderer.render(model)
    }

    private fun changeReaction(reactionType: ReactionType, isActive: Boolean) {
        viewModel.changeReaction(pollEid, isActive, reactionType)
    }

    /**
     * An anonymized author gives a short toast instead of opening a profile. A null authorEid does
     * nothing.
     */
    private fun navigateToAuthor(model: PollTileUiModel) {
        if (model.authorState != AuthorState.ANONYMIZED) {
            model.authorEid?.let {
                navigateToUserScreen(it)
            }
        } else {
            Toast.makeText(this, R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_SHORT).show()
        }
    }

    private fun navigateToUserScreen(authorEid: String) {
        startActivity(UserActivity.getStartIntent(this, networkEid, authorEid))
    }

    /**
     * The six per-type reaction counts of the model are passed to ReactionsActivity in the intent,
     * in this order: like, love, celebrate, laugh, surprised, sad.
     */
    private fun navigateToLikersScreen(reactable: Reactable) {
        startActivity(
            ReactionsActivity.getReactionsIntent(
                context = this,
                reactableEid = reactable.eid,
                reactionsCount = ReactionsActivity.ReactionsCount(
                    reactable.reactions.likeCount,
                    reactable.reactions.loveCount,
                    reactable.reactions.celebrateCount,
                    reactable.reactions.laughCount,
                    reactable.reactions.surprisedCount,
                    reactable.reactions.sadCount
                ),
                analyticsScreenName = SCREEN_NAME
            )
        )
    }

    /**
     * The non-null cast expects the composer fragment to be in composeCommentContainer, as
     * onCreate places it there.
     */
    private fun focusInputOnComposeComment() = (
        supportFragmentManager.findFragmentById(R.id.composeCommentContainer) as ComposeCommentFragment
        ).showKeyboard()

    /**
     * The Up arrow behaves like Back. The options item opens MessageOptionsFragment for this poll
     * with this activity as its listener, so chosen options come back through applyMessageAction.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_options -> {
                val fragment = MessageOptionsFragment.newInstance(pollEid, MessageModel.Type.POLL.type)
                fragment.setListener(this)
                fragment.show(supportFragmentManager, MessageOptionsFragment.TAG)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The item's visibility is taken from isOptionsMenuVisible, because the poll may have been
     * rendered before the menu existed. ActionItemBadge draws the overflow icon with a count of 0,
     * and the item is stored for later renders.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.message_menu, menu)
        val item: MenuItem = menu.findItem(R.id.action_options)
        item.isVisible = isOptionsMenuVisible
        ActionItemBadge.update(
            this,
            item,
            R.drawable.ic_more_vert_white_24dp,
            getString(R.string.ACTIONSHEET_MESSAGE_OPTIONS_TITLE),
            0
        )
        optionsMenu = item
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Maps an option from the options sheet to a view model call. Most calls use the messageEid
     * from the action data, but ending and reactivating the poll use this screen's pollEid. Report
     * user and block user do nothing when authorEid is null. Options not listed only log a warning
     * under TAG.
     */
    override fun applyMessageAction(actionData: ActionsListener.ActionData) {
        val optionType = actionData.optionType
        val messageEid = actionData.messageEid
        val authorEid = actionData.authorEid
        // The legacy type string from the action data is converted to a MessageModel.Type for the
        // calls that need it.
        val messageType = MessageModel.Type.fromLegacy(actionData.messageType)

        @Suppress("BracesOnIfStatements", "BracesOnWhenStatements")
        when (optionType) {
            OptionType.DELETE -> viewModel.delete(messageEid, messageType)
            OptionType.UN_VOTE -> viewModel.confirmRetractVote(messageEid)
            OptionType.NOTIFICATIONS_OFF -> viewModel.changeSubscribed(messageEid, false)
            OptionType.NOTIFICATIONS_ON -> viewModel.changeSubscribed(messageEid, true)
            OptionType.NOT_COMMENTABLE_REACTABLE, OptionType.NOT_COMMENTABLE ->
                viewModel.changeCommentable(messageEid, false)
            OptionType.COMMENTABLE_REACTABLE, OptionType.COMMENTABLE -> viewModel.changeCommentable(messageEid, true)
            OptionType.NOT_REACTABLE -> viewModel.changeReactable(messageEid, false)
            OptionType.REACTABLE -> viewModel.changeReactable(messageEid, true)
            OptionType.UNLOCK -> viewModel.changeLocked(messageEid, messageType, false)
            OptionType.LOCK -> viewModel.changeLocked(messageEid, messageType, true)
            OptionType.END_POLL -> viewModel.endPoll(pollEid)
            OptionType.REACTIVATE_POLL -> viewModel.reactivatePoll(pollEid)
            OptionType.EDIT -> viewModel.openEditMessage(messageEid, messageType)
            // Edit history opens directly, without going through the view model, using this
            // screen's networkEid.
            OptionType.EDIT_HISTORY -> startActivity(EditHistoryActivity.getIntent(this, networkEid, messageEid))
            OptionType.REPORT_MESSAGE -> viewModel.reportMessage(messageEid)
            OptionType.REPORT_USER -> if (authorEid != null) viewModel.reportUser(authorEid)
            OptionType.BLOCK_MESSAGE -> viewModel.blockMessage(messageEid)
            OptionType.BLOCK_USER -> if (authorEid != null) viewModel.blockUser(authorEid)
            // Pinning passes on the date chosen in the options sheet.
            OptionType.PIN -> viewModel.pin(messageEid, actionData.chosenDate, messageType)
            OptionType.UNPIN -> viewModel.unpin(messageEid)
            else -> Logger.reportWarning(TAG, "not implemented: $optionType")
        }
    }

    companion object {
        private val TAG = PollDetailActivity::class.java.simpleName
        private const val SCREEN_NAME = "Poll"

        /**
         * Public so callers can recognise results that come from the edit screen.
         */
        const val EDIT_POLL_REQUEST_CODE = 2

        /**
         * The extra keys here must match those read in onCreate. Leaving networkEid null makes
         * onCreate fall back to the stored network id, and composeComment decides whether the
         * composer takes focus when it is first created.
         */
        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String? = null, pollEid: String, composeComment: Boolean) =
            Intent(context, PollDetailActivity::class.java)
                .putExtra("COMPOSE_COMMENT", composeComment)
                .putExtra("NETWORK_EID", networkEid)
                .putExtra("MESSAGE_EID", pollEid)
    }
}
