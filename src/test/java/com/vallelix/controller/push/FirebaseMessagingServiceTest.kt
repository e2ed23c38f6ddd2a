package com.vallelix.controller.push

import android.app.NotificationManager
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import com.vallelix.AppDriver
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import org.junit.After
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
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()

        service.onNewToken("token-1")
        driver.waitUntil { "token-1" in driver.server.state().deviceIds(SEED_EMAIL) }

        service.onMessageReceived(RemoteMessage(bundleOf(
            "title" to "Grace Hopper", "body" to "Lunch at noon?", "type" to "conversation",
            "networkEid" to main.sharedStorageUtils.networkEid, "conversationEid" to "c1",
        )))
        val notification = shadowOf(driver.app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Lunch at noon?", shadowOf(notification).contentText)
        assertEquals(ConversationThreadActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
    }
}
