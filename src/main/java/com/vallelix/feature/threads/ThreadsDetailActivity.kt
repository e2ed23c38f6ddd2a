/*
 * Shows one comment above a list of its replies. onCreate reads the comment and parent eids from
 * the intent and builds a vertical layout: a Compose header on top, a container below. On first
 * creation it fills the container with a CommentsListFragment, then observes the view model and
 * starts the load. The header draws whatever sits in comment, which only the state observer fills,
 * so it stays empty until a state carries a comment. The options button opens a
 * MessageOptionsFragment with this activity as its listener; EDIT goes to editComment and every
 * other choice to the view model's applyMessageAction.
 */
package com.vallelix.feature.threads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.android.material.snackbar.Snackbar
import com.vallelix.extensions.makeSnackbar
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.fragments.CommentsListFragment
import com.vallelix.ui.models.CommentUiModel
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.DateUtil
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import io.noties.markwon.Markwon
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** A comment and the replies to it (a comments list of that comment), opened from a comment or a reply push. */
@AndroidEntryPoint(AppCompatActivity::class)
class ThreadsDetailActivity : Hilt_ThreadsDetailActivity(), MessageOptionsFragment.ActionsListener {

    @Inject lateinit var stringProvider: StringProvider
    @Inject lateinit var dateUtil: DateUtil
    @Inject lateinit var analytics: AnalyticsWrapper
    @Inject lateinit var markwon: Markwon
    @Inject lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo
    @Inject lateinit var sharedStorageUtils: SharedStorageUtils

    private val viewModel: ThreadDetailViewModel by viewModels()
    /**
     * Compose state: setting value from the observer recomposes the header, and null draws
     * nothing.
     */
    private val comment = mutableStateOf<CommentUiModel?>(null)
    private var isErrorShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are required; getStartIntent always puts them, and a start without them
        // throws here.
        val commentEid = intent.getStringExtra(EXTRA_COMMENT_EID)!!
        val parentEid = intent.getStringExtra(EXTRA_PARENT_EID)!!
        // The id lets the fragment transaction below find this container, so it must be in the
        // content view before commitNow runs.
        val replies = FrameLayout(this).apply { id = R.id.commentsListContainer }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(ComposeView(this@ThreadsDetailActivity).apply {
                setContent {
                    MaterialTheme {
                        comment.value?.let {
                            Column(Modifier.padding(16.dp)) {
                                Row {
                                    Text(it.authorName, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                                    if (it.hasOptions) {
                                        IconButton(onClick = { showOptions(it) }) {
                                            Icon(
                                                painterResource(R.drawable.ic_more_vert_white_24dp),
                                                contentDescription = stringResource(R.string.ACTIONSHEET_MESSAGE_OPTIONS_TITLE),
                                                tint = MaterialTheme.colorScheme.onSurface,
                                            )
                                        }
                                    }
                                }
                                // toMarkdown parses the body as Markdown, and toString keeps only
                                // its characters, so the header shows the text without the styling
                                // spans.
                                Text(markwon.toMarkdown(it.body.displayText.toString()).toString())
                                Text(it.timeStampDisplay, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            })
            addView(replies)
        })
        // After a recreation the fragment manager restores the list itself, and adding it again
        // would stack a second copy. commitNow adds it before onCreate goes on.
        if (savedInstanceState == null) {
            // Throws when no network eid is stored.
            val networkEid = requireNotNull(sharedStorageUtils.networkEid)
            supportFragmentManager.beginTransaction()
                .add(R.id.commentsListContainer, CommentsListFragment.newInstance(networkEid, parentEid, commentEid))
                .commitNow()
        }
        // A state without a comment leaves the header as it was, since comment is only ever set
        // here, never cleared.
        viewModel.observeUiState(this) { state ->
            state.comment?.let { comment.value = it }
            // showSnackbar and error are read by indexing them with the state itself. A non-null
            // result shows either a long snackbar with its message or a generic error toast.
            state.showSnackbar[state]?.let { makeSnackbar(it.message, Snackbar.LENGTH_LONG).show() }
            state.error[state]?.let { Toast.makeText(this, R.string.GENERAL_ERROR_DESCRIPTION, Toast.LENGTH_LONG).show() }
            // Told once a failed load, not again on each later state of it.
            if (state.isError && !isErrorShown) Toast.makeText(this, R.string.COMMENT_NOT_AVAILABLE, Toast.LENGTH_LONG).show()
            // Tracking isError on every state, instead of setting the flag once, lets a failure
            // that follows a recovered state be told again: the states error, ok, error give two
            // toasts.
            isErrorShown = state.isError
        }
        // Starts the load with no progress indicator; its results arrive through the observer
        // above.
        viewModel.loadThread(commentEid, parentEid, showProgress = false)
    }

    /**
     * The options are those of a comment; the chosen action comes back through applyMessageAction.
     */
    private fun showOptions(comment: CommentUiModel) {
        MessageOptionsFragment.newInstance(comment.eid, MessageModel.Type.COMMENT.type)
            .apply { setListener(this@ThreadsDetailActivity) }
            .show(supportFragmentManager, MessageOptionsFragment.TAG)
    }

    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        when (actionData.optionType) {
            // An edit needs the thread's parent eid, read again from the intent; every other
            // option goes to the view model with the analytics wrapper.
            OptionType.EDIT -> viewModel.editComment(intent.getStringExtra(EXTRA_PARENT_EID)!!, actionData.messageEid)
            else -> viewModel.applyMessageAction(analytics, actionData)
        }
    }

    companion object {
        private const val EXTRA_COMMENT_EID = "commentEid"
        private const val EXTRA_PARENT_EID = "parentEid"
        private const val EXTRA_GO_BACK_TO_PARENT = "shouldGoBackToParent"

        /**
         * Builds the start intent; both eids must be non-null for onCreate to succeed.
         */
        fun getStartIntent(context: Context, commentEid: String, parentEid: String, shouldGoBackToParent: Boolean) =
            Intent(context, ThreadsDetailActivity::class.java)
                .putExtra(EXTRA_COMMENT_EID, commentEid)
                .putExtra(EXTRA_PARENT_EID, parentEid)
                .putExtra(EXTRA_GO_BACK_TO_PARENT, shouldGoBackToParent)
    }
}
