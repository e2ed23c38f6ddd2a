/*
 * Calls the main activity's navigation service directly to see which activity a tapped
 * notification would open. There is no driver start or stop here. Instead, the test writes shared
 * storage by hand to move between signed out, signed in on the push's network, and signed in on
 * another network. target reads the component class name saved in the pending intent's shadow, or
 * null when there is no pending intent.
 */
package com.vallelix.service

import android.app.PendingIntent
import com.vallelix.AppDriver
import com.vallelix.controller.externalnavigation.PushMessage
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.activities.SelectNetworkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Where tapping a push notification leads, by sign-in state, network and push type. */
@RunWith(RobolectricTestRunner::class)
class NavigationServiceTest {

    private val driver = AppDriver()

    private fun PendingIntent?.target() = this?.let { shadowOf(it).savedIntent.component?.className }

    @Test
    fun pushTapsGoToSignInTheConversationOrTheMainScreen() {
        val main = driver.launch(MainActivity.getStartIntent(driver.app)) as MainActivity
        val navigation = main.navigationService
        val conversation = PushMessage(PushMessage.Extra(networkEid = "n1", type = "conversation", conversationEid = "c1"))

        // With no tokens stored, a conversation push leads to sign-in.
        assertEquals(LoginActivity::class.java.name, navigation.getNotificationTargetIntent(main, conversation).target())

        // The token values only need to count as signed in. The stored network matches the push's
        // n1, so the tap opens the conversation itself.
        main.sharedStorageUtils.storeTokens("access", "refresh", 3600)
        main.sharedStorageUtils.storeNetworkEid("n1")
        assertEquals(ConversationThreadActivity::class.java.name, navigation.getNotificationTargetIntent(main, conversation).target())
        // For a push from another network, the tap goes to the main activity, which carries the
        // whole push under NAVIGATION_DATA.
        val otherNetwork = PushMessage(conversation.extra.copy(networkEid = "n2"))
        val toMain = shadowOf(navigation.getNotificationTargetIntent(main, otherNetwork)).savedIntent
        assertEquals(MainActivity::class.java.name, toMain.component?.className)
        assertEquals(otherNetwork, toMain.getParcelableExtra("NAVIGATION_DATA", PushMessage::class.java))
        // Unknown push types, and conversation pushes without a conversation id, give no intent at
        // all.
        assertNull(navigation.getNotificationTargetIntent(main, PushMessage(PushMessage.Extra(type = "news"))))
        assertNull(navigation.getNotificationTargetIntent(main, PushMessage(conversation.extra.copy(conversationEid = null))))
    }

    @Test
    fun resettingTheNetworkForgetsItAndOpensNetworkSelection() {
        val main = driver.launch(MainActivity.getStartIntent(driver.app)) as MainActivity
        main.sharedStorageUtils.storeNetworkEid("n1")

        // resetNetwork both clears the stored network and starts network selection.
        main.navigationService.resetNetwork(main)

        assertNull(main.sharedStorageUtils.networkEid)
        assertEquals(SelectNetworkActivity::class.java.name, driver.startedIntent()?.component?.className)
    }
}
