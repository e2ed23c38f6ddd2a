/*
 * Drives the event list reached from the menu's Events entry of the second seeded network. The
 * first test checks that upcoming events list first. It then picks "Past" on a separate filter
 * screen started for a result, hands that result back through Robolectric shadows, and opens one
 * past event by its row. The second test adds 21 upcoming events to the stub server so the first
 * page is full. It then scrolls to the end until the next page appears. The helpers read titles
 * from the list's adapter and find views by their exact shown text.
 */
package com.vallelix.feature.event.list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.AppDriver
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.feature.event.detail.EventDetailActivity
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.stubs.StubEvents
import com.vallelix.stubs.StubState.SEED_COLLEAGUE_EMAIL
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import java.time.Duration
import java.time.Instant
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** "Vallelix Harbour"'s events, from its menu's Events entry: upcoming, past, a page at a time, one opened. */
@RunWith(RobolectricTestRunner::class)
class EventListFragmentTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    /**
     * Signs in, picks the network, opens the menu and its Events entry; the cast checks which
     * screen came next.
     */
    private fun openEvents(): MoreMenuNavigationActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        driver.click(main, "Menu")
        driver.waitUntil { "Events" in driver.screenText(main) }
        driver.tapMenuItem(main, "Events")
        return driver.next() as MoreMenuNavigationActivity
    }

    @Test
    fun theUpcomingEventsListThenThePastOnesAndOneOpens() {
        val events = openEvents()
        // At first only upcoming events show, under the filter label "Upcoming - All".
        driver.waitUntil { driver.screenText(events).containsAll(listOf("Upcoming - All", "Launch party", "Hangar 2", "Harbour clean-up")) }
        assertFalse("Kick-off" in driver.screenText(events))
        assertEquals("Events", events.title)

        // The filter is chosen on a screen started for a result. The test launches that intent
        // itself, taps "Past", and feeds the result code and data back to the events screen
        // through its shadow.
        events.requireViewById<View>(R.id.filterView).performClick()
        val pick = driver.startedIntent()!!
        val filter = driver.launch(pick)
        textView(filter, "Past")!!.performClick()
        shadowOf(events).receiveResult(pick, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        driver.waitUntil { driver.screenText(events).containsAll(listOf("Past - All", "Last week", "Kick-off", "Room 4")) }
        assertFalse("Launch party" in driver.screenText(events))

        // The whole row is clicked, not its title text, since the row carries the click that opens
        // the detail screen.
        tile(events, "Kick-off").performClick()
        val detail = driver.next() as EventDetailActivity
        driver.waitUntil { "Room 4" in driver.screenText(detail) }
    }

    @Test
    fun theNextPageLoadsAtTheListsEndAfterAFullPage() {
        val state = driver.server.state()
        val harbour = state.networkEid(SEED_NETWORK_2)
        // The offset of ten days plus i days keeps every added event upcoming and one day apart.
        val start = Instant.now().plus(Duration.ofDays(10))
        // With the two seeded, 23 upcoming events: a full first page of 20, then 3.
        for (i in 1..21) StubEvents.of(state).addEvent(harbour, SEED_COLLEAGUE_EMAIL, "Shift $i", "Quay $i", start.plus(Duration.ofDays(i.toLong())), Duration.ofHours(8))
        val events = openEvents()
        // The first page as the server sent it (20 events), in place of the few the Feed stored.
        driver.waitUntil { listed(events).size == 20 }

        // Each attempt scrolls to the current last item, which should ask for the next page. The
        // wait repeats until the 21st added shift shows.
        driver.waitUntil { scrollToEnd(events); "Shift 21" in driver.screenText(events) }
    }

    /**
     * Reads titles from the adapter's items rather than the screen, so rows not yet laid out still
     * count. Items that are not `EventModel` are dropped.
     */
    private fun listed(activity: Activity): List<String> =
        (activity.requireViewById<RecyclerView>(R.id.events_recycler_view).adapter as DelegatableAdapter).items
            .filterIsInstance<EventModel>().map { it.title }

    private fun scrollToEnd(activity: Activity) {
        val list = activity.requireViewById<RecyclerView>(R.id.events_recycler_view)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
    }

    /**
     * Searches depth-first from the window's decor view for the first shown `TextView` whose text
     * equals the given text exactly; it returns null when there is none.
     */
    private fun textView(activity: Activity, text: String): View? {
        fun find(v: View): View? = when {
            v is TextView && v.isShown && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)
    }

    /** The list's row showing [text]. */
    private fun tile(activity: Activity, text: String): View {
        var row = textView(activity, text)!!
        // Climbs parents until it reaches the direct child of a `RecyclerView`, which is the row.
        // It fails with a cast error if the text is not inside a list.
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }
}
