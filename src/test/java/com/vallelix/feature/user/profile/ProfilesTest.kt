/*
 * Checks two profile screens reached from a signed-in session on the first seeded network. signIn
 * walks through login and network selection and returns the main activity once its feed shows. The
 * user test opens the profile from the more menu's header. The group test creates a group on the
 * stub server and opens it through the app's navigation intent. Joining and leaving share one
 * action button, and each press is checked against both the screen and the server's membership
 * record.
 */
package com.vallelix.feature.user.profile

import android.view.View
import com.vallelix.AppDriver
import com.vallelix.stubs.StubPeople
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.GroupActivity
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.navigation.NavigateToGroup
import com.vallelix.ui.navigation.toIntent
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A user's profile from the more menu's header; a group's profile, its members, joining and leaving it. */
@RunWith(RobolectricTestRunner::class)
class ProfilesTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    /**
     * Returns only after the feed text appears, so callers start from a loaded main screen.
     */
    private fun signIn(): MainActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        return main
    }

    @Test
    fun theMenuHeaderOpensTheUsersProfileWithTheirDetails() {
        val main = signIn()
        driver.click(main, "Menu")
        driver.waitUntil { "Ada Lovelace" in driver.screenText(main) }
        main.requireViewById<View>(R.id.moreMenuHeader).performClick()

        // Compared by exact class, so a subclass or any other screen fails the test.
        val profile = driver.next()
        assertEquals(UserActivity::class.java, profile.javaClass)
        // The expected birthday is computed as ten days after today rather than fixed, formatted
        // like Friday, March 14.
        val birthday = DateTimeFormatter.ofPattern("EEEE, MMMM d").format(LocalDate.now().plusDays(10))
        driver.waitUntil { listOf("Ada Lovelace", "Analyst", "Birthday", birthday).all { it in driver.screenText(profile) } }
    }

    @Test
    fun aGroupShowsItsMembersAndIsJoinedAndLeft() {
        signIn()
        val people = StubPeople.of(driver.server.state())
        // The group is added to the server state after sign-in, so the app sees it only when the
        // group screen loads.
        val club = people.addGroup(driver.server.state().networkEid(SEED_NETWORK), "Launch team", "public", null, "We get it off the ground.")
        // The other member gives the member list a name to show before the user joins.
        people.addGroupMember(club, "katherine@vallelix.test", true)

        // toIntent returns a nullable intent; !! makes a missing route fail at once.
        val group = driver.launch(NavigateToGroup(club).toIntent(driver.app)!!) as GroupActivity
        driver.waitUntil { listOf("Launch team", "We get it off the ground.", "Katherine Johnson", "Join").all { it in driver.screenText(group) } }
        // Before joining, the signed-in user is not among the listed members.
        assertFalse("Ada Lovelace" in driver.screenText(group))

        group.requireViewById<View>(R.id.profileAction).performClick()
        // After the first press the button reads Leave and the user appears in the list.
        driver.waitUntil { "Leave" in driver.screenText(group) && "Ada Lovelace" in driver.screenText(group) }
        assertTrue(people.isGroupMember(club, SEED_EMAIL))

        group.requireViewById<View>(R.id.profileAction).performClick()
        // A second press on the same button undoes the membership on screen and on the server.
        driver.waitUntil { "Join" in driver.screenText(group) && "Ada Lovelace" !in driver.screenText(group) }
        assertFalse(people.isGroupMember(club, SEED_EMAIL))
    }
}
