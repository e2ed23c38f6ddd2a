/*
 * Walks the notification settings screen against the stub server. The first test registers a push
 * token through the messaging service, so the server holds a device record whose notification
 * types and privacy level the screen edits; changes are then checked in that record, in
 * StubSettings for e-mail kinds and in the chat stub for do-not-disturb. The second test adds the
 * seed user to a group in the first network and drives the group list, whose rows it finds by
 * walking the window and laying out the RecyclerView by hand.
 */
package com.vallelix.feature.settings.notification

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.vallelix.AppDriver
import com.vallelix.controller.push.FirebaseMessagingService
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.stubs.StubPeople
import com.vallelix.stubs.StubSettings
import com.vallelix.stubs.StubState.SEED_NETWORK
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import nl.vallelix.vallelix.R
import org.junit.After
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Notification settings from settings: push and e-mail kinds, the lock screen, do-not-disturb and the diagnostics. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    @Test
    fun theSettingsShowWhatTheServerHoldsAndEachChangeReachesIt() {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        val state = driver.server.state()
        val harbour = state.networkEid(SEED_NETWORK_2)
        // Later steps read deviceJson for this token, which only works once the wait below has
        // seen the token at the server.
        Robolectric.buildService(FirebaseMessagingService::class.java).create().get().onNewToken("token-1")
        driver.waitUntil { "token-1" in state.deviceIds(SEED_EMAIL) }
        driver.click(main, "Menu")
        // The settings button sits in the menu that opens after the click, so the test waits until
        // it is shown.
        driver.waitUntil { main.findViewById<View>(R.id.settingsButton)?.isShown == true }
        main.requireViewById<View>(R.id.settingsButton).performClick()
        val settings = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { "Notifications" in driver.screenText(settings) }
        driver.click(settings, "Notifications")
        val notifications = driver.next() as NotificationSettingsActivity
        // Returns from a sub page to the notification overview.
        val back = { notifications.onBackPressedDispatcher.onBackPressed() }
        // All eight kinds start on, and "Show nothing" is the privacy level shown first.
        driver.waitUntil { listOf("Push notifications", "8 of 8 kinds on", "Show nothing").all { it in driver.screenText(notifications) } }

        driver.click(notifications, "Push notifications")
        // The title check tells the sub page apart from the overview, which also shows "Push
        // notifications".
        driver.waitUntil { "Push notifications" == notifications.supportActionBar?.title && "News" in driver.screenText(notifications) }
        driver.click(notifications, "News")
        // Tapping News switches that kind off in the device record, so the overview then counts 7
        // of 8.
        driver.waitUntil { state.deviceJson("token-1").getAsJsonObject("notificationTypes")["news"].asBoolean.not() }
        back()
        driver.waitUntil { "7 of 8 kinds on" in driver.screenText(notifications) }

        driver.click(notifications, "Show nothing")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 1, 1) }
        driver.waitUntil { state.deviceJson("token-1")["privacyLevel"].asString == "medium" && "Show the author" in driver.screenText(notifications) }

        driver.click(notifications, "E-mail notifications")
        driver.waitUntil { "Events" in driver.screenText(notifications) }
        driver.click(notifications, "Events")
        // E-mail kinds are stored per network and user, not in the device record.
        driver.waitUntil { StubSettings.of(state).setting(harbour, SEED_EMAIL, "email_event")?.asBoolean == false }
        back()

        driver.waitUntil { "Do not disturb" in driver.screenText(notifications) }
        driver.click(notifications, "Do not disturb")
        driver.waitUntil { "Quiet hours" in driver.screenText(notifications) }
        // The first click opened the page; this one toggles the switch of the same title.
        driver.click(notifications, "Do not disturb")
        driver.waitUntil { driver.server.chat().isDndEnabled(SEED_EMAIL, harbour) }
        back()

        driver.waitUntil { "Diagnostics" in driver.screenText(notifications) }
        driver.click(notifications, "Diagnostics")
        // The results are read only once no check still shows "Checking…"; three pass and the last
        // one needs attention.
        driver.waitUntil { "Checking…" !in driver.screenText(notifications) && "Needs attention" in driver.screenText(notifications) }
        assertEquals(
            listOf("OK", "OK", "OK", "Needs attention"),
            driver.screenText(notifications).filter { it == "OK" || it == "Needs attention" },
        )
    }

    @Test
    fun eachGroupsNotificationsAndAllOfThemAtOnceAreTurnedOnAndOff() {
        val state = driver.server.state()
        val people = StubPeople.of(state)
        val club = people.groupEid("Book club")
        val operations = people.groupEid("Operations")
        // The seed user is added to the first group in the first network, which is why that
        // network is picked below.
        people.addGroupMember(club, SEED_EMAIL, false)
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK)
        driver.click(main, "Menu")
        driver.waitUntil { main.findViewById<View>(R.id.settingsButton)?.isShown == true }
        main.requireViewById<View>(R.id.settingsButton).performClick()
        val settings = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { "Notifications" in driver.screenText(settings) }
        driver.click(settings, "Notifications")
        val notifications = driver.next() as NotificationSettingsActivity
        driver.waitUntil { "Groups" in driver.screenText(notifications) }
        driver.click(notifications, "Groups")

        // Ada's groups under the header; a tap on a group's box turns it off at the server.
        fun rows(): List<View> {
            // Returns the first RecyclerView found depth-first in the view tree.
            fun find(v: View): RecyclerView? =
                v as? RecyclerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            // An empty list while the screen is not built lets the waits simply try again.
            val list = find(notifications.window.decorView) ?: return emptyList()
            // Rows exist only after measure and layout; 1080 by 1920 gives room for the header and
            // both groups.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map(list::getChildAt)
        }
        fun box(name: String) = rows().first { it.requireViewById<TextView>(R.id.groupNotificationName).text == name }
            .requireViewById<ViewSwitcher>(R.id.groupNotificationViewSwitcher)
        // No change under way: every box shows its state, none its progress.
        fun settled() = rows().all { it.requireViewById<ViewSwitcher>(R.id.groupNotificationViewSwitcher).displayedChild == 0 }
        // The header row comes first, then the two groups the seed user belongs to.
        driver.waitUntil { rows().map { it.requireViewById<TextView>(R.id.groupNotificationName).text } == listOf("All groups", "Book club", "Operations") }
        box("Operations").performClick()
        // Waiting until settled keeps the next click from reaching a box whose change is still in
        // progress.
        driver.waitUntil { !people.isNotified(operations, SEED_EMAIL) && settled() }
        // Only the tapped group changes; the other one stays notified.
        assertTrue(people.isNotified(club, SEED_EMAIL))

        // Not all on: the header turns all on; then, all being on, it turns all off.
        box("All groups").performClick()
        driver.waitUntil { people.isNotified(operations, SEED_EMAIL) && settled() }
        assertTrue(people.isNotified(club, SEED_EMAIL))
        box("All groups").performClick()
        driver.waitUntil { !people.isNotified(operations, SEED_EMAIL) && !people.isNotified(club, SEED_EMAIL) && settled() }
    }
}
