/*
 * Drives the event detail screen against the stub server. Every test signs in through the shared
 * `open` helper, which picks the second seeded network and launches the event by the id the stub
 * holds for its title. After each tap in the UI, the tests read the stub's records back (answer,
 * reminders) to check what reached the server. They also inspect the intents the screen starts for
 * the audience and the calendar. The last test cancels the event on the server behind the screen's
 * back, so the next answer is refused.
 */
package com.vallelix.feature.event.detail

import android.app.Activity
import android.content.Intent
import android.provider.CalendarContract
import androidx.fragment.app.FragmentActivity
import com.vallelix.AppDriver
import com.vallelix.feature.event.audience.EventAudienceActivity
import com.vallelix.stubs.StubEvents
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.fragments.CommentsListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An event opened by its intent factory after signing in: the answer, the audience, the calendar, reminders, comments, cancelling, a refused answer. */
@RunWith(RobolectricTestRunner::class)
class EventDetailActivityTest {

    private val driver = AppDriver()
    /**
     * A getter, so each use calls `driver.server.state()` anew instead of keeping the state from
     * construction time.
     */
    private val events get() = StubEvents.of(driver.server.state())

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    /**
     * Signs in, picks the network and waits for the feed, then opens the event. It returns once
     * the given place text shows, which marks the event's details as loaded.
     */
    private fun open(title: String, place: String): Activity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        val event = driver.launch(EventDetailActivity.getIntent(driver.app, events.eid(title)))
        driver.waitUntil { place in driver.screenText(event) }
        return event
    }

    @Test
    fun anEventShowsWhatTheServerHoldsTakesTheAnswerAndGoesToTheCalendar() {
        val event = open("Launch party", "Hangar 2")
        driver.click(event, "Attend")
        // Only the prefix is matched because the rest of the count line varies; after the user's
        // own yes it starts with "1 attending · ".
        driver.waitUntil { driver.screenText(event).any { it.startsWith("1 attending · ") } }
        assertEquals("yes", events.rsvp("Launch party", SEED_EMAIL))
        // Tapping the count line must start the audience screen, which the started intent's
        // component class name shows.
        driver.click(event, driver.screenText(event).first { it.startsWith("1 attending · ") })
        assertEquals(EventAudienceActivity::class.java.name, driver.startedIntent()?.component?.className)

        driver.click(event, "Add to calendar")
        // Adding to the calendar hands off to another app, so the test checks the started insert
        // intent and its title extra rather than a screen.
        val calendar = driver.startedIntent()!!
        assertEquals(Intent.ACTION_INSERT, calendar.action)
        assertEquals("Launch party", calendar.getStringExtra(CalendarContract.Events.TITLE))

        driver.click(event, "Comments")
        // Comments open as a fragment inside this activity, not as a new activity.
        driver.waitUntil { (event as FragmentActivity).supportFragmentManager.fragments.any { it is CommentsListFragment } }
    }

    @Test
    fun anAttendeeSetsTheEventsReminders() {
        val event = open("Launch party", "Hangar 2")
        // Reminders are offered only to attendees, so the option must be absent before attending.
        assertFalse("Set reminders" in driver.screenText(event))

        driver.click(event, "Attend")
        driver.waitUntil { "Set reminders" in driver.screenText(event) }
        driver.click(event, "Set reminders")
        driver.waitUntil { "1 hour before" in driver.screenText(event) }
        driver.click(event, "1 hour before")
        driver.click(event, "Save")
        driver.waitUntil { "Reminders saved" in driver.screenText(event) }
        driver.waitUntil { "A reminder is set for this event" in driver.screenText(event) }
        // Choosing "1 hour before" is stored on the server as 60, in minutes.
        assertEquals(listOf(60), events.reminders("Launch party", SEED_EMAIL))
    }

    @Test
    fun theOrganiserCancelsAndReinstatesTheirEvent() {
        val event = open("Harbour clean-up", "North pier")

        driver.click(event, "More options")
        driver.waitUntil { "Cancel event" in driver.screenText(event) }
        driver.click(event, "Cancel event")
        driver.click(event, "Dismiss")
        driver.waitUntil { "This event is cancelled" in driver.screenText(event) }

        driver.click(event, "More options")
        driver.waitUntil { "Reinstate event" in driver.screenText(event) }
        driver.click(event, "Reinstate event")
        driver.waitUntil { "Attend" in driver.screenText(event) }
    }

    @Test
    fun anAnswerTheServerRefusesShowsAnErrorAndChangesNothing() {
        val event = open("Launch party", "Hangar 2")
        // Cancelling on the stub after the screen has loaded means the screen still offers the
        // answers while the server refuses them.
        events.setCanceled("Launch party", true)

        driver.click(event, "Maybe")
        // Joining the texts allows a partial match, since the error may be part of a longer text.
        driver.waitUntil { "Something went wrong" in driver.screenText(event).joinToString() }
        // The stored answer stays "unspecified", so a refused answer leaves nothing behind.
        assertEquals("unspecified", events.rsvp("Launch party", SEED_EMAIL))
    }
}
