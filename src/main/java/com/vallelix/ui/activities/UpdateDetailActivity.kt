/*
 * Shows a single update in detail, either a regular update or an app update, with a comments list
 * and a comment composer below it. onCreate reads the network and update ids from the intent,
 * binds one renderer per part of the layout, and asks UpdateDetailViewModel to load. Each
 * UpdateState the view model emits reaches onChanged, which renders whichever model is present,
 * sets the options menu's visibility and acts on the navigation, snackbar and error values. User
 * actions go back the other way: renderer callbacks, the reaction button and the options sheet
 * (through applyMessageAction) call view-model methods, and their results come back as new states.
 * The isTranslatingMessage flag is shared by these paths and saved across recreation, so reloads
 * keep asking for the translation.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.material.color.MaterialColors
import com.google.android.material.snackbar.Snackbar
import com.vallelix.controller.adapter.delegates.renderers.AttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.AuthorAvatarRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.SeeTranslationRenderer
import com.vallelix.controller.adapter.delegates.renderers.TileHeaderRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.TranslationRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.sendAnalyticsForCheckReactorsUpdate
import com.vallelix.extensions.sendAnalyticsForReaction
import com.vallelix.extensions.sendAnalyticsForSeeReactions
import com.vallelix.extensions.sendEventWithContentType
import com.vallelix.extensions.sendOpenImageEvent
import com.vallelix.extensions.sendSwipeImageEvent
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.feature.compose.message.ComposeMessageActivity
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.filepreview.AttachmentFileOptionsFragment
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.reactions.ReactionsActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.fragments.CommentsListFragment
import com.vallelix.ui.fragments.ComposeCommentFragment
import com.vallelix.ui.models.AppUpdateTileUiModel
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.models.UpdateTileUiModel
import com.vallelix.ui.navigation.CloseScreen
import com.vallelix.ui.navigation.NavigateToEdit
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.NavigateToUserFailed
import com.vallelix.ui.navigation.toIntent
import com.vallelix.ui.view.reactions.ReactionButton
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.DateUtil
import com.vallelix.util.Logger
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.PermissionUtil
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.delegates.messageactions.ReasonNavigateFailed
import com.vallelix.viewmodel.update.UpdateDetailViewModel
import com.vallelix.viewmodel.update.UpdateState
import dagger.hilt.android.AndroidEntryPoint
import io.noties.markwon.Markwon
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ActivityUpdateDetailBinding

/**
 * The activity is its own state observer: setupUpdateDetail passes it as both owner and Observer,
 * so every UpdateState arrives in onChanged. As MessageOptionsFragment.ActionsListener it also
 * receives the choices made in the options sheet.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class UpdateDetailActivity : Hilt_UpdateDetailActivity(), MessageOptionsFragment.ActionsListener,
    Observer<UpdateState> {

    /**
     * Hilt fills these lateinit fields during super.onCreate, so nothing may read them before that
     * call.
     */
    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var dateUtil: DateUtil

    /**
     * Read in two ways: once blocking in onCreate for the translation toggle, and as a flow in
     * navigateToEditor for the editor toggle.
     */
    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    @Inject
    lateinit var stringProvider: StringProvider

    @Inject
    lateinit var analytics: AnalyticsWrapper

    @Inject
    lateinit var markwon: Markwon

    /**
     * Must be set before initRenderers, because both translation renderers take this value when
     * they are built. It also decides which of the indicator icon and the see-original layout is
     * shown.
     */
    private var translationVisibilityEnabled: Boolean = false
    private val viewModel: UpdateDetailViewModel by viewModels()
    private lateinit var binding: ActivityUpdateDetailBinding

    /**
     * Set in onCreate before setupUpdateDetail; renderer callbacks read updateEid later, so it is
     * the id of the screen's update, not of any model in a state.
     */
    private lateinit var networkEid: String
    private lateinit var updateEid: String

    /**
     * The menu and the first state can arrive in either order. onChanged updates the item if it
     * already exists and stores the flag, and onCreateOptionsMenu applies the flag when it
     * inflates the menu later.
     */
    private var optionsMenuItem: MenuItem? = null
    private var isOptionsMenuVisible = false

    /**
     * Holds only the regular update of the latest state; for an app update it is null, so reaction
     * analytics and the reactors screen do nothing.
     */
    private var update: UpdateTileUiModel? = null
    /**
     * Passed to the compose fragment only when the fragments are first created.
     */
    private var isForcingComposeComment = false
    /**
     * True while the user wants the translated text; loadUpdate gets it on every load and refresh,
     * and onSaveInstanceState stores it.
     */
    private var isTranslatingMessage = false

    /**
     * Update and app update need separate renderers because of their different model types, yet
     * each pair writes into the same views. onChanged renders the update first and the app update
     * second, so if a state carried both, the app update's output is what stays in the views.
     */
    private lateinit var updateHeaderRenderer: TileHeaderRenderer<UpdateTileUiModel>
    private lateinit var appUpdateHeaderRenderer: TileHeaderRenderer<AppUpdateTileUiModel>
    private lateinit var updateAvatarRenderer: UserAuthorAvatarRenderer<UpdateTileUiModel>
    private lateinit var appUpdateAvatarRenderer: AuthorAvatarRenderer<AppUpdateTileUiModel>
    private lateinit var seeTranslationRenderer: SeeTranslationRenderer
    private lateinit var translationRenderer: TranslationRenderer
    private lateinit var bodyRenderer: BodyRenderer
    private lateinit var timestampRenderer: TimestampRenderer
    private lateinit var interactionRenderer: InteractionRenderer
    private lateinit var attachmentRenderer: AttachmentRenderer
    private lateinit var restrictionRenderer: RestrictionRenderer
    private lateinit var pinnerRenderer: PinnerRenderer

    /**
     * Rebuilt from each state; navigateToAuthor and onOptionsItemSelected read it to know which
     * model is current.
     */
    private var updateWrapper: UpdateTileUiModelWrapper? = null

    /**
     * These getters read binding on every access, so they work only after onCreate has inflated
     * it.
     */
    private val commentButton: LinearLayout
        get() = binding.messageUpdateView.messageFooterView.containerCommentButton

    private val btnReaction: ReactionButton
        get() = binding.messageUpdateView.messageFooterView.btnReaction

    private val txtCommentCount: TextView
        get() = binding.messageUpdateView.messageFooterView.txtCommentCount

    private val txtReactionsCount: TextView
        get() = binding.messageUpdateView.messageCountersView.txtReactionsCount

    private val viewReactionsClick: ConstraintLayout
        get() = binding.messageUpdateView.messageCountersView.containerReactions

    private val seeTranslationLayout: LinearLayout
        get() = binding.messageUpdateView.seeTranslationView.root

    private val seeOriginalLayout: LinearLayout
        get() = binding.messageUpdateView.messageTranslationView.seeOriginalLayout.root

    /**
     * The order matters: the binding comes first, the toggle before the renderers are built, and
     * both ids before setupUpdateDetail starts loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUpdateDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        translationVisibilityEnabled =
            featureToggleRepositoryCo.getCombinedTogglesBlocking().isTranslationVisibilityEnabled

        initToolbar()

        // A missing NETWORK_EID falls back to the stored network id; if both are absent, or
        // MESSAGE_EID is absent, the !! throws and the activity crashes in onCreate.
        networkEid = intent.getStringExtra("NETWORK_EID") ?: sharedStorageUtils.networkEid!!
        updateEid = intent.getStringExtra("MESSAGE_EID")!!
        isForcingComposeComment = intent.getBooleanExtra("COMPOSE_COMMENT", false)
        // Saved state wins over the intent, so a translation the user toggled survives rotation.
        // For example, launched with TRANSLATE_MESSAGE false, the user taps translate and rotates:
        // the bundle holds true, and the reload asks for the translation.
        isTranslatingMessage = savedInstanceState?.getBoolean(TRANSLATE_MESSAGE)
            ?: intent.getBooleanExtra(TRANSLATE_MESSAGE, false)

        setupUpdateDetail()

        // After recreation the fragment manager has already restored the comments fragment, so
        // that instance is reused. This keeps the refresh listener pointing at the fragment that
        // is actually on screen.
        val existingCommentsFragment =
            supportFragmentManager.findFragmentById(R.id.commentsListContainer) as CommentsListFragment?
        val commentsFragment = existingCommentsFragment ?: CommentsListFragment.newInstance(networkEid, updateEid)

        // Pull to refresh reloads the update with the third argument true and refreshes the
        // comments. The spinner stops when onChanged gets a state whose isLoading is false.
        binding.updateDetailSwipeRefreshLayout.setOnRefreshListener {
            viewModel.loadUpdate(updateEid, isTranslatingMessage, true)
            commentsFragment.onRefresh()
        }

        // Fragments are added only on first creation, since after recreation the fragment manager
        // re-adds them and adding again would stack duplicates. commitNow attaches them at once,
        // so focusInputOnComposeComment can find the compose fragment by container id.
        if (savedInstanceState == null) {
            val composeCommentFragment = ComposeCommentFragment.newInstance(
                ComposeCommentFragment.Arguments.NewComment(
                    networkEid,
                    updateEid,
                    isForcingComposeComment,
                    true
                )
            )

            supportFragmentManager.beginTransaction()
                .add(R.id.commentsListContainer, commentsFragment)
                .add(R.id.composeCommentContainer, composeCommentFragment)
                .commitNow()
        }
    }

    /**
     * The renderers are built before the observer is registered, because onChanged calls the
     * lateinit renderers directly and would throw if a state came first.
     */
    private fun setupUpdateDetail() {
        initRenderers()

        viewModel.observeUiState(this, this)
        viewModel.loadUpdate(updateEid, isTranslatingMessage)

        // When a translation is wanted, translate is requested in addition to the plain load.
        if (isTranslatingMessage) {
            viewModel.translate(updateEid)
        }

        // LinkMovementMethod makes the clickable spans in the header text respond to taps; the
        // header renderers' navigateToUser and openRecipients callbacks are reached through those
        // spans.
        binding.messageUpdateView.messageHeaderView.messageHeaderTextView.run {
            setLinkTextColor(NetworkColors.getInstance().defaultPrimaryTextColor)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Each renderer is bound to its views once here; later states only call render, which fills
     * those views again.
     */
    private fun initRenderers() {
        with(binding.messageUpdateView) {
            messageFooterView.messageFooterLinearLayout.setBackgroundColor(
                MaterialColors.getColor(
                    this@UpdateDetailActivity,
                    R.attr.colorNeutralWhite,
                    Color.WHITE
                )
            )

            // Both header renderers send recipient taps to openRecipients with the activity's
            // updateEid, whichever model is shown.
            updateHeaderRenderer = TileHeaderRenderer(
                headerTextView = messageHeaderView.messageHeaderTextView,
                navigateToUser = { navigateToUserScreen(it) },
                openRecipients = { viewModel.openRecipients(updateEid) }
            )

            appUpdateHeaderRenderer = TileHeaderRenderer(
                headerTextView = messageHeaderView.messageHeaderTextView,
                navigateToUser = { navigateToUserScreen(it) },
                openRecipients = { viewModel.openRecipients(updateEid) }
            )

            updateAvatarRenderer = UserAuthorAvatarRenderer(
                updateContainerLayout = updateContainerLayout,
                avatarImageView = messageHeaderView.messageAvatarImageView,
                headerTextView = messageHeaderView.messageHeaderTextView
            )

            appUpdateAvatarRenderer = AuthorAvatarRenderer(
                updateContainerLayout = updateContainerLayout,
                avatarImageView = messageHeaderView.messageAvatarImageView,
                headerTextView = messageHeaderView.messageHeaderTextView
            )

            // One interaction renderer serves both model types; onChanged passes it only the
            // interactions part of the model.
            interactionRenderer = InteractionRenderer(
                containerView = messageFooterView.messageFooterLinearLayout,
                reactionButton = btnReaction,
                reactionsCounterTextView = txtReactionsCount,
                commentsCounterTextView = txtCommentCount,
                authorStatisticsTextView = null,
                followingsCounterTextView = messageCountersView.txtExtraInfo,
                statisticsViewGroup = messageCountersView.countersLinearLayout,
                reactionsContainer = messageCountersView.containerReactions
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

            // URL taps in the body go to the view model instead of opening directly; whatever it
            // decides comes back through a state.
            bodyRenderer = BodyRenderer(
                bodyTextView = messageBodyView.messageBodyText,
                readMoreTextView = messageReadMoreView.messageReadMoreText,
                clickListener = ReadMoreClickListener(this@UpdateDetailActivity),
                onUrlClick = { url -> viewModel.handleUrlClick(url) },
                markwon = markwon
            )

            // The flag is set before translate is called, so a later refresh or recreation keeps
            // asking for the translation.
            seeTranslationRenderer = SeeTranslationRenderer(
                seeTranslationLayout = seeTranslationLayout,
                onClick = {
                    isTranslatingMessage = true
                    viewModel.translate(it.eid)
                    analytics.sendEventWithContentType("Translate content", "Update")
                },
                translationVisibilityEnabled = translationVisibilityEnabled
            )

            // Tapping see original clears the flag and removes the translation, which mirrors the
            // see-translation handler.
            translationRenderer = TranslationRenderer(
                translationLayout = messageTranslationView.translationLayout,
                bodyTextView = messageBodyView.messageBodyText,
                bodyHtmlTextView = messageTranslationView.bodyInclude.translationBodyHtmlTextView,
                titleTextView = messageTranslationView.bodyInclude.translationTitleTextView,
                seeTranslationLayout = seeTranslationLayout,
                seeOriginalLayout = seeOriginalLayout,
                onClick = {
                    isTranslatingMessage = false
                    viewModel.removeTranslation(it.eid)
                    analytics.sendEventWithContentType("Show original content", "Update")
                },
                translationVisibilityEnabled = translationVisibilityEnabled
            )

            // Taps on single attachments go to handleAttachmentClick, slider taps go to
            // navigateToSliderScreen, and file option taps go to handleAttachmentOptionClick. The
            // low-data setting is read once, when the renderer is built.
            attachmentRenderer = AttachmentRenderer(
                containerView = updateContainerLayout,
                embedLayout = messageEmbedView.messageEmbedLayout,
                isInExpandedPictureMode = false,
                handleImageClick = { handleAttachmentClick(it) },
                showFullScreenImage = { slider, position ->
                    navigateToSliderScreen(slider, position)
                    analytics.sendOpenImageEvent(MessageModel.Type.UPDATE)
                },
                handleFileOptionClick = { handleAttachmentOptionClick(it) },
                onSwipe = { analytics.sendSwipeImageEvent(MessageModel.Type.UPDATE) },
                lowDataMode = sharedStorageUtils.isLowDataModeEnabled
            )

            // The reaction change always goes to the view model; analytics are sent only when the
            // current model is a regular update.
            btnReaction.setReactionsClickListener { type, selected ->
                changeReaction(type, selected)
                update?.let { analytics.sendAnalyticsForReaction(it, selected, type, "Update") }
            }

            btnReaction.setReactionsPopupListener {
                analytics.sendAnalyticsForSeeReactions("Update")
            }

            // Opens the reactors screen only for a regular update, because update is null when an
            // app update is shown.
            viewReactionsClick.setOnClickListener {
                update?.let {
                    navigateToLikersScreen(it)
                    analytics.sendAnalyticsForCheckReactorsUpdate()
                }
            }

            commentButton.setOnClickListener { focusInputOnComposeComment() }

            messageHeaderView.messageAvatarImageView.setOnClickListener {
                navigateToAuthor()
            }

            // The pinner's more icon stays hidden on this screen. Only renderUpdate calls this
            // renderer, so app updates never refresh the pin views.
            pinnerRenderer = PinnerRenderer(
                rootView = viewPinnerInfo.pinInfoContainer,
                pinnerNameTextView = viewPinnerInfo.pinnerNameTextView,
                pinMoreIconView = viewPinnerInfo.pinMoreIcon
            ).also {
                it.isMoreIconVisible(false)
            }
        }

    }

    /**
     * When the toggle is off, the indicator icon shows and see original is hidden; when it is on,
     * the reverse. It runs after translationRenderer.render, so it has the last word on these two
     * views.
     */
    private fun renderTranslationIndicatorIconForBackwardSupport() {
        binding.messageUpdateView.messageTranslationView.run {
            translationIndicatorImageView.root.isVisible = !translationVisibilityEnabled
            seeOriginalLayout.root.isVisible = translationVisibilityEnabled
        }
    }

    /**
     * Uses the activity's updateEid, not an id taken from the model.
     */
    private fun changeReaction(type: ReactableModel.ReactionType, selected: Boolean) {
        viewModel.changeReaction(updateEid, selected, type)
    }

    private fun navigateToAuthor() {
        // Falls through to the app update when the update has no author to open
        updateWrapper?.update?.let {
            // Anonymized authors get a toast instead of a profile. A non-anonymized author with no
            // authorEid gets nothing.
            if (it.authorState != AuthorState.ANONYMIZED) {
                it.authorEid?.let { authorEid -> navigateToUserScreen(authorEid) }
            } else {
                Toast.makeText(this, R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_SHORT).show()
            }
        }?.let { return }

        // Reached only when the state holds no regular update. The let above evaluates to Unit for
        // any non-null update, so the return fires even when that update has no authorEid.
        updateWrapper?.appUpdate?.let {
            if (it.authorEid != null) {
                navigateToAppScreen(it.authorEid)
            }
        }
    }

    /**
     * The Up arrow enabled here is handled as android.R.id.home in onOptionsItemSelected.
     */
    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.NAVIGATION_UPDATE_TITLE)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
    }

    /**
     * Called for every emitted state, and the whole screen is rendered again from it each time.
     */
    override fun onChanged(uiState: UpdateState) {
        binding.updateDetailSwipeRefreshLayout.isRefreshing = uiState.isLoading

        updateWrapper = UpdateTileUiModelWrapper(uiState.update, uiState.appUpdate)

        update = uiState.update

        // Only the non-null models are rendered; a state with neither leaves the views as they
        // were.
        uiState.update?.let { renderUpdate(it) }
        uiState.appUpdate?.let { renderAppUpdate(it) }

        // If neither model is present, hasOptions is null and the menu item is hidden.
        optionsMenuItem?.isVisible = updateWrapper?.hasOptions ?: false
        isOptionsMenuVisible = updateWrapper?.hasOptions ?: false

        // navigateTo, showSnackbar and error are each read with get(uiState), and only a non-null
        // result starts an action.
        uiState.navigateTo.get(uiState)?.let {
            // Most targets become an intent through toIntent; if it returns null nothing starts,
            // and startActivityOrInform handles an intent that cannot be started.
            when (it) {
                is CloseScreen -> finish()
                is NavigateToEdit -> navigateToEditor(it)
                is NavigateToUserFailed -> when (it.reasonNavigateFailed) {
                    is ReasonNavigateFailed.UserAnonymized -> {
                        Toast.makeText(this@UpdateDetailActivity, R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_LONG)
                            .show()
                    }
                }
                is NavigateToFilePreview -> startActivity(
                    FilePreviewActivity.getStartIntent(
                        this@UpdateDetailActivity,
                        it.fileUrl,
                        it.fileName,
                        it.mimeType,
                        it.networkEid
                    )
                )
                else -> it.toIntent(this)?.let { intent -> startActivityOrInform(intent) }
            }
        }

        uiState.showSnackbar.get(uiState)?.let {
            makeSnackbar(it.message, Snackbar.LENGTH_LONG).show()
        }

        uiState.error.get(uiState)?.let {
            ErrorHandler.handleError(this, it)
        }
    }

    /**
     * The editor intent waits for the first toggle value from the flow. Because it runs in
     * lifecycleScope, it is cancelled if the activity is destroyed before the value arrives.
     */
    private fun navigateToEditor(it: NavigateToEdit) {
        lifecycleScope.launch {
            val combinedToggles = featureToggleRepositoryCo.getCombinedTogglesFlow().first()

            startActivity(
                ComposeMessageActivity.editUpdateIntent(
                    context = this@UpdateDetailActivity,
                    networkEid = networkEid,
                    updateEid = it.messageEid,
                    withTextFormattingEditor = combinedToggles.timelineFormattingMobileEditor
                )
            )
        }
    }

    /**
     * Header, interactions, restriction and timestamp are drawn before the body, then the
     * translation views, the avatar, the attachments and the pin info.
     */
    private fun renderUpdate(update: UpdateTileUiModel) {
        updateHeaderRenderer.render(update)
        interactionRenderer.render(update.interactions)
        restrictionRenderer.render(update)
        timestampRenderer.render(update)

        // Don't limit the body on the detail view
        bodyRenderer.render(update.copy(body = update.body.copy(needMore = false)))

        // seeTranslationRenderer draws first and translationRenderer second, and both touch
        // seeTranslationLayout, so the translation renderer's result stays.
        seeTranslationRenderer.render(update)
        translationRenderer.render(update)

        renderTranslationIndicatorIconForBackwardSupport()

        updateAvatarRenderer.render(update)
        attachmentRenderer.render(update)
        pinnerRenderer.render(update)
    }

    /**
     * Same sequence as renderUpdate but with the app-update renderers and without the pinner.
     */
    private fun renderAppUpdate(appUpdate: AppUpdateTileUiModel) {
        appUpdateHeaderRenderer.render(appUpdate)
        interactionRenderer.render(appUpdate.interactions)
        restrictionRenderer.render(appUpdate)
        timestampRenderer.render(appUpdate)

        // Don't limit the body on the detail view
        bodyRenderer.render(appUpdate.copy(body = appUpdate.body.copy(needMore = false)))

        seeTranslationRenderer.render(appUpdate)
        translationRenderer.render(appUpdate)

        renderTranslationIndicatorIconForBackwardSupport()

        appUpdateAvatarRenderer.render(appUpdate)
        attachmentRenderer.render(appUpdate)
    }

    /**
     * The early return comes before the when, so until a state with a model arrives, none of the
     * items, Up included, is handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val updateType = updateWrapper?.type?.type ?: return false
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_options -> {
                val listOfOptions = when (isTranslatingMessage) {
                    true -> emptyList()
                    false -> listOf(OptionType.REMOVE_TRANSLATION)
                }
                // The listener is set so that choices from the sheet come back to
                // applyMessageAction.
                MessageOptionsFragment.newInstance(updateEid, updateType, listOfOptions)
                    .apply { setListener(this@UpdateDetailActivity) }
                    .show(supportFragmentManager, MessageOptionsFragment.TAG)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Applies the visibility that onChanged may already have stored, for when the first state
     * arrived before the menu was built.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.update_menu, menu)
        NetworkColorUtils.setMenuIconsTint(menu)

        optionsMenuItem = menu.findItem(R.id.action_options)
        optionsMenuItem?.isVisible = isOptionsMenuVisible

        return super.onCreateOptionsMenu(menu)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate, where it takes priority over the intent extra.
        outState.putBoolean(TRANSLATE_MESSAGE, isTranslatingMessage)
    }

    // ActionsListener
    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        // The ids come from the sheet's action data; the local updateEid shadows the activity
        // field within this method.
        val optionType = actionData.optionType
        val updateEid = actionData.messageEid
        val authorEid = actionData.authorEid
        val messageType = MessageModel.Type.fromLegacy(actionData.messageType)
        when (optionType) {
            // Edit history opens directly. The other handled options call the view model, whose
            // results come back as states in onChanged.
            OptionType.EDIT_HISTORY -> {
                val intent = EditHistoryActivity.getIntent(this, networkEid, updateEid)
                startActivity(intent)
            }
            OptionType.EDIT -> viewModel.openEditMessage(updateEid, messageType)
            OptionType.PIN -> viewModel.pin(updateEid, actionData.chosenDate, messageType)
            OptionType.UNPIN -> viewModel.unpin(updateEid)
            OptionType.COMMENTABLE, OptionType.COMMENTABLE_REACTABLE -> viewModel.changeCommentable(updateEid, true)
            OptionType.NOT_COMMENTABLE, OptionType.NOT_COMMENTABLE_REACTABLE -> viewModel.changeCommentable(
                updateEid,
                false
            )
            OptionType.REACTABLE -> viewModel.changeReactable(updateEid, true)
            OptionType.NOT_REACTABLE -> viewModel.changeReactable(updateEid, false)
            OptionType.NOTIFICATIONS_OFF -> viewModel.changeSubscribed(updateEid, false)
            OptionType.NOTIFICATIONS_ON -> viewModel.changeSubscribed(updateEid, true)
            OptionType.LOCK -> viewModel.changeLocked(updateEid, messageType, true)
            OptionType.UNLOCK -> viewModel.changeLocked(updateEid, messageType, false)
            OptionType.DELETE -> viewModel.delete(updateEid, messageType)
            // Translate and remove translation also update the flag, so refreshes and recreation
            // follow the user's choice.
            OptionType.TRANSLATE -> {
                isTranslatingMessage = true
                viewModel.translate(updateEid)
            }
            OptionType.REMOVE_TRANSLATION -> {
                isTranslatingMessage = false
                viewModel.removeTranslation(updateEid)
            }
            // Reporting or blocking a user is skipped when the action data has no authorEid.
            // Options not listed are only logged as warnings.
            OptionType.REPORT_USER -> authorEid?.let { viewModel.reportUser(it) }
            OptionType.REPORT_MESSAGE -> viewModel.reportMessage(updateEid)
            OptionType.BLOCK_USER -> authorEid?.let { viewModel.blockUser(it) }
            OptionType.BLOCK_MESSAGE -> viewModel.blockMessage(updateEid)
            else -> Logger.reportWarning(TAG, "not implemented: $optionType")
        }
    }

    /**
     * Each attachment type has its own route; the multi-image types are left out here because
     * sliders reach navigateToSliderScreen through the renderer.
     */
    private fun handleAttachmentClick(attachment: AttachmentUiModel) {
        when (attachment) {
            is AttachmentUiModel.Image -> {
                FullscreenImageActivity.getStartIntent(this, attachment.url, attachment.name, MessageModel.Type.UPDATE)
                    .also { startActivity(it) }
                analytics.sendOpenImageEvent(MessageModel.Type.UPDATE)
            }
            is AttachmentUiModel.File -> {
                // The download starts only when ensureStoragePermission returns true; a null
                // fileUrl is passed on as an empty string.
                if (PermissionUtil.ensureStoragePermission(this)) {
                    viewModel.startDownload(attachment.fileName, attachment.fileUrl.orEmpty(), attachment.mimeType)
                }
            }
            is AttachmentUiModel.Video -> {
                // A video without sourceUrl does nothing when tapped.
                attachment.sourceUrl?.also {
                    VideoActivity.getStartIntentForHls(this, it, attachment.url, attachment.description)
                        .also { intent -> startActivity(intent) }
                }
            }
            is AttachmentUiModel.Url -> startActivityOrInform(Intent(Intent.ACTION_VIEW, Uri.parse(attachment.url)))
            is AttachmentUiModel.Images, is AttachmentUiModel.Slider -> { // these should not be handled here
            }
        }
    }

    private fun handleAttachmentOptionClick(fileAttachment: AttachmentUiModel.File) {
        // Without a URL no options sheet is shown; after this check fileUrl is smart-cast to
        // non-null for the fragment.
        if (fileAttachment.fileUrl.isNullOrEmpty()) return

        AttachmentFileOptionsFragment.newInstance(
            fileName = fileAttachment.fileName,
            url = fileAttachment.fileUrl,
            mimeType = fileAttachment.mimeType,
        ).show(supportFragmentManager, AttachmentFileOptionsFragment.TAG)
    }

    /**
     * URLs and names are built as parallel lists, so index i in both refers to the same image.
     * position picks the start image: in a three-image slider, position 2 opens the third.
     */
    private fun navigateToSliderScreen(slider: AttachmentUiModel.Slider, position: Int) {
        val urls = ArrayList(slider.attachments.map { it.url })
        val tags = ArrayList(slider.attachments.map { it.name })

        FullscreenImageActivity.getStartIntent(this, position, urls, tags, MessageModel.Type.UPDATE)
            .also { startActivity(it) }
    }

    /**
     * Opens the profile within this activity's network; the header renderers call it with the id
     * of a tapped user.
     */
    fun navigateToUserScreen(userId: String) {
        startActivity(UserActivity.getStartIntent(this, networkEid, userId))
    }

    /**
     * The six counts are passed in a fixed order (like, love, celebrate, laugh, surprised, sad) so
     * the reactions screen can show each one without a reload.
     */
    private fun navigateToLikersScreen(reactable: Reactable) {
        val reactablesCount = ReactionsActivity.ReactionsCount(
            reactable.reactions.likeCount,
            reactable.reactions.loveCount,
            reactable.reactions.celebrateCount,
            reactable.reactions.laughCount,
            reactable.reactions.surprisedCount,
            reactable.reactions.sadCount
        )

        startActivity(
            ReactionsActivity.getReactionsIntent(
                context = this,
                reactableEid = reactable.eid,
                reactionsCount = reactablesCount,
                analyticsScreenName = "Update"
            )
        )
    }

    private fun navigateToAppScreen(appId: String) {
    }

    /**
     * Relies on the compose fragment that onCreate attached with commitNow, or that the fragment
     * manager restored, being in its container.
     */
    private fun focusInputOnComposeComment() {
        (
            supportFragmentManager.findFragmentById(R.id.composeCommentContainer)
                as ComposeCommentFragment
            )
            .showKeyboard()
    }

    /**
     * Prefers the regular update over the app update for both values, and gives null when the
     * state has neither.
     */
    private class UpdateTileUiModelWrapper(
        val update: UpdateTileUiModel?,
        val appUpdate: AppUpdateTileUiModel?
    ) {
        val hasOptions
            get() = (update ?: appUpdate)?.hasOptions

        val type
            get() = (update ?: appUpdate)?.type
    }

    /**
     * TRANSLATE_MESSAGE is the key for both the intent extra and the saved state, so onCreate can
     * read it from either place.
     */
    companion object {
        private val TAG = UpdateDetailActivity::class.java.simpleName
        private const val TRANSLATE_MESSAGE = "TRANSLATE_MESSAGE"

        @JvmStatic
        @JvmOverloads
        fun getStartIntent(
            context: Context,
            networkEid: String? = null,
            updateEid: String,
            composeComment: Boolean,
            translateMessage: Boolean? = false
        ): Intent =
            Intent(context, UpdateDetailActivity::class.java)
                .putExtra("COMPOSE_COMMENT", composeComment)
                .putExtra("NETWORK_EID", networkEid)
                .putExtra("MESSAGE_EID", updateEid)
                .putExtra(TRANSLATE_MESSAGE, translateMessage)
    }
}
