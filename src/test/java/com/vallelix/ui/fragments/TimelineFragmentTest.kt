/*
 * Signs in to the second seeded network and checks the Feed tab's timeline. The tests cover its
 * default order, sorting, the Updates filter, the post kinds the compose button offers, paging on
 * scroll and the live update of an edited post. The tall-screen qualifier lets several posts lay
 * out at once, so their order can be read from the screen text. shows compares where lines sit in
 * that text, and scrollToEnd drives the list through the Compose semantics tree instead of touch
 * input.
 */
package com.vallelix.ui.fragments

import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.vallelix.AppDriver
import com.vallelix.stubs.StubState.SEED_COLLEAGUE_EMAIL
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.stubs.StubTimeline
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Feed tab's timeline (TimelineFragment) against the server replacement's "Vallelix Harbour". */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2400dp")
class TimelineFragmentTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    private fun signIn(): MainActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        return driver.pickNetwork(select, SEED_NETWORK_2)
    }

    /**
     * For each wanted string, finds the index of the first screen-text line containing it. The
     * result holds only when every string is found and the indices strictly increase: positions 2,
     * 5, 9 pass, but 2, 9, 5 or any -1 fail. A string given twice maps to the same index both
     * times and so fails.
     */
    private fun MainActivity.shows(vararg inOrder: String): Boolean {
        val text = driver.screenText(this)
        val at = inOrder.map { shown -> text.indexOfFirst { it.contains(shown) } }
        return at.all { it >= 0 } && at.zipWithNext().all { (a, b) -> a < b }
    }

    @Test
    fun theFeedShowsThePinnedPostFirstThenTheLastActiveAndItsSortingAndFiltersChangeIt() {
        val main = signIn()
        // The safety briefing was written before the test flight update but commented on since.
        driver.waitUntil { main.shows("Harbour hours over the holidays", "New safety briefing for everyone", "Test flight went well") }

        driver.click(main, "Sort posts")
        driver.click(main, "Newest first")
        // Newest first orders by creation, so the briefing drops below the later test flight
        // update.
        driver.waitUntil { main.shows("Harbour hours over the holidays", "Test flight went well", "New safety briefing for everyone") }

        driver.click(main, "Updates")
        // Picking Updates must keep the update posts and also drop "Launch moved to Friday" from
        // the feed.
        driver.waitUntil { main.shows("Test flight went well", "Welcome to the Harbour timeline!") && !main.shows("Launch moved to Friday") }

        // The compose button offers what the server lets the user post on the network's timeline.
        driver.waitUntil { runCatching { driver.click(main, "Create a post") }.isSuccess }
        // The click just above is retried inside a wait because the button may not be there yet. A
        // failing click throws and runCatching turns it into a retry. Once the sheet is open, all
        // three post kinds must be listed.
        driver.waitUntil { listOf("Update", "Poll", "Event").all { it in driver.screenText(main) } }
    }

    @Test
    fun scrollingToTheEndLoadsThePostsBeforeTheLastShown() {
        val harbour = driver.server.state().networkEid(SEED_NETWORK_2)
        // Twelve posts by the colleague are added before sign-in, so they are the newest, numbered
        // 0 to 11, with 11 the newest.
        repeat(12) { StubTimeline.post(driver.server.state(), harbour, SEED_COLLEAGUE_EMAIL, "update", null, "Shift report $it") }
        val main = signIn()
        // The two newest show first, 11 above 10.
        driver.waitUntil { main.shows("Shift report 11", "Shift report 10") }

        // The first page ends with the 10th newest post; the next one holds the older posts, not newer ones again.
        scrollToEnd(main)
        // Scrolling is repeated inside the wait because each loaded page lengthens the list and
        // moves its end. The welcome post shows only once older posts have loaded.
        driver.waitUntil { scrollToEnd(main); main.shows("Welcome to the Harbour timeline!") }
        // With ten posts per first page, that page holds reports 11 down to 2, so report 2 is the
        // last one shown. A next page that started at report 2 or after it would list report 2
        // twice.
        assertTrue(driver.screenText(main).count { it == "Shift report 2" } == 1)
    }

    @Test
    fun aPostChangedOnTheServerChangesOnTheFeedAsItHappens() {
        val state = driver.server.state()
        val harbour = state.networkEid(SEED_NETWORK_2)
        // The eid is kept so the same post can be edited on the server later.
        val eid = StubTimeline.post(state, harbour, SEED_COLLEAGUE_EMAIL, "update", null, "Crane 3 is out of order")
        val main = signIn()
        driver.waitUntil { main.shows("Crane 3 is out of order") }

        // Waiting for the follow means the edit happens while the app is subscribed, so the new
        // text has to arrive as a live change.
        driver.waitUntil { StubTimeline.followed(state, SEED_EMAIL, harbour) }
        StubTimeline.edit(state, harbour, eid, "Crane 3 is working again")
        driver.waitUntil { main.shows("Crane 3 is working again") }
    }

    /** Scrolls the timeline's list to its last entry. */
    private fun scrollToEnd(main: MainActivity) {
        // Depth-first search for the first semantics node offering ScrollToIndex, checking a node
        // before its children.
        fun find(n: SemanticsNode): SemanticsNode? =
            n.takeIf { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null } ?: n.children.firstNotNullOfOrNull(::find)
        // Collects every Compose view root in the view tree, recursing through view groups. A
        // plain view yields nothing.
        fun roots(v: android.view.View): List<ViewRootForTest> = when (v) {
            is android.view.ViewGroup -> listOfNotNull(v as? ViewRootForTest) + (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Returns without scrolling when no scrollable list is found yet, so a caller inside a
        // wait simply tries again.
        val list = roots(main.window.decorView).firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode) } ?: return
        // Uses 100 when the list reports no collection info. For example, rowCount 12 gives index
        // 11, and rowCount 0 is clamped to index 0.
        val count = list.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.CollectionInfo)?.rowCount ?: 100
        list.config[SemanticsActions.ScrollToIndex].action!!.invoke(maxOf(count - 1, 0))
        // Running the main looper's queued work lets the scroll, and any load it starts, take
        // effect before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
