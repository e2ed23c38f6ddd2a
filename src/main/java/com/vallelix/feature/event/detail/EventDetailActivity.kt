/*
 * Shows one event on a Compose screen whose state comes entirely from EventDetailViewModel. The
 * activity starts the load from the eid extra, and every user action on the screen is a lambda
 * that calls the view model or opens another screen or dialog. One-off outcomes (errors, toasts,
 * snackbars, navigation) arrive as fields of the state and are acted on through LaunchedEffect.
 * The reminder dialog reports back through a fragment result, and the options sheet through the
 * ActionsListener this activity implements. The Comments tab hosts CommentsListFragment inside
 * Compose, with arguments built from the active network and the event eid.
 */
package com.vallelix.feature.event.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.compose.AndroidFragment
import com.vallelix.error.ErrorHandler
import com.vallelix.module.data.model.domain.HasEventModel.EventResponse
import com.vallelix.feature.event.audience.EventAudienceActivity
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.settings.eventreminders.eventreminder.EventReminderSettingsDialogFragment
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.models.EventTileUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.navigation.NavigateToExternalCalendar
import com.vallelix.ui.navigation.toIntent
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.ui.fragments.CommentsListFragment
import com.vallelix.util.FeatureToggle
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/**
 * One event, opened from the timeline, the events list or a push: its time, place and description,
 * the user's answer (attend, maybe, decline), the counts of the answers given, adding it to the
 * device's calendar, the user's own reminders of an event they attend or may attend
 * ([EventReminderSettingsDialogFragment]), and for its organiser cancelling or reinstating it. Its Details and Comments
 * tabs switch through [EventDetailViewModel].
 */
@AndroidEntryPoint(AppCompatActivity::class)
class EventDetailActivity : Hilt_EventDetailActivity(), MessageOptionsFragment.ActionsListener {

    /**
     * Holds the active network's eid, which the comments fragment's arguments need.
     */
    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    /**
     * Handed to the view model with every action from the options sheet.
     */
    @Inject
    lateinit var analytics: AnalyticsWrapper

    /**
     * Scoped to the activity, so the view model and its loaded state survive a configuration
     * change such as rotation.
     */
    private val viewModel: EventDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val eventEid = intent.getStringExtra(EXTRA_MESSAGE_EID)
        // Without an event eid there is nothing to load, so the screen closes before any content
        // or listener is set.
        if (eventEid.isNullOrBlank()) {
            finish()
            return
        }
        // Loads the event with its first ten audience members; this runs again on every create,
        // including after recreation.
        viewModel.loadEvent(eventEid, AUDIENCE_SIZE)
        // The listener is tied to this activity's lifecycle, so it must be set on every create;
        // any result posted under REQUEST_KEY tells the view model the reminders were saved,
        // whatever its bundle holds.
        supportFragmentManager.setFragmentResultListener(EventReminderSettingsDialogFragment.REQUEST_KEY, this) { _, _ ->
            viewModel.eventRemindersSaved()
        }
        setContent {
            MaterialTheme {
                // Read as Compose state, so each new state recomposes the screen.
                val state by viewModel.observeUiState()
                // The refresh is marked as one, and adding to the calendar passes on whether the
                // opener asked for translation; comments builds a CommentsListFragment only to
                // take its arguments bundle, from which AndroidFragment creates the fragment it
                // hosts; an external calendar target becomes an insert intent here, and any other
                // target whose intent comes out null is dropped.
                EventDetailScreen(
                    state = state,
                    onNavigateUp = ::finish,
                    onRefresh = { viewModel.loadEvent(eventEid, AUDIENCE_SIZE, isRefreshing = true) },
                    onRespond = { viewModel.changeEventStatus(eventEid, it) },
                    onAddToCalendar = { viewModel.onAddToCalendarClick(eventEid, intent.getBooleanExtra(EXTRA_TRANSLATE, false)) },
                    onOptions = {
                        MessageOptionsFragment.newInstance(eventEid, MessageModel.Type.EVENT.type)
                            .show(supportFragmentManager, MessageOptionsFragment.TAG)
                    },
                    onAudience = { startActivity(audienceIntent(it)) },
                    onReminders = {
                        EventReminderSettingsDialogFragment.newInstance(eventEid)
                            .show(supportFragmentManager, EventReminderSettingsDialogFragment.TAG)
                    },
                    comments = { CommentsListFragment.newInstance(sharedStorageUtils.networkEid!!, eventEid).requireArguments() },
                    onSelectTab = viewModel::selectTab,
                    onShowError = { ErrorHandler.handleError(this, it) },
                    onShowMessage = { Toast.makeText(this, it, Toast.LENGTH_LONG).show() },
                    onNavigate = {
                        val intent = if (it is NavigateToExternalCalendar) calendarIntent(it) else it.toIntent(this)
                        intent?.let(::startActivity)
                    },
                )
            }
        }
    }

    /** Cancelling, reinstating and the other options of the options sheet. */
    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) =
        viewModel.applyMessageAction(analytics, actionData)

    /**
     * Opens the audience screen with the event's count for each answer (0 for an answer missing
     * from respondersCount) and whether the event is still to come.
     */
    private fun audienceIntent(event: EventTileUiModel): Intent = EventAudienceActivity.getIntent(
        this,
        event.eid,
        event.respondersCount[EventResponse.ATTEND] ?: 0,
        event.respondersCount[EventResponse.MAYBE] ?: 0,
        event.respondersCount[EventResponse.DECLINE] ?: 0,
        event.respondersCount[EventResponse.NONE] ?: 0,
        event.isFutureEvent,
    )

    /** An insert into the device's calendar, filled with the event (an all-day event keeps no times). */
    private fun calendarIntent(event: NavigateToExternalCalendar): Intent =
        Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, event.title)
            .putExtra(CalendarContract.Events.DESCRIPTION, event.description)
            .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, event.isAllDay)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.startDate.toInstant().toEpochMilli())
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.endDate.toInstant().toEpochMilli())

    /**
     * The extra keys are private; callers build the intent through getIntent.
     */
    companion object {
        private const val EXTRA_MESSAGE_EID = "MESSAGE_EID"
        private const val EXTRA_TRANSLATE = "TRANSLATE"

        /** How many members of the audience are loaded with the event. */
        private const val AUDIENCE_SIZE = 10

        // shouldTranslate defaults to false, which is also what onCreate reads when the extra is
        // absent.
        fun getIntent(context: Context, messageEid: String, shouldTranslate: Boolean = false): Intent =
            Intent(context, EventDetailActivity::class.java)
                .putExtra(EXTRA_MESSAGE_EID, messageEid)
                .putExtra(EXTRA_TRANSLATE, shouldTranslate)
    }
}

/**
 * Holds no logic beyond choosing what to draw: everything shown comes from state, and every action
 * goes up through a callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EventDetailScreen(
    state: EventState,
    onNavigateUp: () -> Unit,
    onRefresh: () -> Unit,
    onRespond: (EventResponse) -> Unit,
    onAddToCalendar: () -> Unit,
    onOptions: () -> Unit,
    onAudience: (EventTileUiModel) -> Unit,
    onReminders: () -> Unit,
    comments: () -> Bundle,
    onSelectTab: (EventDetailsTab) -> Unit,
    onShowError: (Throwable) -> Unit,
    onShowMessage: (String) -> Unit,
    onNavigate: (NavigateTo) -> Unit,
) {
    // Remembered so the snackbar host keeps its queue across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    val event = state.event

    val error = state.error[state]
    val toast = state.toast[state]
    val snackbar = state.showSnackbar[state]
    val navigateTo = state.navigateTo[state]
    // Restarts only when one of the three values changes, so the same error, toast or target seen
    // again across recompositions is not handled twice; each non-null one is passed on in turn.
    LaunchedEffect(error, toast, navigateTo) {
        error?.let(onShowError)
        toast?.let(onShowMessage)
        navigateTo?.let(onNavigate)
    }
    // Kept apart because showSnackbar suspends until the snackbar is dismissed, which would hold
    // back errors, toasts and navigation if they shared one effect.
    LaunchedEffect(snackbar) { snackbar?.let { snackbarHostState.showSnackbar(it.message) } }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = {
            TopAppBar(
                title = { Text(event?.title ?: stringResource(R.string.EVENT_DETAIL_TITLE)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateUp) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.navigate_up_content_description))
                    }
                },
                actions = {
                    if (event != null) {
                        // The calendar and options actions appear only once the event has loaded,
                        // since both act on it.
                        IconButton(onClick = onAddToCalendar) {
                            Icon(Icons.Filled.DateRange, stringResource(R.string.EVENT_ADD_TO_CALENDAR))
                        }
                        // With no options the button is left out, so the sheet is never opened
                        // empty.
                        if (event.options.isNotEmpty()) {
                            IconButton(onClick = onOptions) {
                                Icon(Icons.Filled.MoreVert, stringResource(R.string.EVENT_MORE_OPTIONS))
                            }
                        }
                    }
                },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // One bar serves both the first load and a refresh.
            if (state.isLoading || state.isRefreshing) LinearProgressIndicator(Modifier.fillMaxWidth())
            // The selected index is the tab's ordinal, which matches the order in which entries
            // are drawn.
            TabRow(selectedTabIndex = state.selectedTab.ordinal) {
                // Every tab other than DETAILS is labelled as comments.
                EventDetailsTab.entries.forEach { tab ->
                    Tab(
                        selected = tab == state.selectedTab,
                        onClick = { onSelectTab(tab) },
                        text = {
                            Text(stringResource(if (tab == EventDetailsTab.DETAILS) R.string.EVENT_TAB_DETAILS else R.string.EVENT_TAB_COMMENTS))
                        },
                    )
                }
            }
            when {
                // A retry appears only when nothing has loaded; an event already shown stays on
                // screen through a later error.
                event == null && state.isError -> Column(Modifier.padding(16.dp)) {
                    Text(stringResource(R.string.EVENT_LOAD_FAILED))
                    TextButton(onClick = onRefresh) { Text(stringResource(R.string.EVENT_RETRY)) }
                }
                // Still loading with nothing to show, so the area below the tabs stays blank.
                event == null -> Unit
                // Any other tab hosts the comments fragment; its arguments are remembered only
                // while that branch is shown, so leaving the tab and coming back builds them anew.
                state.selectedTab == EventDetailsTab.DETAILS -> EventDetails(event, onRespond, onAudience, onReminders)
                else -> AndroidFragment<CommentsListFragment>(Modifier.fillMaxSize(), arguments = remember { comments() })
            }
        }
    }
}

/**
 * Lays out a loaded event from top to bottom: title, date and time, place, organiser, answer
 * buttons or status, reminders, answer counts and description.
 */
@Composable
private fun EventDetails(
    event: EventTileUiModel,
    onRespond: (EventResponse) -> Unit,
    onAudience: (EventTileUiModel) -> Unit,
    onReminders: () -> Unit,
) {
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(event.title, style = MaterialTheme.typography.headlineSmall)
        // trim drops the joining space when the date text or the time is empty, as for a date with
        // no time.
        Text("${event.eventDate.dateText} ${event.eventDate.time}".trim(), style = MaterialTheme.typography.bodyLarge)
        // The place line is left out when there is no place.
        if (event.location.location.isNotEmpty()) Text(event.location.location.toString(), style = MaterialTheme.typography.bodyLarge)
        Text(stringResource(R.string.EVENT_CREATED_BY, event.authorName), style = MaterialTheme.typography.bodySmall)
        // The answer buttons appear only for an active event; a cancelled or past event shows its
        // status instead.
        when (val status = event.status) {
            EventTileUiModel.Status.Cancelled -> Text(stringResource(R.string.EVENT_CANCELLED), color = MaterialTheme.colorScheme.error)
            EventTileUiModel.Status.Past -> Text(stringResource(R.string.EVENT_ENDED))
            is EventTileUiModel.Status.Active -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The user's current answer is a filled button that does nothing when tapped, and
                // the others are outlined and send their answer; with no answer yet (NONE, which
                // has no button) all three are outlined.
                RSVP_LABELS.forEach { (response, label) ->
                    if (response == status.eventResponse) {
                        Button(onClick = {}) { Text(stringResource(label)) }
                    } else {
                        OutlinedButton(onClick = { onRespond(response) }) { Text(stringResource(label)) }
                    }
                }
            }
        }
        // Reminders count only when the feature is on; otherwise reminder is null and neither line
        // below shows.
        val reminder = (event.reminder as? FeatureToggle.Enabled)?.value
        if (reminder?.isEnabled == true) Text(stringResource(R.string.EVENT_REMINDER_SET))
        if (reminder?.showReminderOption == true) TextButton(onClick = onReminders) { Text(stringResource(R.string.EVENT_SET_REMINDERS)) }
        // Null count texts are dropped and the rest joined with a middle dot, so two texts give "A
        // · B"; tapping the line opens the audience.
        Text(
            listOfNotNull(event.attendingCountText, event.maybeCountText, event.invitedCountText).joinToString(" · "),
            Modifier.clickable { onAudience(event) },
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(event.body.displayText.toString(), style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * This order is the order of the buttons; NONE has no entry and so cannot be picked here.
 */
private val RSVP_LABELS = listOf(
    EventResponse.ATTEND to R.string.EVENT_RSVP_ATTEND,
    EventResponse.MAYBE to R.string.EVENT_RSVP_MAYBE,
    EventResponse.DECLINE to R.string.EVENT_RSVP_DECLINE,
)
