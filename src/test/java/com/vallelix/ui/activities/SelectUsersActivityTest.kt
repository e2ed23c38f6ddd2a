/*
 * Checks the people picker: its list, its search, picking and unpicking, and the minimum count it
 * enforces before returning. names runs a layout pass by hand so the RecyclerView's rows exist as
 * children to read, and tap clicks a row by its name. search sets the toolbar SearchView's query,
 * and both tap and search then idle the main looper for 400 ms so that delayed reloads run. The
 * test ends by comparing the ids the picker hands back with the stub's profile ids.
 */
package com.vallelix.ui.activities

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.AppDriver
import com.vallelix.stubs.StubPeople
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK
import com.vallelix.stubs.StubState.SEED_PASSWORD
import java.time.Duration
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Picking colleagues: the network's people without oneself, searched, picked, at least as many as required. */
@RunWith(RobolectricTestRunner::class)
class SelectUsersActivityTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    private fun names(list: RecyclerView): List<String> {
        // A measure and layout pass makes the RecyclerView bind its rows as child views before
        // their names are read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Only rows that fit in the 1080 by 1920 pixel area are bound, so only those are read.
        // That covers the three seeded people.
        return (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.basic_row_item_name).text.toString() }
    }

    private fun tap(list: RecyclerView, name: String) {
        // Called only for its layout pass, so the rows exist before one is clicked. The returned
        // names are ignored.
        names(list)
        (0 until list.childCount).map(list::getChildAt)
            .first { it.requireViewById<TextView>(R.id.basic_row_item_name).text == name }.performClick()
        // A pick clears the search, which reloads the list once typing would have paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private fun search(picker: Activity, query: String) {
        // The SearchView is the action view of the toolbar's search menu item.
        val searchView = picker.requireViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search).actionView as SearchView
        // Passing false sets the query without submitting it, as typing does.
        searchView.setQuery(query, false)
        // Idling 400 ms of main-looper time runs whatever the query change scheduled within that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    @Test
    fun colleaguesAreSearchedAndPickedAndTooFewArentReturned() {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK)
        driver.waitUntil { "Feed" in driver.screenText(main) }

        // numRequiredUsers = 2 sets the minimum number of picks that the done action enforces.
        val picker = driver.launch(SelectUsersActivity.newIntent(driver.app, numRequiredUsers = 2))
        val all = picker.requireViewById<RecyclerView>(R.id.allUsersRecycler)
        // The signed-in user is left out of the list, and the three seeded colleagues appear in
        // alphabetical order.
        driver.waitUntil { names(all) == listOf("Dorothy Vaughan", "Katherine Johnson", "Mary Jackson") }

        search(picker, "kath")
        driver.waitUntil { names(all) == listOf("Katherine Johnson") }
        tap(all, "Katherine Johnson")
        val selected = picker.requireViewById<RecyclerView>(R.id.selectedUsersRecycler)
        // The picked person shows in the selected list, while the full list, with its search
        // cleared, shows all three again.
        driver.waitUntil { names(selected) == listOf("Katherine Johnson") && names(all).size == 3 }

        // One of two: the screen says so and stays.
        picker.requireViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
        assertEquals("Select at least 2 people.", ShadowToast.getTextOfLatestToast())
        assertFalse(picker.isFinishing)

        tap(all, "Mary Jackson")
        // Tapping someone who is already picked removes them, so the selected list ends with the
        // other two in the order they were picked.
        tap(all, "Katherine Johnson")
        tap(all, "Dorothy Vaughan")
        driver.waitUntil { names(selected) == listOf("Mary Jackson", "Dorothy Vaughan") }
        picker.requireViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val eids = shadowOf(picker).resultIntent.getStringArrayListExtra("SELECTED_USERS_EIDS")!!
        val network = driver.server.state().networkEid(SEED_NETWORK)
        val people = StubPeople.of(driver.server.state())
        // The returned ids follow the order of picking and are the people's profile ids within the
        // network.
        assertEquals(listOf("mary@vallelix.test", "dorothy@vallelix.test").map { people.profileEid(it, network) }, eids)
    }
}
