/*
 * Drives the poll composer screen from its view model. Field edits, switches, answers and taps go
 * to the view model. State comes back through render, which sets the switches, fills a loaded
 * poll's text and rebuilds or extends the answer rows. It marks validation errors on fields by
 * position, closes on success or discard, and shows the unsaved-changes dialog. Text that render
 * sets is written with the shared watcher detached, so it isn't reported back as an edit.
 */
package com.vallelix.feature.compose.poll

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.makeSnackbar
import com.vallelix.feature.groupselection.GroupSelectionActivity
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.feature.groupselection.groupSelectionLauncher
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.models.InputAnswerUiModel
import com.vallelix.util.helper.SimpleTextWatcher
import dagger.hilt.android.AndroidEntryPoint
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ActivityComposePollBinding

/**
 * Writes a poll (ComposePollViewModel): its audience, question, description, answers and switches; a new one is
 * posted, an edited one saved. What the check finds wrong is marked on its field.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ComposePollActivity : Hilt_ComposePollActivity() {

    private val viewModel: ComposePollViewModel by viewModels()
    private lateinit var binding: ActivityComposePollBinding
    private var unsavedChangesDialog: AlertDialog? = null

    /**
     * Only a group choice becomes the recipient; other kinds of selection are ignored.
     */
    private val selectRecipient by groupSelectionLauncher { selected ->
        if (selected is GroupSelectionActivity.SelectedRecipientExtra.Group) viewModel.selectRecipient(selected.groupEid)
    }

    /**
     * Shared by the question and description fields: a change in either sends both current texts
     * together.
     */
    private val pollWatcher = object : SimpleTextWatcher {
        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            viewModel.savePollChanges(binding.questionEditText.text.toString(), binding.descriptionEditText.text.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityComposePollBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val editedPollEid = intent.getStringExtra(EXTRA_POLL_EID)
        binding.toolbar.setTitle(if (editedPollEid != null) R.string.compose_poll_edit_title else R.string.compose_poll_title)
        binding.sendButton.setText(if (editedPollEid != null) R.string.compose_save else R.string.compose_send)
        // Only the first creation starts or loads the poll; a new poll also gets the default
        // recipient.
        if (savedInstanceState == null) {
            viewModel.initPoll(editedPollEid)
            if (editedPollEid == null) viewModel.loadDefaultRecipient()
        }
        binding.questionEditText.addTextChangedListener(pollWatcher)
        binding.descriptionEditText.addTextChangedListener(pollWatcher)
        binding.addAnswerButton.setOnClickListener { viewModel.addAnswer() }
        binding.commentsSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.toggleCommentable(isChecked) }
        binding.reactionsSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.toggleReactable(isChecked) }
        binding.recipientTextView.setOnClickListener {
            selectRecipient.launch(GroupSelectionActivity.getIntent(this, GroupSelectionCollectionType.RecipientPicker(MessageModel.Type.POLL)))
        }
        // Sending goes straight to the view model; problems come back as validationFailed or
        // postPollFailed.
        binding.sendButton.setOnClickListener { viewModel.postPoll() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.onBackPressed()
        })
        viewModel.observeUiState(this, ::render)
    }

    private fun render(state: ComposePollState) {
        binding.recipientTextView.text = state.recipient?.name
        binding.sendButton.isEnabled = state.status == ComposePollState.Status.CAN_SEND
        // The switches are set only when they differ, so their listeners, which report back to the
        // view model, fire only for a real change.
        if (binding.commentsSwitch.isChecked != state.isCommentable) binding.commentsSwitch.isChecked = state.isCommentable
        if (binding.reactionsSwitch.isChecked != state.isReactable) binding.reactionsSwitch.isChecked = state.isReactable
        state.selectRecipient[state]?.let {
            // A loaded poll: its question and description into their fields.
            setSilently(binding.questionEditText, state.question)
            setSilently(binding.descriptionEditText, state.description)
        }
        state.setAnswers[state]?.let(::showAnswers)
        state.addAnswer[state]?.let { addAnswerRow(binding.answersLayout.childCount, it) }
        state.validationFailed[state]?.let(::showValidationFailure)
        state.postPollFailed[state]?.let { ErrorHandler.handleError(this, it) }
        state.postPollSucceed[state]?.let {
            setResult(Activity.RESULT_OK)
            finish()
        }
        state.closeComposer[state]?.let { finish() }
        showUnsavedChangesDialog(state.showUnsavedChangesDialog)
    }

    /**
     * Detaching the watcher keeps this setText from being saved back as a user edit; it is
     * attached again right after.
     */
    private fun setSilently(field: EditText, text: String?) {
        field.removeTextChangedListener(pollWatcher)
        field.setText(text)
        field.addTextChangedListener(pollWatcher)
    }

    private fun showAnswers(answers: List<InputAnswerUiModel>) {
        // Rows are rebuilt from scratch, so each row's position equals its answer index.
        binding.answersLayout.removeAllViews()
        answers.forEachIndexed(::addAnswerRow)
    }

    /**
     * The index is fixed in the watcher when the row is created, and edits in that row always
     * report that index. The hint counts from 1, so index 0 shows 1. New rows use childCount as
     * their index, so they always append with the next number. The answer's own text is set before
     * the watcher is added, so it isn't reported back.
     */
    private fun addAnswerRow(index: Int, answer: InputAnswerUiModel) {
        val row = EditText(this)
        row.hint = getString(R.string.compose_poll_answer_hint, index + 1)
        row.setText(answer.text)
        row.addTextChangedListener(object : SimpleTextWatcher {
            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.changeAnswer(index, sequence.toString())
            }
        })
        binding.answersLayout.addView(row)
    }

    private fun showValidationFailure(motive: ValidationFailMotive) {
        // A failure without highlights means a missing recipient and is shown only as a snackbar.
        if (motive !is ErrorWithHighlights) {
            makeSnackbar(R.string.compose_poll_missing_recipient, Snackbar.LENGTH_LONG).show()
            return
        }
        val message = getString(if (motive is ValidationFailMotive.CharLimitExceeded) R.string.compose_poll_too_long else R.string.compose_poll_missing_field)
        // A null error clears an earlier mark, so every field reflects only this result.
        binding.questionEditText.error = message.takeIf { motive.questionHasError }
        binding.descriptionEditText.error = message.takeIf { motive.descriptionHasError }
        // Answers are matched to rows by position; a position without an EditText row is skipped.
        motive.answers.forEachIndexed { index, answer ->
            (binding.answersLayout.getChildAt(index) as? EditText)?.error = message.takeIf { answer.hasError }
        }
    }

    /**
     * Same single-dialog pattern as in the news composer; discarding calls discardChanges.
     */
    private fun showUnsavedChangesDialog(show: Boolean) {
        if (!show) {
            unsavedChangesDialog?.dismiss()
            unsavedChangesDialog = null
        } else if (unsavedChangesDialog == null) {
            unsavedChangesDialog = AlertDialog.Builder(this)
                .setTitle(R.string.compose_unsaved_changes_title)
                .setPositiveButton(R.string.compose_unsaved_changes_discard) { _, _ -> viewModel.discardChanges() }
                .setNegativeButton(R.string.compose_unsaved_changes_keep) { _, _ -> viewModel.cancelUnsavedChangesDialog() }
                .setOnCancelListener { viewModel.cancelUnsavedChangesDialog() }
                .show()
        }
    }

    companion object {
        private const val EXTRA_POLL_EID = "POLL_EID"

        fun getStartIntent(context: Context): Intent = Intent(context, ComposePollActivity::class.java)

        /**
         * An edit intent is the start intent plus the poll id, which switches the screen's title,
         * button and loading to edit mode.
         */
        fun editPollIntent(context: Context, pollEid: String): Intent = getStartIntent(context).putExtra(EXTRA_POLL_EID, pollEid)
    }
}
