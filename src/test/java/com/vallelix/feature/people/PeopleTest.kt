/*
 * Drives the people directory. peopleScreen signs in, picks the first seeded network, opens the
 * Menu tab, taps People and returns the activity that opens. The tests compare only the known
 * names, filtered through NAMES, so headers and other text do not affect the checks. Search is
 * debounced, so each new query is followed by advancing the main looper by the view model's search
 * delay. Rows are found by walking the view tree: for the list, from a matching TextView up to its
 * nearest clickable ancestor; for birthdays, to a view holding both the name and a shown chat
 * button.
 */
package com.vallelix.feature.people

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.vallelix.AppDriver
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.feature.people.peoplelist.PeopleListViewModel
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.stubs.StubPeople
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import java.time.Duration
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The people directory from the more menu: the network's people, searched, a profile opened; their birthdays. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class PeopleTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    private fun peopleScreen(): Activity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        driver.click(main, "Menu")
        driver.waitUntil { "People" in driver.screenText(main) }
        driver.tapMenuItem(main, "People")
        return driver.next()
    }

    /**
     * Keeps screen order and duplicates, so comparing with a list checks which names show, their
     * order and how often.
     */
    private fun names(text: List<String>) = text.filter { it in NAMES }

    @Test
    fun thePeopleAreListedSearchedAndOpened() {
        // Turned, the screen lists them once.
        val people = driver.recreate(peopleScreen())
        // Because names keeps duplicates, a name listed twice after recreation makes the
        // comparison with the sorted four fail.
        driver.waitUntil { names(driver.screenText(people)) == NAMES.sorted() }

        people.requireViewById<EditText>(R.id.peopleSearch).setText("mar")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PeopleListViewModel.SEARCH_DELAY_MS))
        // Of the four names, only one contains "mar".
        driver.waitUntil { names(driver.screenText(people)) == listOf("Mary Jackson") }

        people.requireViewById<EditText>(R.id.peopleSearch).setText("nobody")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PeopleListViewModel.SEARCH_DELAY_MS))
        driver.waitUntil { "No results" in driver.screenText(people) }

        people.requireViewById<EditText>(R.id.peopleSearch).setText("")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PeopleListViewModel.SEARCH_DELAY_MS))
        // Clearing the query brings back all four names.
        driver.waitUntil { names(driver.screenText(people)).size == 4 }
        tapRow(people.window.decorView, "Dorothy Vaughan")
        val profile = driver.startedIntent()!!
        // Tapping a row only records an intent. Its target class and its USER_EID extra, the
        // person's profile id in this network, are checked without launching it.
        assertEquals(UserActivity::class.java.name, profile.component!!.className)
        val dorothy = StubPeople.of(driver.server.state()).profileEid("dorothy@vallelix.test", driver.server.state().networkEid(SEED_NETWORK))
        assertEquals(dorothy, profile.getStringExtra("USER_EID"))
    }

    /** Taps the row of a list that shows [text]. */
    private fun tapRow(root: View, text: String) {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // Fails with the missing text in the message rather than a null error.
        var row = find(root) ?: throw AssertionError("no \"$text\" on screen")
        // Climbs from the text to the first ancestor with a click listener, which is the row. If
        // none has one, the cast of the top's non-View parent throws.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        // Idles the main looper so work posted by the click runs before the test reads the started
        // intent.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun birthdaysListTheNextOneFirst() {
        val state = driver.server.state()
        // Private messages are switched on for the network, which the chat button in the birthday
        // rows relies on.
        state.setNetworkFeature(state.networkEid(SEED_NETWORK), "private_messages", true)
        val people = peopleScreen()
        driver.waitUntil { "Birthdays" in driver.screenText(people) }
        people.requireViewById<View>(R.id.peopleBirthdays).performClick()
        // Two people are listed here, in order, soonest birthday first.
        driver.waitUntil { names(driver.screenText(people)) == listOf("Katherine Johnson", "Ada Lovelace") }

        // A colleague's chat button opens the conversation with her, started now.
        fun row(v: View): View? = when {
            // Hidden views are skipped, so only rows on screen can match.
            !v.isShown -> null
            // findViewById searches a view and its descendants and returns the first match. A view
            // counts when its first name view shows the name and its first chat button is shown.
            v.findViewById<View>(R.id.basic_row_item_name).let { it is TextView && it.text.toString() == "Katherine Johnson" } &&
                v.findViewById<View>(R.id.imgChat)?.isShown == true -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { row(v.getChildAt(it)) }
            else -> null
        }
        // Waits until such a row with a shown chat button exists before tapping it.
        driver.waitUntil { row(people.window.decorView) != null }
        row(people.window.decorView)!!.requireViewById<View>(R.id.imgChat).performClick()
        val thread = driver.next() as ConversationThreadActivity
        driver.waitUntil { "Katherine Johnson" in driver.screenText(thread) }
    }

    private companion object {
        /**
         * The first network's four people, already in alphabetical order, so NAMES.sorted() equals
         * this list.
         */
        val NAMES = listOf("Ada Lovelace", "Dorothy Vaughan", "Katherine Johnson", "Mary Jackson")
    }
}
