/*
 * Shows one news item full screen and lets the user react to it, comment on it, acknowledge it,
 * translate it and run message options on it. onCreate reads the network and message eids from the
 * launching Intent, creates view-bound renderers, and then starts observing NewsItemState from
 * NewsDetailViewModel. Each state change is drawn through those renderers in renderNewsItem, and
 * one-shot outputs such as toasts, navigation, snackbars, errors and dialogs are handled in the
 * same pass. User input from menus, reaction buttons, body taps and the acknowledge dialog goes
 * back to the view model, so the screen redraws only from state. Renderers and listeners must
 * exist before observation starts, because the first state can render at once.
 */
package com.vallelix.feature.news.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import com.google.android.material.color.MaterialColors
import com.vallelix.controller.adapter.delegates.renderers.AckNewsLabelRenderer
import com.vallelix.controller.adapter.delegates.renderers.AttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.HeaderImageRenderer
import com.vallelix.controller.adapter.delegates.renderers.HtmlBodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.RecipientRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.SeeTranslationRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.TranslationRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.controller.adapter.delegates.renderers.news.DuplicateRenderer
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.getFileName
import com.vallelix.extensions.getFileUrl
import com.vallelix.extensions.getHlsUrl
import com.vallelix.extensions.getSrcUrl
import com.vallelix.extensions.getVideoEid
import com.vallelix.extensions.sendAnalyticsForCheckReactorsNews
import com.vallelix.extensions.sendAnalyticsForReaction
import com.vallelix.extensions.sendAnalyticsForSeeReactions
import com.vallelix.extensions.sendEventWithContentType
import com.vallelix.extensions.sendOpenImageEvent
import com.vallelix.extensions.sendSwipeImageEvent
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.ViewUtils
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.filepreview.AttachmentFileOptionsFragment
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.reactions.ReactionsActivity
import com.vallelix.feature.user.list.UserListActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.activities.RecipientListActivity
import com.vallelix.ui.activities.VideoActivity
import com.vallelix.ui.fragments.CommentsListFragment
import com.vallelix.ui.fragments.ComposeCommentFragment
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.NewsTileUiModel
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.navigation.CloseScreen
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.NavigateToImagesScreen
import com.vallelix.ui.navigation.NavigateToRecipients
import com.vallelix.ui.navigation.NavigateToUserFailed
import com.vallelix.ui.navigation.toIntent
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.DateUtil
import com.vallelix.util.DialogUtils
import com.vallelix.util.Logger
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.PermissionUtil
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.helper.AppBarExpandedChangedListener
import com.vallelix.viewmodel.delegates.messageactions.ReasonNavigateFailed
import dagger.hilt.android.AndroidEntryPoint
import io.noties.markwon.Markwon
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ActivityNewsDetailBinding
import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText

@AndroidEntryPoint(AppCompatActivity::class)
class NewsDetailActivity : Hilt_NewsDetailActivity(), MessageOptionsFragment.ActionsListener,
    Observer<NewsItemState> {

    /**
     * Supplies the fallback network eid when the Intent carries none, and the low-data-mode flag
     * handed to the attachment renderer.
     */
    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    /**
     * Scoped to this activity through viewModels(), so the same instance outlives configuration
     * changes while the views are rebuilt.
     */
    private val viewModel: NewsDetailViewModel by viewModels()

    private lateinit var binding: ActivityNewsDetailBinding

    /**
     * Kept so setAppBarExpanded can retint the menu icons; stays null until onCreateOptionsMenu
     * runs.
     */
    private var menu: Menu? = null
    private var optionsMenuItem: MenuItem? = null
    /**
     * State can arrive before the menu exists, so the wanted visibility is remembered here and
     * applied in onCreateOptionsMenu.
     */
    private var isOptionsMenuVisible = false
    /**
     * Set true on translate and false on remove translation. It is written to saved state and used
     * again on reload, refresh and recreation.
     */
    private var isTranslatingMessage = false

    /**
     * These getters go through binding on every access, so they only work after onCreate has
     * inflated it.
     */
    private val footerBinding get() = binding.messageFooterView
    private val countersBinding get() = binding.countersInclude
    private val lockedBinding get() = binding.lockedInclude
    private val authorBinding get() = binding.authorInclude
    private val translationBinding get() = binding.translationInclude
    private val embedBinding get() = binding.embedInclude
    private val pinnerBinding get() = binding.pinnerInclude

    private val commentButton get() = footerBinding.containerCommentButton
    private val btnReaction get() = footerBinding.btnReaction
    private val txtCommentCount get() = footerBinding.txtCommentCount
    private val txtReactionsCount get() = countersBinding.txtReactionsCount
    private val viewReactionsClick get() = countersBinding.containerReactions
    private val duplicationBinding get() = binding.duplicationInclude
    private val seeTranslationLayout get() = binding.seeTranslationLayout.root
    private val seeOriginalLayout get() = binding.translationInclude.seeOriginalLayout.root

    /**
     * Last item received from state, or null before the first load; every click handler checks it
     * and does nothing while it is null.
     */
    private var newsItem: NewsTileUiModel? = null
    /**
     * Set in onCreate before setupNewsDetail runs; reading either eid earlier throws because they
     * are lateinit.
     */
    private lateinit var networkEid: String
    private lateinit var newsItemEid: String
    /**
     * Passed once as focusAlso to the compose fragment, and only when the activity is first
     * created.
     */
    private var isForcingComposeComment: Boolean = false

    /**
     * Read from feature toggles in onCreate before initRenderers, because the translation
     * renderers receive the value when they are constructed.
     */
    private var translationVisibilityEnabled = false

    /**
     * All renderers are built in initRenderers, which setupNewsDetail calls before observing
     * state; onChanged would throw on an uninitialized renderer otherwise.
     */
    private lateinit var headerImageRenderer: HeaderImageRenderer
    private lateinit var recipientRenderer: RecipientRenderer
    private lateinit var interactionRenderer: InteractionRenderer
    private lateinit var restrictionRenderer: RestrictionRenderer
    private lateinit var timestampRenderer: TimestampRenderer
    private lateinit var bodyRenderer: BodyRenderer
    private lateinit var htmlBodyRenderer: HtmlBodyRenderer
    private lateinit var seeTranslationRenderer: SeeTranslationRenderer
    private lateinit var translationRenderer: TranslationRenderer
    private lateinit var avatarRenderer: UserAuthorAvatarRenderer<NewsTileUiModel>
    private lateinit var attachmentRenderer: AttachmentRenderer
    private lateinit var ackNewsLabelRenderer: AckNewsLabelRenderer
    private lateinit var pinnerRenderer: PinnerRenderer
    private lateinit var duplicateRenderer: DuplicateRenderer

    @Inject
    lateinit var dateUtil: DateUtil

    @Inject
    lateinit var stringProvider: StringProvider

    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var markwon: Markwon

    /**
     * Runs on every state emission: it draws the item, sets the bottom padding, then reads each
     * one-shot field and acts only on the non-null ones.
     */
    override fun onChanged(uiState: NewsItemState) {
        binding.newsItemDetailSwipeRefreshLayout.isRefreshing = uiState.isLoading
        uiState.newsItem.also {
            newsItem = it
            // A null item leaves the existing views as drawn, but newsItem is now null, so taps on
            // them are ignored until data returns.
            if (it != null) {
                // The menu item may not exist yet; the remembered flag covers that case when the
                // menu is inflated later.
                optionsMenuItem?.isVisible = it.hasOptions
                isOptionsMenuVisible = it.hasOptions
                renderNewsItem(it, uiState.attachmentNameToMimeTypeMap, uiState.showAuthorContainer)
            }
        }
        // Uses newsItem as just assigned, so with no item the state is null and getBottomPadding
        // returns the full compose margin.
        binding.newsItemDetailSwipeRefreshLayout.setPadding(
            0,
            0,
            0,
            getBottomPadding(newsItem?.restrictionState, uiState.isSeparateCommentsAndReactionsEnabled),
        )

        // One-shot outputs are read through get(uiState), and a null result means there is nothing
        // to show for that field.
        uiState.toast.get(uiState)?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        if (uiState.askForStoragePermission.get(uiState) != null) {
            PermissionUtil.ensureStoragePermission(this)
        }
        // Known destinations are handled in place; anything else goes through toIntent, and a null
        // intent opens nothing.
        uiState.navigateTo.get(uiState)?.let {
            when (it) {
                is CloseScreen -> finish()
                is NavigateToImagesScreen -> navigateToSliderScreen(it.position, it.imageUrls, it.imageNames)
                is NavigateToUserFailed -> when (it.reasonNavigateFailed) {
                    is ReasonNavigateFailed.UserAnonymized -> {
                        Toast.makeText(this, R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_LONG).show()
                    }
                }
                is NavigateToRecipients -> {
                    // Pairs this screen's network eid with the message eid carried by the event.
                    startActivity(RecipientListActivity.getStartIntent(this, networkEid, it.messageEid))
                }
                is NavigateToFilePreview -> {
                    startActivity(
                        FilePreviewActivity.getStartIntent(
                            this,
                            it.fileUrl,
                            it.fileName,
                            it.mimeType,
                            it.networkEid,
                        ),
                    )
                }
                else -> {
                    it.toIntent(this)?.also { intent -> startActivityOrInform(intent) }
                }
            }
        }
        uiState.showSnackbar.get(uiState)?.let { makeSnackbar(it.message, 0).show() }
        uiState.error.get(uiState)?.let { ErrorHandler.handleError(this, it) }
        // The dialog callback opens the main screen on the news list with the "DRAFT" argument.
        if (uiState.showDuplicationInProgress.get(uiState) != null) {
            DialogUtils.showNewsDuplicationInProgressDialog(this) {
                startActivity(MainActivity.getIntentForNews(this, "DRAFT"))
            }
        }
    }

    /**
     * Decides whether to reserve bottom space for the comment area. With separate comments and
     * reactions, a comment-disabled or locked item gets 0; otherwise only combined
     * comment-and-reaction disabling or locking gives 0. Example: separate mode off,
     * isCommentDisabled true, isCommentsAndReactionDisabled false and not locked returns
     * compose_comment_margin. A null state compares unequal to true in every check, so it also
     * gets the margin.
     */
    private fun getBottomPadding(state: RestrictableModel.State?, isSeparateCommentsAndReactionsEnabled: Boolean): Int {
        val shouldRemovePadding = if (isSeparateCommentsAndReactionsEnabled) {
            state?.isCommentDisabled == true || state?.isLocked == true
        } else {
            state?.isCommentsAndReactionDisabled == true || state?.isLocked == true
        }

        return if (shouldRemovePadding) {
            0
        } else {
            resources.getDimensionPixelSize(R.dimen.compose_comment_margin)
        }
    }

    /**
     * Feeds one item through every renderer, then sets the titles, author line, subtitle and
     * reader info directly. The HTML path runs in a fixed order, because video data can only be
     * read from the body after it has been rendered.
     */
    private fun renderNewsItem(
        model: NewsTileUiModel,
        attachmentNameToMimeTypeMap: Map<String, String>,
        showAuthorContainer: Boolean,
    ) {
        interactionRenderer.render(model.interactions)
        restrictionRenderer.render(model)
        timestampRenderer.render(model)

        headerImageRenderer.render(model.headerImage)
        recipientRenderer.render(model.recipientsBadge)
        avatarRenderer.render(model)
        ackNewsLabelRenderer.render(model)

        if (model.body.isHtml) {
            // The name-to-MIME map must be set before render so the HTML renderer has it while it
            // builds the body.
            htmlBodyRenderer.setAttachmentNameToMimeTypeMap(attachmentNameToMimeTypeMap)
            htmlBodyRenderer.render(model)

            // Read after render, because the video eids come from the spans the HTML body just
            // produced.
            val videoEids = binding.messageBodyView.messageBodyText.videoEids
            val videosUiModel = model.attachments.filterIsInstance<AttachmentUiModel.Video>()

            // Copies the playback data for each video attachment onto every body span with the
            // same video eid. onVideoTapped later reads hls_url, file_url and file_name back
            // through getHlsUrl, getFileUrl and getFileName. A null sourceUrl is stored as an
            // empty string.
            videosUiModel.forEach { news ->
                binding.messageBodyView.messageBodyText.videoSpans.forEach { span ->
                    if (span.attributes.getVideoEid() == news.eid) {
                        span.attributes.apply {
                            setValue("hls_url", news.sourceUrl ?: "")
                            setValue("file_url", news.url)
                            setValue("file_name", news.description)
                        }
                    }
                }
            }

            // Drops videos already embedded in the body so they are not shown twice. Example:
            // attachments [image, video A, video B] with A in the body render as [image, video B];
            // non-video attachments always stay.
            val attachments = model.attachments.filter { attachment ->
                attachment !is AttachmentUiModel.Video || attachment.eid !in videoEids
            }

            // copy builds a new model for the attachment renderer only; the model stored in
            // newsItem keeps its full attachment list.
            attachmentRenderer.render(model.copy(attachments = attachments))
        } else {
            bodyRenderer.render(model)
            attachmentRenderer.render(model)
        }

        seeTranslationRenderer.render(model)
        translationRenderer.render(model)

        // The title is set on the activity, the toolbar and the collapsing toolbar, which draws
        // the title while the bar is expanded and collapsed.
        title = model.title
        binding.toolbar.title = model.title
        binding.collapsingToolbar.title = model.title

        binding.messageHeaderTextView.text = model.title
        // With a pronoun, authorName A and pronoun P show as "A (P)"; a null or empty pronoun
        // shows the name alone.
        authorBinding.authorHeader.text =
            if (model.pronoun.isNullOrEmpty()) model.authorName else "${model.authorName} (${model.pronoun})"

        ViewUtils.setVisible(authorBinding.newsAuthorHeaderContainerLinearLayout, showAuthorContainer)

        // A blank or null subtitle hides the whole schedule card instead of showing it empty.
        if (model.subtitle.isNullOrBlank()) {
            ViewUtils.setVisible(binding.scheduleTimeContainerCardView, false)
        } else {
            binding.scheduleTimeTextView.text = model.subtitle
            ViewUtils.setVisible(binding.scheduleTimeContainerCardView, true)
        }

        renderAuthorVisibleInfo(model)

        renderAcknowledgeButton(model)
        pinnerRenderer.render(model)
        duplicateRenderer.render(model)
    }

    /**
     * Whether the button shows is decided by the model; the click handler adds its own
     * acknowledgeable and lock checks.
     */
    private fun renderAcknowledgeButton(model: NewsTileUiModel) {
        ViewUtils.setVisible(binding.acknowledgeNewsButton, model.shouldShowAcknowledgeButton())
    }

    private fun renderAuthorVisibleInfo(model: NewsTileUiModel) {
        val authorVisibleInfo = model.authorVisibleInfo

        // A null readBy hides the line, so the readers screen cannot be opened from an empty
        // label.
        binding.readByTextView.apply {
            text = authorVisibleInfo.readBy
            ViewUtils.setVisible(this, authorVisibleInfo.readBy != null)
        }

        binding.acknowledgedByTextView.apply {
            text = authorVisibleInfo.acknowledgedBy
            // The acknowledged line needs both an acknowledgeable item and a non-null text; either
            // one missing hides it.
            ViewUtils.setVisible(this, model.isAcknowledgeable && authorVisibleInfo.acknowledgedBy != null)
        }
    }

    /**
     * Returns true for the handled ids so the system does no further handling; other ids go to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        R.id.action_options -> {
            val extraOptions: List<OptionType> = if (!isTranslatingMessage) {
                listOf(OptionType.REMOVE_TRANSLATION)
            } else {
                emptyList()
            }
            // Opens the options sheet for this news eid; the extra options list is passed along
            // with the NEWS type string.
            MessageOptionsFragment.newInstance(
                newsItemEid,
                Type.NEWS.type,
                extraOptions,
            ).also {
                // Choices from the sheet come back to applyMessageAction through this listener.
                it.setListener(this)
            }.show(supportFragmentManager, MessageOptionsFragment.TAG)
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The stored visibility is applied here because state may have arrived before the menu was
     * inflated.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.update_menu, menu)
        this.menu = menu
        with(menu.findItem(R.id.action_options)) {
            optionsMenuItem = this
            optionsMenuItem?.isVisible = isOptionsMenuVisible
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads this value ahead of the Intent extra, so a translation the user chose
        // survives recreation.
        outState.putBoolean(TRANSLATE_MESSAGE, isTranslatingMessage)
    }

    /**
     * Maps each chosen option to one view model call. The message type is converted from its
     * legacy form with Type.fromLegacy. Options without a branch are only logged as warnings.
     */
    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        val optionType = actionData.optionType
        val messageEid = actionData.messageEid
        val authorEid = actionData.authorEid
        val type = Type.fromLegacy(actionData.messageType)
        val chosenDate = actionData.chosenDate

        when (optionType) {
            OptionType.DELETE -> {
                logNewsDeleteEvent()
                viewModel.delete(messageEid, type)
            }
            OptionType.NOTIFICATIONS_OFF -> viewModel.changeSubscribed(messageEid, false)
            OptionType.NOTIFICATIONS_ON -> viewModel.changeSubscribed(messageEid, true)
            // Both options only turn commenting off here; reaction settings are left alone in this
            // branch.
            OptionType.NOT_COMMENTABLE_REACTABLE,
            OptionType.NOT_COMMENTABLE,
            -> viewModel.changeCommentable(messageEid, false)
            OptionType.COMMENTABLE_REACTABLE,
            OptionType.COMMENTABLE,
            -> viewModel.changeCommentable(messageEid, true)
            OptionType.NOT_REACTABLE -> viewModel.changeReactable(messageEid, false)
            OptionType.REACTABLE -> viewModel.changeReactable(messageEid, true)
            OptionType.UNLOCK -> viewModel.changeLocked(messageEid, type, false)
            OptionType.LOCK -> viewModel.changeLocked(messageEid, type, true)
            OptionType.EDIT -> viewModel.openEditMessage(messageEid, type)
            // The flag follows the request at once, without waiting for the translation result, so
            // a refresh asks for translation too.
            OptionType.TRANSLATE -> {
                viewModel.translate(messageEid)
                isTranslatingMessage = true
            }
            OptionType.REMOVE_TRANSLATION -> {
                viewModel.removeTranslation(messageEid)
                isTranslatingMessage = false
            }
            OptionType.PIN -> viewModel.pin(messageEid, chosenDate, type)
            OptionType.UNPIN -> viewModel.unpin(messageEid)
            OptionType.REPORT_MESSAGE -> viewModel.reportMessage(messageEid)
            // With no author eid, reporting or blocking the user does nothing.
            OptionType.REPORT_USER -> authorEid?.also {
                viewModel.reportUser(it)
            }
            OptionType.BLOCK_MESSAGE -> viewModel.blockMessage(messageEid)
            OptionType.BLOCK_USER -> authorEid?.also {
                viewModel.blockUser(it)
            }
            OptionType.DUPLICATE -> viewModel.duplicate(messageEid, type)
            else -> Logger.reportWarning(TAG, "not implemented: $optionType")
        }
    }

    /**
     * Expanded uses white icons, collapsed uses the network's toolbar foreground color. Before the
     * menu exists only the navigation icon is tinted.
     */
    private fun setAppBarExpanded(isExpanded: Boolean) {
        val navigationIconTint: Int = if (isExpanded) {
            ContextCompat.getColor(this, R.color.white)
        } else {
            NetworkColors.getInstance().toolbarFgColor
        }

        val toolbar = binding.toolbar
        NetworkColorUtils.setToolbarNavigationIconColor(toolbar, navigationIconTint)
        menu?.also {
            NetworkColorUtils.setMenuIconsTint(it, navigationIconTint)
        }
    }

    /**
     * Files without a usable URL get no options sheet.
     */
    private fun handleAttachmentOptionClick(file: AttachmentUiModel.File) {
        val url = file.fileUrl
        if (url.isNullOrEmpty()) return

        AttachmentFileOptionsFragment.newInstance(
            file.fileName,
            url,
            file.mimeType,
        ).show(supportFragmentManager, AttachmentFileOptionsFragment.TAG)
    }

    /**
     * Images open full screen and log an event. Files download only when ensureStoragePermission
     * returns true, with a null URL passed as an empty string. Videos need a sourceUrl to play,
     * and URLs open in any app that handles ACTION_VIEW. Sliders and image groups do nothing here,
     * because sliders are routed through showFullScreenImage.
     */
    private fun handleAttachmentClick(model: AttachmentUiModel) {
        when (model) {
            is AttachmentUiModel.Image -> {
                startActivity(
                    FullscreenImageActivity.getStartIntent(
                        this,
                        model.url,
                        model.name,
                        Type.NEWS,
                    ),
                )
                analyticsWrapper.sendOpenImageEvent(Type.NEWS)
            }
            is AttachmentUiModel.File -> {
                if (PermissionUtil.ensureStoragePermission(this)) {
                    viewModel.startDownload(model.fileName, model.fileUrl.orEmpty(), model.mimeType)
                }
            }
            is AttachmentUiModel.Video -> {
                model.sourceUrl?.let {
                    startActivity(VideoActivity.getStartIntentForHls(this, it, model.url, model.description))
                }
            }
            is AttachmentUiModel.Url -> {
                startActivityOrInform(Intent(Intent.ACTION_VIEW, Uri.parse(model.url)))
            }
            is AttachmentUiModel.Slider,
            is AttachmentUiModel.Images,
            -> {}
        }
    }

    /**
     * Builds parallel URL and name lists in slider order; null names become empty strings so both
     * lists keep the same length and the position indexes both.
     */
    private fun navigateToSliderScreen(slider: AttachmentUiModel.Slider, position: Int) {
        navigateToSliderScreen(
            position,
            slider.attachments.map { it.url },
            slider.attachments.map { it.name ?: "" },
        )
    }

    private fun navigateToSliderScreen(position: Int, imageUrls: List<String>, imageNames: List<String>) {
        startActivity(FullscreenImageActivity.getStartIntent(this, position, imageUrls, imageNames, Type.NEWS))
    }

    private fun navigateToUserScreen(authorEid: String) {
        startActivity(UserActivity.getStartIntent(this, networkEid, authorEid))
    }

    /**
     * The reader and acknowledger counts go to the list screen together with the news eid.
     */
    private fun navigateToReadersScreen(model: NewsTileUiModel) {
        startActivity(UserListActivity.getReadersIntent(this, newsItemEid, model.numReaders))
    }

    private fun navigateToAcknowledgersScreen(model: NewsTileUiModel) {
        startActivity(UserListActivity.getAcknowledgersIntent(this, newsItemEid, model.numAcknowledged))
    }

    /**
     * Counts are passed in a fixed order: like, love, celebrate, laugh, surprised, sad.
     */
    private fun navigateToLikersScreen(reactable: Reactable) {
        startActivity(
            ReactionsActivity.getReactionsIntent(
                this,
                reactable.eid,
                ReactionsActivity.ReactionsCount(
                    reactable.reactions.likeCount,
                    reactable.reactions.loveCount,
                    reactable.reactions.celebrateCount,
                    reactable.reactions.laughCount,
                    reactable.reactions.surprisedCount,
                    reactable.reactions.sadCount,
                ),
                "News",
            ),
        )
    }

    /**
     * Expects the compose fragment that onCreate added to composeCommentContainer; the non-null
     * cast throws if it is missing.
     */
    private fun focusInputOnComposeComment() {
        val composeFragment =
            supportFragmentManager.findFragmentById(R.id.composeCommentContainer) as ComposeCommentFragment
        composeFragment.showKeyboard()
    }

    private fun logNewsDeleteEvent() {
        // Always reports the PUBLISHED status, since this screen logs deletes of published news.
        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                "Delete a news article",
                mapOf("State" to MessageResponse.Status.PUBLISHED.toString()),
            ),
        )
    }

    /**
     * Does nothing until an item has loaded, because the eid comes from newsItem.
     */
    private fun changeReaction(type: ReactableModel.ReactionType, isAdding: Boolean) {
        newsItem?.also {
            viewModel.changeReaction(it.eid, isAdding, type)
        }
    }

    /**
     * Anonymized authors get a toast instead of a profile. With no item, authorState is null and
     * differs from ANONYMIZED, but authorEid is null too, so nothing opens.
     */
    private fun navigateToAuthor() {
        if (newsItem?.authorState != AuthorState.ANONYMIZED) {
            newsItem?.authorEid?.also {
                navigateToUserScreen(it)
            }
        } else {
            Toast.makeText(this, R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sets the toolbar as the action bar, colors it for the network, and tints icons whenever the
     * app bar crosses between expanded and collapsed.
     */
    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        NetworkColorUtils.updateCollapsingToolbarAndStatusBarColors(this, binding.collapsingToolbar)

        // Pushes the toolbar below the status bar by its top inset; returning CONSUMED stops child
        // views from applying the same inset again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBar) { _, insets ->
            val topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            val margin = binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams
            margin.topMargin = topInset
            WindowInsetsCompat.CONSUMED
        }

        binding.appBar.addOnOffsetChangedListener(
            object : AppBarExpandedChangedListener() {
                override fun onExpandedChanged(isExpanded: Boolean) {
                    setAppBarExpanded(isExpanded)
                }
            },
        )
    }

    /**
     * Makes links in the header text tappable through LinkMovementMethod and gives them the
     * network's primary text color.
     */
    private fun initViews() {
        NetworkColors.getInstance().also { networkColors ->
            with(binding.messageHeaderTextView) {
                setLinkTextColor(networkColors.defaultPrimaryTextColor)
                movementMethod = LinkMovementMethod.getInstance()
            }
        }

        // Gives the acknowledge button a translucent orange-warning tint.
        ViewUtils.tintBackgroundWithAlpha(binding.acknowledgeNewsButton, ContextCompat.getColor(this, R.color.orange_warning))
    }

    /**
     * Wires each renderer to its views and callbacks. The footer background uses the
     * colorNeutralWhite theme attribute and falls back to white when the attribute is missing.
     */
    private fun initRenderers() {
        footerBinding.messageFooterLinearLayout.setBackgroundColor(
            MaterialColors.getColor(this, R.attr.colorNeutralWhite, Color.WHITE),
        )
        headerImageRenderer = HeaderImageRenderer(binding.newsItemRootView, binding.headerImageView)
        recipientRenderer = RecipientRenderer(binding.recipientLabelTextView)
        interactionRenderer = InteractionRenderer(
            footerBinding.messageFooterLinearLayout,
            btnReaction,
            txtReactionsCount,
            txtCommentCount,
            countersBinding.imgNewsReaders,
            countersBinding.txtExtraInfo,
            countersBinding.countersLinearLayout,
            countersBinding.containerReactions,
        )
        restrictionRenderer = RestrictionRenderer(
            footerBinding.messageFooterLinearLayout,
            lockedBinding.messageFooterLockedLayout,
            lockedBinding.messageFooterLockedText,
            stringProvider,
        )
        timestampRenderer = TimestampRenderer(
            authorBinding.messageTimestampTextView,
            authorBinding.isEditedTextView,
            authorBinding.isEditedDividerTextView,
            dateUtil = dateUtil,
        )
        bodyRenderer = BodyRenderer(
            binding.messageBodyView.messageBodyText,
            binding.messageReadMoreText,
            null,
            null,
            { url -> viewModel.handleUrlClick(url) },
            markwon = markwon,
        )
        htmlBodyRenderer = HtmlBodyRenderer(
            binding.messageBodyView.messageBodyText,
            binding.messageReadMoreText,
        )
        // Tapping "see translation" requests it, marks the screen as translating and logs
        // analytics; the translation renderer's onClick does the reverse.
        seeTranslationRenderer = SeeTranslationRenderer(
            seeTranslationLayout,
            onClick = {
                viewModel.translate(it.eid)
                isTranslatingMessage = true
                analyticsWrapper.sendEventWithContentType("Translate content", "News")
            },
            translationVisibilityEnabled = translationVisibilityEnabled,
        )
        translationRenderer = TranslationRenderer(
            translationLayout = translationBinding.translationLayout,
            bodyTextView = binding.messageBodyView.messageBodyText,
            bodyHtmlTextView = translationBinding.bodyInclude.translationBodyHtmlTextView,
            titleTextView = translationBinding.bodyInclude.translationTitleTextView,
            seeTranslationLayout = seeTranslationLayout,
            seeOriginalLayout = seeOriginalLayout,
            onClick = {
                viewModel.removeTranslation(it.eid)
                isTranslatingMessage = false
                analyticsWrapper.sendEventWithContentType("Show original content", "News")
            },
            translationVisibilityEnabled = translationVisibilityEnabled,
        )
        avatarRenderer = UserAuthorAvatarRenderer(
            binding.newsItemContainerLayout,
            authorBinding.messageAvatarImageView,
            binding.messageHeaderTextView,
        )

        // Image taps, slider taps, file option taps and swipes all route back to this activity.
        // Low-data mode is read once here and is not read again while the activity lives.
        attachmentRenderer = AttachmentRenderer(
            binding.newsItemContainerLayout,
            embedBinding.messageEmbedLayout,
            isInExpandedPictureMode = false,
            handleImageClick = { handleAttachmentClick(it) },
            showFullScreenImage = { slider, position ->
                navigateToSliderScreen(slider, position)
                analyticsWrapper.sendOpenImageEvent(Type.NEWS)
            },
            handleFileOptionClick = { handleAttachmentOptionClick(it) },
            onSwipe = { analyticsWrapper.sendSwipeImageEvent(Type.NEWS) },
            lowDataMode = sharedStorageUtils.isLowDataModeEnabled,
        )

        ackNewsLabelRenderer = AckNewsLabelRenderer(
            binding.ackNewsLabelLayout,
            binding.newsAckInclude.ackNewsTextView,
        )

        // The pin's "more" icon is hidden on this screen.
        pinnerRenderer = PinnerRenderer(
            pinnerBinding.pinInfoContainer,
            pinnerBinding.pinnerNameTextView,
            pinnerBinding.pinMoreIcon,
        ).apply {
            isMoreIconVisible(false)
        }

        duplicateRenderer = DuplicateRenderer(
            duplicationBinding.root,
            duplicationBinding.descriptionTextView,
            stringProvider,
        )
    }

    private fun initClickListeners() {
        // isSelected is used as the adding flag, so selecting a reaction adds it and deselecting
        // removes it; analytics are logged only once an item has loaded.
        btnReaction.setReactionsClickListener { reactionType, isSelected ->
            changeReaction(reactionType, isSelected)
            newsItem?.also { news ->
                analyticsWrapper.sendAnalyticsForReaction(news, isSelected, reactionType, "News")
            }
        }

        btnReaction.setReactionsPopupListener {
            analyticsWrapper.sendAnalyticsForSeeReactions("News")
        }

        viewReactionsClick.setOnClickListener {
            newsItem?.also {
                navigateToLikersScreen(it)
                analyticsWrapper.sendAnalyticsForCheckReactorsNews()
            }
        }
        // The comment button only focuses the compose fragment's input; no separate screen opens.
        commentButton.setOnClickListener { focusInputOnComposeComment() }

        binding.recipientLabelTextView.setOnClickListener {
            viewModel.openRecipients(newsItemEid)
        }

        authorBinding.messageAvatarImageView.setOnClickListener {
            navigateToAuthor()
        }

        binding.readByTextView.setOnClickListener {
            newsItem?.also {
                navigateToReadersScreen(it)
            }
        }
        binding.acknowledgedByTextView.setOnClickListener {
            newsItem?.also {
                navigateToAcknowledgersScreen(it)
            }
        }

        // The dialog opens only for an acknowledgeable item whose restriction state exists and is
        // not locked; a null state fails the == false check. setCancelable(false) means only the
        // two buttons close it, and each button logs its own event.
        binding.acknowledgeNewsButton.setOnClickListener {
            newsItem?.also {
                if (it.isAcknowledgeable && it.restrictionState?.isLocked == false) {
                    analyticsWrapper.logEvent(Event.SimpleEvent("Acknowledge news button"))

                    AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).apply {
                        setTitle(getString(R.string.ALERT_ACKNOWLEDGE_NEWS_TITLE))
                        setMessage(getString(R.string.ALERT_ACKNOWLEDGE_NEWS_DESCRIPTION))
                        setPositiveButton(getString(R.string.ALERT_ACKNOWLEDGE_NEWS_BUTTON_OK)) { _, _ ->
                            analyticsWrapper.logEvent(Event.SimpleEvent("Confirm acknowledgement dialog"))
                            viewModel.acknowledgeRead(newsItemEid)
                        }
                        setNegativeButton(getString(R.string.ACTION_CANCEL)) { _, _ ->
                            analyticsWrapper.logEvent(Event.SimpleEvent("Dismiss acknowledgement dialog"))
                        }
                        setCancelable(false)
                    }.create().show()
                }
            }
        }

        // Handles taps inside the rendered body: links go to the view model, images need a src
        // URL, and videos need the attributes written in renderNewsItem.
        with(binding.messageBodyView.messageBodyText) {
            isLinkTapEnabled = true
            setLinkTappedListener(this@NewsDetailActivity) { url ->
                viewModel.onLinkClicked(url)
            }

            setOnImageTappedListener(
                object : AztecText.OnImageTappedListener {
                    override fun onImageTapped(attrs: AztecAttributes, naturalWidth: Int, naturalHeight: Int) {
                        // An image without a src attribute is ignored.
                        val srcUrl = attrs.getSrcUrl() ?: return
                        viewModel.onImageClicked(networkEid, newsItemEid, srcUrl)
                    }
                },
            )

            setOnVideoTappedListener(
                object : AztecText.OnVideoTappedListener {
                    override fun onVideoTapped(attrs: AztecAttributes) {
                        // If either the HLS or file URL attribute is missing, the tap is ignored;
                        // the file name may be absent.
                        val hls = attrs.getHlsUrl() ?: return
                        val fileUrl = attrs.getFileUrl() ?: return
                        this@NewsDetailActivity.startActivityOrInform(
                            VideoActivity.getStartIntentForHls(
                                this@NewsDetailActivity,
                                hls,
                                fileUrl,
                                attrs.getFileName(),
                            ),
                        )
                    }
                },
            )

            setLinkTextColor(NetworkColors.getInstance().getNetworkLinkColor())
        }
    }

    /**
     * Listeners and renderers are set up before observation starts, so the first state finds
     * everything in place.
     */
    private fun setupNewsDetail() {
        initViews()
        initRenderers()
        initClickListeners()

        viewModel.observeUiState(this, this)

        // Load the news item (initial call)
        viewModel.loadNewsItem(newsItemEid)

        // Re-apply the translation if it was requested
        if (isTranslatingMessage) {
            // Asks for the translation again after the initial load when the restored or Intent
            // flag says one was showing.
            viewModel.translate(newsItemEid)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Read with a blocking call so the value is ready before initRenderers passes it to the
        // translation renderers.
        translationVisibilityEnabled = featureToggleRepositoryCo.combinedTogglesBlocking.isTranslationVisibilityEnabled

        initToolbar()
        // Falls back to the stored network eid when the Intent has none; if both are missing, the
        // !! throws.
        networkEid = intent.getStringExtra(NETWORK_EID) ?: sharedStorageUtils.networkEid!!

        // The message eid is required; an Intent without it makes onCreate throw.
        newsItemEid = intent.getStringExtra(MESSAGE_EID)!!
        isForcingComposeComment = intent.getBooleanExtra(COMPOSE_COMMENT, false)
        // Saved state wins over the Intent, so a translation the user toggled is kept across
        // recreation.
        isTranslatingMessage = savedInstanceState?.getBoolean(TRANSLATE_MESSAGE)
            ?: intent.getBooleanExtra(TRANSLATE_MESSAGE, false)

        setupNewsDetail()

        // Set up comments fragment
        val commentsListFragment = supportFragmentManager.findFragmentById(R.id.commentsListContainer)
            as CommentsListFragment?
            ?: CommentsListFragment.newInstance(networkEid, newsItemEid)

        // Pull-to-refresh reloads the item, keeping the current translation choice, and refreshes
        // the comment list too.
        binding.newsItemDetailSwipeRefreshLayout.setOnRefreshListener {
            viewModel.loadNewsItem(newsItemEid, withTranslation = isTranslatingMessage, isRefreshing = true)
            commentsListFragment.onRefresh()
        }

        // Fragments are added only on first creation, since the FragmentManager restores them
        // after recreation. commitNow attaches them immediately, so focusInputOnComposeComment can
        // find the compose fragment afterwards.
        if (savedInstanceState == null) {
            val composeCommentFragment = ComposeCommentFragment.newInstance(
                ComposeCommentFragment.Arguments.NewComment(
                    networkEid = networkEid,
                    parentEntityEid = newsItemEid,
                    focusAlso = isForcingComposeComment,
                    shouldShowCopySharedIntentContent = true,
                ),
            )

            supportFragmentManager
                .beginTransaction()
                .add(R.id.commentsListContainer, commentsListFragment)
                .add(R.id.composeCommentContainer, composeCommentFragment)
                .commitNow()
        }
    }

    companion object {

        private val TAG = NewsDetailActivity::class.java.simpleName
        /**
         * Keys for the Intent extras, shared with getIntent; TRANSLATE_MESSAGE also keys the
         * saved-state flag.
         */
        private const val TRANSLATE_MESSAGE = "TRANSLATE_MESSAGE"
        private const val NETWORK_EID = "NETWORK_EID"
        private const val MESSAGE_EID = "MESSAGE_EID"
        private const val COMPOSE_COMMENT = "COMPOSE_COMMENT"

        /**
         * Builds the Intent without requesting a translation.
         */
        @JvmStatic
        fun getIntent(context: Context, networkEid: String?, newsItemEid: String, composeFocus: Boolean): Intent {
            return getIntent(context, networkEid, newsItemEid, composeFocus, false)
        }

        /**
         * Leaves the network eid out, so onCreate falls back to the stored network eid.
         */
        @JvmStatic
        fun getIntent(context: Context, newsItemEid: String, composeFocus: Boolean): Intent {
            return getIntent(context, null, newsItemEid, composeFocus, false)
        }

        /**
         * All overloads end here. The translation flag defaults to false and is read back in
         * onCreate when there is no saved state.
         */
        @JvmStatic
        fun getIntent(
            context: Context,
            networkEid: String?,
            newsItemEid: String,
            composeFocus: Boolean,
            translateMessage: Boolean? = false,
        ): Intent {
            return Intent(context, NewsDetailActivity::class.java)
                .putExtra(COMPOSE_COMMENT, composeFocus)
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(MESSAGE_EID, newsItemEid)
                .putExtra(TRANSLATE_MESSAGE, translateMessage)
        }
    }
}
