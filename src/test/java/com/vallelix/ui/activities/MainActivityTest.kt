/*
 * Drives the main screen under Robolectric through one AppDriver per test, which is started before
 * and stopped after each test so that no state leaks from one case to the next. The intent tests
 * skip sign-in and only check which tab or screen an intent leads to. The other tests sign in with
 * the seeded account, pick a network, act on the screen by its visible text, and then check the
 * toolbar title or the stub server's recorded state. Every check on a later effect goes through
 * waitUntil, so a result that arrives after the click that triggers it is still seen.
 */
package com.vallelix.ui.activities

import android.view.View
import com.vallelix.AppDriver
import com.vallelix.feature.featureannouncements.FeatureAnnouncementsActivity
import nl.vallelix.vallelix.R
import com.vallelix.controller.externalnavigation.PushMessage
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen's tabs and the intents that open it on one of them. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * JUnit creates a new instance of the class for each test method, so each test gets its own
     * driver.
     */
    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    /**
     * Takes the first text the driver reads off the screen, which these tests treat as the top
     * bar's title and compare with a tab name.
     */
    private fun title(main: MainActivity) = driver.screenText(main).first()

    @Test
    fun theNewsIntentOpensTheNewsTabAndTheTabsSwitchTheTopBar() {
        // The cast fails the test if the news intent starts any activity other than MainActivity.
        // "PUBLISHED" is passed as given, and the test only checks that the News tab opens.
        val main = driver.launch(MainActivity.getIntentForNews(driver.app, "PUBLISHED")) as MainActivity
        driver.waitUntil { title(main) == "News" }

        driver.click(main, "Feed")
        driver.waitUntil { title(main) == "Feed" }

        // A second launch with the inbox intent creates its own MainActivity, whose title must
        // read "Chat" whatever tab the first one was left on.
        val inbox = driver.launch(MainActivity.getIntentForInbox(driver.app)) as MainActivity
        driver.waitUntil { title(inbox) == "Chat" }
    }

    @Test
    fun aTappedPushOpensItsConversationOrFallsBackToTheAlertsTab() {
        // A push that carries a network and a conversation must make MainActivity start the
        // conversation thread. The test checks this by the class name of the last intent the
        // driver saw started.
        val conversation = PushMessage(PushMessage.Extra(networkEid = "n2", type = "conversation", conversationEid = "c1"))
        driver.launch(MainActivity.getStartIntent(driver.app).putExtra("NAVIGATION_DATA", conversation))
        assertEquals(ConversationThreadActivity::class.java.name, driver.startedIntent()?.component?.className)

        // This push has no network, so MainActivity must stay open and show its Notifications tab.
        val withoutNetwork = PushMessage(PushMessage.Extra(type = "news", messageEid = "m1"))
        val main = driver.launch(MainActivity.getStartIntent(driver.app).putExtra("NAVIGATION_DATA", withoutNetwork)) as MainActivity
        driver.waitUntil { title(main) == "Notifications" }
    }

    /**
     * Signs in with the seeded credentials and picks the given network. It returns the main screen
     * once "Feed" shows, which these tests take as the sign that the screen has loaded.
     */
    private fun signInTo(network: String): MainActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        return driver.pickNetwork(select, network).also { main -> driver.waitUntil { "Feed" in driver.screenText(main) } }
    }

    @Test
    fun theMenuTabSwitchesToAnotherNetwork() {
        val harbour = signInTo(SEED_NETWORK_2)

        driver.click(harbour, "Menu")
        driver.waitUntil { "Networks" in driver.screenText(harbour) }
        driver.tapMenuItem(harbour, "Networks")
        // The menu's "Networks" entry starts SelectNetworkActivity. Picking the other seeded
        // network there yields a new main screen.
        val crew = driver.pickNetwork(driver.next() as SelectNetworkActivity, SEED_NETWORK)

        // The switch counts as done when the new screen's stored network id equals the id the stub
        // server holds for that network.
        assertEquals(driver.server.state().networkEid(SEED_NETWORK), crew.sharedStorageUtils.networkEid)
    }

    @Test
    fun aUserWhoHasNotAnsweredIsAskedForTrackingConsentAndTheAnswerReachesTheServer() {
        // Both server settings are made before sign-in, so the main screen that sign-in opens
        // already loads with them.
        driver.server.state().setTrackingConsent(SEED_EMAIL, "unknown")
        driver.server.state().setNetworkFeature(driver.server.state().networkEid(SEED_NETWORK_2), "tracking_users", true)
        val main = signInTo(SEED_NETWORK_2)

        driver.waitUntil { "Help us improve the app" in driver.screenText(main) }
        driver.click(main, "Allow")
        // The answer must reach the server as "accepted", and the prompt must then be gone from
        // the screen.
        driver.waitUntil { driver.server.state().trackingConsent(SEED_EMAIL) == "accepted" }
        assertFalse("Help us improve the app" in driver.screenText(main))
    }

    @Test
    fun whatsNewOpensTheNetworksFeatureAnnouncementSlides() {
        val main = signInTo(SEED_NETWORK_2)

        // runCatching turns a failed click into another try, so the test keeps clicking until the
        // "What's new" entry is on screen and the click succeeds.
        driver.waitUntil { runCatching { driver.click(main, "What's new") }.isSuccess }
        val slides = driver.next() as FeatureAnnouncementsActivity
        driver.waitUntil { "Plan work together and see who does what." in driver.screenText(slides) }
    }

    @Test
    fun aPlatformAnnouncementShowsAsABannerUntilDismissed() {
        // The announcement is added before sign-in so that it is there on the main screen's first
        // load.
        driver.server.state().addPlatformAnnouncement("outage", null)
        val main = signInTo(SEED_NETWORK_2)
        // Taking the banner text from the app's string resources means the checks don't depend on
        // its exact wording.
        val outage = main.getString(R.string.ANNOUNCEMENT_OUTAGE)

        driver.waitUntil { outage in driver.screenText(main) }
        // The dismiss button is clicked by its view id rather than by its text.
        main.requireViewById<View>(R.id.dismissAnnouncementButton).performClick()
        driver.waitUntil { outage !in driver.screenText(main) }
    }

    @Test
    fun theChatTabListsTheUsersConversationsWithTheirLastMessage() {
        val main = signInTo(SEED_NETWORK_2)

        driver.click(main, "Chat")
        // Both the conversation's last message and the other participant's name must be listed.
        driver.waitUntil { "Is the launch still on for Friday?" in driver.screenText(main) }
        assertTrue("Margaret Hamilton" in driver.screenText(main))
    }

    @Test
    fun theNotificationsTabListsTheAlertsAndTappingOneMarksItRead() {
        val main = signInTo(SEED_NETWORK_2)
        val harbour = driver.server.state().networkEid(SEED_NETWORK_2)

        driver.click(main, "Notifications")
        val alert = "Margaret Hamilton mentioned you in an update"
        driver.waitUntil { alert in driver.screenText(main) }
        driver.click(main, alert)
        // Tapping the alert must bring the server's unread count for this user and network down to
        // zero. It is compared with 0L because unreadAlerts returns a Long.
        driver.waitUntil { driver.server.state().unreadAlerts(SEED_EMAIL, harbour) == 0L }
    }

    @Test
    fun theNewsTabListsThePublishedNews() {
        val main = signInTo(SEED_NETWORK_2)

        driver.click(main, "News")
        driver.waitUntil { "New safety briefing for everyone" in driver.screenText(main) }
        // A second seeded news title must not appear on the tab, which the test name limits to
        // published news.
        assertFalse("Plans for the first quarter" in driver.screenText(main))
    }
}
