/*
 * Exercises the Menu tab end to end. menuOf signs in, picks a network and opens the tab; each test
 * then checks which entries the stub menu produces and what each one launches. Entries that leave
 * the app are checked through the intent the driver records. Entries inside the app are checked
 * through the more-menu navigation activity that follows. Signed network apps are checked through
 * the list of signed requests the stub keeps. One seeded network has no custom menu and shows the
 * app's own entries; the other has links, internal pages and apps.
 */
package com.vallelix.feature.moremenu

import android.content.ComponentName
import android.content.IntentFilter
import android.content.Intent
import android.os.Looper
import com.vallelix.ui.view.Debouncer
import com.vallelix.ui.view.imageView.AvatarWithStatusImageView
import java.time.Duration
import android.widget.CheckBox
import com.vallelix.AppDriver
import com.vallelix.feature.event.list.EventListFragment
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.feature.moremenu.navigation.links.WebViewFragment
import com.vallelix.ui.activities.WebAppActivity
import org.robolectric.Shadows.shadowOf
import com.vallelix.stubs.StubMenu
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Menu tab's more menu: profile header, the network's menu, do-not-disturb, its destinations. */
@RunWith(RobolectricTestRunner::class)
class MoreMenuFragmentTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    /**
     * The wait is on "Log out", which shows for either network. Each test then waits separately
     * for its network's own entries.
     */
    private fun menuOf(network: String): MainActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, network)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        driver.click(main, "Menu")
        driver.waitUntil { "Log out" in driver.screenText(main) }
        return main
    }

    @Test
    fun theMenuShowsTheProfileAndTheNetworksCustomMenuAndSwitchesDoNotDisturb() {
        val main = menuOf(SEED_NETWORK_2)
        // The state is read once and later supplies the network id for the do-not-disturb check.
        val state = driver.server.state()
        driver.waitUntil { "Harbour website" in driver.screenText(main) }
        driver.waitUntil { listOf("Ada Lovelace", SEED_NETWORK_2, "Safety handbook").all { it in driver.screenText(main) } }

        driver.tapMenuItem(main, "Harbour website")
        val link = driver.startedIntent()!!
        // An external link is handed to the system as a view intent on its address, not opened as
        // a screen in the app.
        assertEquals(Intent.ACTION_VIEW to "https://harbour.example/", link.action to link.dataString)

        // The user shows online once their do-not-disturb setting is known; the check box then changes it.
        val avatar = main.requireViewById<AvatarWithStatusImageView>(R.id.avatarView)
        // The status badge is taken to be the avatar's last child, and the wait holds until it is
        // shown.
        driver.waitUntil { avatar.getChildAt(avatar.childCount - 1).isShown }
        main.requireViewById<CheckBox>(R.id.dndStatusCheckBox).performClick()
        // The check box's change is debounced. The main looper is therefore advanced by the
        // debouncer's default delay before the server can see the change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Debouncer.DEFAULT_DELAY_MS))
        // The server's record is checked first, then the label on screen.
        driver.waitUntil { driver.server.chat().isDndEnabled(SEED_EMAIL, state.networkEid(SEED_NETWORK_2)) }
        driver.waitUntil { "Do not disturb: on" in driver.screenText(main) }
    }

    @Test
    fun withoutACustomMenuTheAppsOwnEntriesShowAndOpenTheirScreens() {
        val main = menuOf(SEED_NETWORK)
        driver.waitUntil { "People" in driver.screenText(main) }
        assertFalse("Harbour website" in driver.screenText(main))

        driver.tapMenuItem(main, "Events")
        // The Events entry only records an intent, so the test launches it itself. single() then
        // requires exactly one hosted fragment, and it must be the event list.
        val events = driver.launch(driver.startedIntent()!!) as MoreMenuNavigationActivity
        assertTrue(events.supportFragmentManager.fragments.single() is EventListFragment)
    }

    @Test
    fun theMenuOpensInternalLinksInTheAppAndTheNetworksAppsSigned() {
        val main = menuOf(SEED_NETWORK_2)
        // The stub menu records each signed request by app id. The list grows in the order the
        // apps are opened.
        val signed = StubMenu.of(driver.server.state())
        driver.waitUntil { "Crane booking" in driver.screenText(main) }

        driver.tapMenuItem(main, "Safety handbook")
        val handbook = driver.next() as MoreMenuNavigationActivity
        val page = handbook.supportFragmentManager.fragments.single() as WebViewFragment
        // An internal link loads in a WebViewFragment inside the navigation activity. The
        // Robolectric shadow reports the last URL given to the web view.
        assertEquals("https://harbour.example/handbook", shadowOf(page.webView).lastLoadedUrl)
        assertEquals("Safety handbook", handbook.title)

        driver.tapMenuItem(main, "Crane booking")
        // A network app opens through a navigation activity that is already finishing. The web app
        // screen follows, and its signed request is recorded as app1.
        assertTrue((driver.next() as MoreMenuNavigationActivity).isFinishing)
        driver.next() as WebAppActivity
        driver.waitUntil { signed.signedRequests() == listOf("app1") }

        driver.tapMenuItem(main, "Tide tables")
        var opened: Intent? = null
        driver.waitUntil { driver.startedIntent()?.also { opened = it } != null }
        // An app opened outside the app gets its signed request appended to its address. Opening
        // the second app therefore adds app2, and the list reads app1 then app2.
        assertTrue(opened!!.dataString!!.startsWith("https://tides.harbour.example/?signed_request="))
        assertEquals(listOf("app1", "app2"), signed.signedRequests())
    }

    @Test
    fun theNetworksExternalAppsOpenInTheBrowserOrAsAndroidAppsElseTheirFallback() {
        val harbour = driver.server.state().networkEid(SEED_NETWORK_2)
        // Both apps are added to the stub before sign-in, so the menu loaded afterwards lists
        // them. One opens in the browser; the other is an Android app with a store fallback
        // address.
        StubMenu.of(driver.server.state()).addApp(harbour, "Ship tracker", "https://ships.example/", false, "external", null)
        StubMenu.of(driver.server.state()).addApp(harbour, "Mooring log", "com.harbour.mooring", false, "android", "https://store.example/mooring")
        val main = menuOf(SEED_NETWORK_2)
        driver.waitUntil { "Mooring log" in driver.screenText(main) }
        // Taps an app entry, checks that the navigation activity it opens is finishing, then waits
        // for the intent that activity started and returns it.
        fun open(app: String): Intent {
            driver.tapMenuItem(main, app)
            assertTrue((driver.next() as MoreMenuNavigationActivity).isFinishing)
            var opened: Intent? = null
            driver.waitUntil { driver.startedIntent()?.also { opened = it } != null }
            return opened!!
        }

        assertEquals("https://ships.example/", open("Ship tracker").dataString)
        // No package is installed for the Android app yet, so its fallback address is opened.
        assertEquals("https://store.example/mooring", open("Mooring log").dataString)

        val mooring = ComponentName("com.harbour.mooring", "com.harbour.mooring.Main")
        shadowOf(driver.app.packageManager).apply {
            addActivityIfNotPresent(mooring)
            // Registering a launcher activity for the package in the shadow package manager makes
            // the app count as installed. The same entry then launches that component instead of
            // the fallback.
            addIntentFilterForActivity(mooring, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        assertEquals(mooring, open("Mooring log").component)
    }
}
