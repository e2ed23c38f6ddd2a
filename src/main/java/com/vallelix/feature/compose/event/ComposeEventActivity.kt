/*
 * Drives an event composer whose data lives in ComposeEventViewModel. onCreate wires every field,
 * switch, picker and button to a view-model call, and render redraws the screen from each state
 * the view model emits. Text fields feed the view model through watch, and render feeds them back
 * through setIfChanged; the typed and filling flags stop that loop from overwriting the user or
 * echoing its own writes. One-time requests in the state (pickers, cover image steps, errors,
 * closing) are acted on in render, and status is remembered so the back button can let the view
 * model decide whether leaving needs confirmation.
 */
package com.vallelix.feature.compose.event

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.vallelix.controller.adapter.delegates.renderers.events.EventDateTimeRenderer.EventDateTimeType
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.DATE_FORMATTER_YEAR_MONTH_DAY
import com.vallelix.extensions.TIME_FORMATTER_24
import com.vallelix.feature.groupselection.GroupSelectionActivity
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.feature.groupselection.groupSelectionLauncher
import com.vallelix.feature.header.CoverImageScreen
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.helper.SimpleTextWatcher
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDateTime
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ActivityComposeEventBinding

/**
 * Writes an event (ComposeEventViewModel): its audience, title, place, text, start and end, all-day, cover image and
 * switches; a new one is posted, an edited one saved. Without an image cropper in the app, a picked cover image is
 * taken whole.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ComposeEventActivity : Hilt_ComposeEventActivity() {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    private val viewModel: ComposeEventViewModel by viewModels()
    private lateinit var binding: ActivityComposeEventBinding
    /**
     * The open unsaved-changes dialog, kept so that repeated renders don't stack copies and a
     * later state can dismiss it.
     */
    private var unsavedChangesDialog: AlertDialog? = null
    /**
     * The status of the last rendered state, null until the first render; backClick receives it.
     */
    private var status: ComposeEventState.Status? = null

    /**
     * Only a group coming back from the picker becomes the recipient; any other kind of selection
     * is ignored.
     */
    private val selectRecipient by groupSelectionLauncher { selected ->
        if (selected is GroupSelectionActivity.SelectedRecipientExtra.Group) viewModel.selectRecipient(selected.groupEid)
    }
    /**
     * Gets the activity and a way to reach the view model; render hands it the cover image menu,
     * image source and resize steps.
     */
    private val coverImage = CoverImageScreen(this) { viewModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityComposeEventBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val editedEventEid = intent.getStringExtra(EXTRA_EVENT_EID)
        // Runs on every creation, recreation included, with the edited event's eid or null for a
        // new event.
        viewModel.init(editedEventEid)
        // A starting recipient is chosen once, for a new event on its first creation. An edited
        // event keeps its own, and after recreation the view model still holds the earlier choice.
        if (savedInstanceState == null && editedEventEid == null) {
            val recipientEid = intent.getStringExtra(EXTRA_RECIPIENT_EID)
            when {
                // The first matching case wins. A private event takes the user's own recipient
                // even when a recipient eid came along, and a passed eid is used only when the
                // group-or-user flag is true; otherwise the default recipient loads.
                intent.getSerializableExtra(EXTRA_TYPE) == ComposeEventState.ComposerEventType.PRIVATE_EVENT -> viewModel.getUserRecipient()
                recipientEid != null && intent.getBooleanExtra(EXTRA_IS_GROUP_OR_USER, false) -> viewModel.selectRecipient(recipientEid)
                else -> viewModel.loadDefaultRecipient()
            }
        }
        // Each watcher saves the whole text of its field, not only the change.
        watch(binding.titleEditText) { viewModel.saveEventTitle(it) }
        watch(binding.locationEditText) { viewModel.saveEventLocation(it) }
        watch(binding.bodyEditText) { viewModel.saveEventBody(it) }
        // When render sets isChecked to a different value, these listeners also fire and hand the
        // view model the value its state already holds.
        binding.allDaySwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.setAllDay(isChecked) }
        // The click only asks. The dialog opens later, in render, when a state carries
        // dateTimePickerIntent.
        binding.startDateTextView.setOnClickListener { viewModel.openDatePicker(EventDateTimeType.START_DATE) }
        binding.startTimeTextView.setOnClickListener { viewModel.openDatePicker(EventDateTimeType.START_TIME) }
        binding.endDateTextView.setOnClickListener { viewModel.openDatePicker(EventDateTimeType.END_DATE) }
        binding.endTimeTextView.setOnClickListener { viewModel.openDatePicker(EventDateTimeType.END_TIME) }
        binding.coverImageButton.setOnClickListener { viewModel.openCoverImageSelectionUI() }
        binding.commentsSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.toggleCommentable(isChecked) }
        binding.reactionsSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.toggleReactable(isChecked) }
        binding.recipientTextView.setOnClickListener {
            selectRecipient.launch(GroupSelectionActivity.getIntent(this, GroupSelectionCollectionType.RecipientPicker(MessageModel.Type.EVENT)))
        }
        binding.sendButton.setOnClickListener { viewModel.onSendClicked() }
        // The view model decides from the last status whether back closes or asks; its answer
        // comes back through render.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.backClick(status)
        })
        // Registered last, after the binding and listeners exist, since the first render writes
        // into the views.
        viewModel.observeUiState(this, ::render)
    }

    /** Whether the user typed: the event, coming back after each change, then no longer fills the fields. */
    private var typed = false
    /**
     * True while setIfChanged writes a field, so the watcher neither marks the field as typed nor
     * saves the text the view model just sent.
     */
    private var filling = false

    /**
     * Every change the user makes sets typed and saves, so later renders leave all text fields
     * alone.
     */
    private fun watch(field: EditText, save: (String) -> Unit) = field.addTextChangedListener(object : SimpleTextWatcher {
        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            if (filling) return
            typed = true
            save(sequence.toString())
        }
    })

    /**
     * The lookups indexed by the state give null when there is nothing to act on, so their step is
     * skipped; the other lines redraw on every state.
     */
    private fun render(state: ComposeEventState) {
        binding.toolbar.setTitle(if (state.isEditing) R.string.compose_event_edit_title else R.string.compose_event_title)
        binding.sendButton.setText(if (state.isEditing) R.string.compose_save else R.string.compose_send)
        status = state.status
        // Any status other than CAN_CREATE disables the button.
        binding.sendButton.isEnabled = state.status == ComposeEventState.Status.CAN_CREATE
        // Until the event model exists, the fields, switches and dates keep what they show.
        state.eventModel?.let { event ->
            setIfChanged(binding.titleEditText, event.title)
            setIfChanged(binding.locationEditText, event.location)
            // A missing body shows as an empty field.
            setIfChanged(binding.bodyEditText, event.body.orEmpty())
            binding.recipientTextView.text = event.getRecipientName(this)
            binding.allDaySwitch.isChecked = event.isAllDay
            binding.commentsSwitch.isChecked = event.isCommentable
            binding.reactionsSwitch.isChecked = event.isReactable
            binding.startDateTextView.text = DATE_FORMATTER_YEAR_MONTH_DAY.format(event.startDate)
            binding.startTimeTextView.text = TIME_FORMATTER_24.format(event.startDate)
            binding.endDateTextView.text = DATE_FORMATTER_YEAR_MONTH_DAY.format(event.endDate)
            binding.endTimeTextView.text = TIME_FORMATTER_24.format(event.endDate)
            // An all-day event still shows its dates; only the time views are hidden.
            binding.startTimeTextView.isVisible = !event.isAllDay
            binding.endTimeTextView.isVisible = !event.isAllDay
        }
        binding.coverImageView.isVisible = state.coverImage != null
        // The cover image is decoded from its uri as a file path each time a state carries one.
        state.coverImage?.let { binding.coverImageView.setImageBitmap(BitmapFactory.decodeFile(it.uri)) }
        // The cover image steps follow one another through the view model: menu, source,
        // resolution check, resize confirmation, crop, and then the stored background eid.
        state.showCoverImageMenu[state]?.let(coverImage::showMenu)
        state.events[state]?.let(coverImage::openImageSource)
        state.checkImageResolution[state]?.let { viewModel.checkHeaderImageResolution(it) }
        state.showImageResizeConfirmation[state]?.let(coverImage::confirmResize)
        // The whole picked image is passed on as the cropped one, by its path, together with the
        // event header type.
        state.cropImage[state]?.let { viewModel.headerImageCropped(coverImage.takeWhole(it.uri).path, HEADER_TYPE) }
        state.headerBackgroundEid[state]?.let { viewModel.saveHeaderBackgroundEid(it) }
        // A picker request needs the event model for its starting value; without one the request
        // is dropped.
        state.dateTimePickerIntent[state]?.let { type -> state.eventModel?.let { pickDateTime(it, type) } }
        state.error[state]?.let { ErrorHandler.handleError(this, it) }
        state.sendingSucceed[state]?.let {
            // The caller gets RESULT_OK only after a send or save has succeeded.
            setResult(Activity.RESULT_OK)
            finish()
        }
        // Any navigation target closes the screen.
        state.navigateTo[state]?.let { finish() }
        // Called on every render, so the dialog shows and hides with the state's flag.
        showUnsavedChangesDialog(state.showUnsavedChangesDialog)
    }

    private fun setIfChanged(field: EditText, text: String) {
        // Example: the state brings the title "Party" while the field already shows "Party", so
        // nothing is written and the cursor stays where it was. Once the user has typed in any
        // field, no field is filled again.
        if (typed || field.text.toString() == text) return
        filling = true
        field.setText(text)
        filling = false
    }

    private fun pickDateTime(event: ComposeEventModel, type: EventDateTimeType) {
        // Start date and start time edit startDate; end date and end time edit endDate.
        val current = if (type == EventDateTimeType.START_DATE || type == EventDateTimeType.START_TIME) event.startDate else event.endDate
        val picked = { date: LocalDateTime -> viewModel.onDateTimeSelected(date, type) }
        if (type == EventDateTimeType.START_DATE || type == EventDateTimeType.END_DATE) {
            // DatePickerDialog counts months from 0, hence the -1 going in and the +1 coming out;
            // the time of day is kept. The day is set last so that clamping by withMonth doesn't
            // stick: from 31 January, picking 15 April gives 30 April after withMonth, then 15
            // April.
            DatePickerDialog(this, { _, year, month, day -> picked(current.withYear(year).withMonth(month + 1).withDayOfMonth(day)) },
                current.year, current.monthValue - 1, current.dayOfMonth).show()
        } else {
            // Opens in 24-hour mode; the date and the seconds of the current value are kept.
            TimePickerDialog(this, { _, hour, minute -> picked(current.withHour(hour).withMinute(minute)) },
                current.hour, current.minute, true).show()
        }
    }

    /**
     * A true flag builds the dialog only once. Discard confirms; keep, back or a tap outside
     * cancels. Both answers go to the view model.
     */
    private fun showUnsavedChangesDialog(show: Boolean) {
        if (!show) {
            unsavedChangesDialog?.dismiss()
            unsavedChangesDialog = null
        } else if (unsavedChangesDialog == null) {
            unsavedChangesDialog = AlertDialog.Builder(this)
                .setTitle(R.string.compose_unsaved_changes_title)
                .setPositiveButton(R.string.compose_unsaved_changes_discard) { _, _ -> viewModel.confirmUnsavedChangesDialog() }
                .setNegativeButton(R.string.compose_unsaved_changes_keep) { _, _ -> viewModel.cancelUnsavedChangesDialog() }
                .setOnCancelListener { viewModel.cancelUnsavedChangesDialog() }
                .show()
        }
    }

    companion object {
        private const val EXTRA_EVENT_EID = "EVENT_EID"
        private const val EXTRA_NETWORK_EID = "NETWORK_EID"
        private const val EXTRA_RECIPIENT_EID = "RECIPIENT_EID"
        private const val EXTRA_IS_GROUP_OR_USER = "IS_GROUP_OR_USER"
        private const val EXTRA_TYPE = "TYPE"

        /** The kind of cover image uploaded for an event. */
        private const val HEADER_TYPE = "event"

        /**
         * Starts a new event. The recipient eid is used only when isGroupOrUserEid is true, and a
         * PRIVATE_EVENT type takes precedence over it.
         */
        fun getStartIntent(
            context: Context,
            networkEid: String?,
            recipientEid: String?,
            isGroupOrUserEid: Boolean,
            type: ComposeEventState.ComposerEventType,
        ): Intent = Intent(context, ComposeEventActivity::class.java)
            .putExtra(EXTRA_NETWORK_EID, networkEid)
            .putExtra(EXTRA_RECIPIENT_EID, recipientEid)
            .putExtra(EXTRA_IS_GROUP_OR_USER, isGroupOrUserEid)
            .putExtra(EXTRA_TYPE, type)

        /**
         * The event eid is what marks an edit: onCreate then skips choosing a recipient, and it
         * compares the type only with PRIVATE_EVENT.
         */
        fun editEventIntent(context: Context, eventEid: String): Intent =
            Intent(context, ComposeEventActivity::class.java)
                .putExtra(EXTRA_EVENT_EID, eventEid)
                .putExtra(EXTRA_TYPE, ComposeEventState.ComposerEventType.EDIT_EVENT)
    }
}
