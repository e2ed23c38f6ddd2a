/*
 * Exercises FirebaseMessagingService through the full app driven by AppDriver. Tests sign in and
 * pick a network where a push must have one, build the service with Robolectric and call its
 * callbacks directly. They then check the stub server's device records, or the single notification
 * posted and the intent its PendingIntent holds. That intent is then launched to follow the app to
 * its target.
 */
package com.vallelix.controller.push

import android.app.NotificationManager
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.vallelix.AppDriver
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.feature.news.detail.NewsDetailActivity
import com.vallelix.stubs.StubInteractions
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import org.junit.After
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push token registers the signed-in device at the server; a push shows as a notification that opens its target. */
@RunWith(RobolectricTestRunner::class)
class FirebaseMessagingServiceTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    @Test
    fun aNewTokenRegistersTheDeviceAndAPushShowsANotificationOpeningItsConversation() {
        // Signing in and picking a network first gives storage the network eid that the push
        // refers to.
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        // Robolectric's create() runs the service's onCreate, so its injected dependencies are
        // ready before the callbacks.
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()

        service.onNewToken("token-1")
        // Registration is asynchronous; the test waits until the server lists the token under the
        // seed user.
        driver.waitUntil { "token-1" in driver.server.state().deviceIds(SEED_EMAIL) }

        // The data map carries the fields the service reads: type, the current network's eid, and
        // the conversation eid.
        service.onMessageReceived(RemoteMessage(bundleOf(
            "title" to "Grace Hopper", "body" to "Lunch at noon?", "type" to "conversation",
            "networkEid" to main.sharedStorageUtils.networkEid, "conversationEid" to "c1",
        )))
        // single() also checks that exactly one notification was posted.
        val notification = shadowOf(driver.app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Lunch at noon?", shadowOf(notification).contentText)
        // The saved intent inside the content PendingIntent must target the conversation thread.
        assertEquals(ConversationThreadActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun signingInAgainOnADeviceTheServerKnowsKeepsItsSettings() {
        // The server already holds this device with news notifications off and a low privacy
        // level.
        driver.server.state().registerDevice(SEED_EMAIL, "token-1", JsonParser.parseString(
            """{"type":"android","deviceId":"token-1","notificationTypes":{"news":false,"update":true},"privacyLevel":"low","notificationProvider":"firebase"}""",
        ).asJsonObject)
        // The token arrives before anyone signs in, so registration has to happen at sign-in.
        Robolectric.buildService(FirebaseMessagingService::class.java).create().get().onNewToken("token-1")

        driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        // The appVersion field shows up only once the app has re-registered the device.
        driver.waitUntil { driver.server.state().deviceJson("token-1").has("appVersion") }
        val device = driver.server.state().deviceJson("token-1")
        // The earlier settings must survive that re-registration unchanged.
        assertEquals("""{"news":false,"update":true}""", device["notificationTypes"].toString())
        assertEquals("low", device["privacyLevel"].asString)
    }

    /** Margaret's "Launch moved to Friday" arrives as a news push; the intent its notification opens. */
    private fun tappedNewsPush(): Intent {
        // Looks up the eid of the seed post in the second network, so the push points at a real
        // item.
        val harbour = driver.server.state().networkEid(SEED_NETWORK_2)
        val eid = StubInteractions.postEid(driver.server.state(), harbour, "The release window")
        Robolectric.buildService(FirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(bundleOf(
            "title" to "Margaret Hamilton", "body" to "Launch moved to Friday", "type" to "news",
            "networkEid" to harbour, "messageEid" to eid,
        )))
        val notification = shadowOf(driver.app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Returns the intent itself so each test can launch it in a different sign-in state.
        return shadowOf(notification.contentIntent).savedIntent
    }

    @Test
    fun aTappedNewsPushOpensTheNewsItem() {
        driver.pickNetwork(driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD), SEED_NETWORK_2)

        // The push intent opens MainActivity, which then starts the news detail.
        driver.launch(tappedNewsPush()) as MainActivity
        val news = driver.next() as NewsDetailActivity
        // Success is the detail showing the seed post's body.
        driver.waitUntil { driver.screenText(news).any { it.startsWith("The release window is now Friday") } }
    }

    @Test
    fun aPushTappedWhileSignedOutOpensItsTargetOnceSignedInAndOnANetwork() {
        // Signed out, the same intent lands on the sign-in screen instead.
        val login = driver.launch(tappedNewsPush()) as LoginActivity

        driver.pickNetwork(driver.signIn(login, SEED_EMAIL, SEED_PASSWORD), SEED_NETWORK_2)
        // After sign-in and network selection, the app still opens the pushed item.
        val news = driver.next() as NewsDetailActivity
        driver.waitUntil { driver.screenText(news).any { it.startsWith("The release window is now Friday") } }
    }
}
