/*
 * Follows the main screen's menu to one unit's organization screen, then joins and leaves its
 * local departments and checks each step against the stub people store. Rows are found by their
 * text: row searches the view tree and climbs to the nearest clickable ancestor, and button takes
 * that row's action button. After each click the test waits for the button's label to change, then
 * checks group membership on the server, so screen and server must agree at every step.
 */
package com.vallelix.ui.activities

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.vallelix.AppDriver
import com.vallelix.stubs.StubPeople
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK
import com.vallelix.stubs.StubState.SEED_PASSWORD
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The organization from the more menu: a unit's local departments, one joined and left. */
@RunWith(RobolectricTestRunner::class)
class OrganizationActivityTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    /** The row of a list that shows [text]. */
    private fun row(root: View, text: String): View {
        // Depth-first search that returns a TextView whose text equals the given text exactly. In
        // a group it returns the first match among the children, in child order, and it returns
        // null when nothing matches.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // A text that is not on screen fails the test, with that text in the message.
        var row = find(root) ?: throw AssertionError("no \"$text\" on screen")
        // Climbs the parents to the first view that has a click listener and takes that view as
        // the row.
        while (!row.hasOnClickListeners()) row = row.parent as View
        return row
    }

    /**
     * The button is looked up inside the row, so each group's button is found on its own even
     * though all of them share the groupAction id.
     */
    private fun button(root: View, group: String) = row(root, group).requireViewById<Button>(R.id.groupAction)

    @Test
    fun aUnitsLocalDepartmentIsJoinedAndLeft() {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        driver.click(main, "Menu")
        driver.waitUntil { "People" in driver.screenText(main) }
        driver.tapMenuItem(main, "Organization")
        // The menu's Organization entry opens the list of units, which is the activity started
        // next.
        val units = driver.next()
        driver.waitUntil { "Operations" in driver.screenText(units) }

        // Tapping a unit's row opens OrganizationActivity for that unit, as the class check below
        // confirms.
        row(units.window.decorView, "Operations").performClick()
        val organization = driver.next()
        assertEquals(OrganizationActivity::class.java, organization.javaClass)
        val root = organization.window.decorView
        driver.waitUntil { listOf("Operations", "Control room", "Hangar").all { it in driver.screenText(organization) } }
        assertEquals("Join", button(root, "Control room").text)

        button(root, "Control room").performClick()
        // Idling the main looper runs the work the click posted before the test starts waiting for
        // the new label.
        shadowOf(Looper.getMainLooper()).idle()
        driver.waitUntil { button(root, "Control room").text == "Leave" }
        assertEquals("You joined the group.", ShadowToast.getTextOfLatestToast())
        val people = StubPeople.of(driver.server.state())
        // Membership is checked by the group's id in the stub, looked up by the group's name.
        assertTrue(people.isGroupMember(people.groupEid("Control room"), SEED_EMAIL))
        // One local department at a time for who doesn't administer the unit.
        assertFalse(button(root, "Hangar").isShown)

        button(root, "Control room").performClick()
        // Once the department is left, the other department's button shows again, so the
        // one-at-a-time rule applies only while a department is joined.
        driver.waitUntil { button(root, "Control room").text == "Join" && button(root, "Hangar").isShown }
        assertFalse(people.isGroupMember(people.groupEid("Control room"), SEED_EMAIL))

        // Joined meanwhile elsewhere: the server refuses to join again, and the screen says so.
        people.addGroupMember(people.groupEid("Hangar"), SEED_EMAIL, false)
        button(root, "Hangar").performClick()
        // Only the on-screen message is checked here, not a toast.
        driver.waitUntil { "Something went wrong. Please try again." in driver.screenText(organization) }
    }
}
