/*
 * Runs the Chat tab and its conversation threads through AppDriver against the server state.
 * chatTab signs in and opens the tab. type and descriptions walk the view tree into Compose
 * semantics, to type into the one text field and to read content descriptions. The tests change
 * the server state to push messages, conversations and do not disturb changes over the app's live
 * subscription, so awaitFollowing has to come before each such change. startConversationWith
 * drives the colleague picker and hands its result back to the inbox by hand.
 */
package com.vallelix.feature.conversations

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.view.View
import android.view.ViewGroup
import com.vallelix.AppDriver
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.stubs.StubState.SEED_COLLEAGUE_EMAIL
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.activities.SelectUsersActivity
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Chat tab's conversations and their threads, run as a user does against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own AppDriver.
     */
    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    private fun chatTab(): MainActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        // Feed on screen means the main screen is up; the colleague's seed conversation showing in
        // Chat means the inbox has loaded.
        driver.waitUntil { "Feed" in driver.screenText(main) }
        driver.click(main, "Chat")
        driver.waitUntil { "Margaret Hamilton" in driver.screenText(main) }
        return main
    }

    /**
     * Waits until the server has the app's subscription, then a moment more: the app's listeners start collecting
     * the channel on its own threads just after it subscribes, and an event sent before that would be missed.
     */
    private fun awaitFollowing(subscribed: () -> Boolean) {
        driver.waitUntil(subscribed)
        Thread.sleep(1500)
        driver.waitUntil { true }
    }

    /** Types into the screen's (one) text field. */
    private fun type(activity: Activity, text: String) {
        // Depth-first: a node with SetText is the field, otherwise the first child subtree holding
        // one, or null if there is none.
        fun field(n: SemanticsNode): SemanticsNode? =
            n.takeIf { SemanticsActions.SetText in n.config } ?: n.children.firstNotNullOfOrNull(::field)
        // Compose content hangs under a ViewRootForTest view, and other view groups are searched
        // through their children in order.
        fun find(v: View): SemanticsNode? = when (v) {
            is ViewRootForTest -> field(v.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // Invokes SetText on the found node, replacing its text; either !! fails if no field or no
        // action exists.
        find(activity.window.decorView)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        // Idles the main looper so the new text is applied before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The content descriptions on screen (the unread badges say "n unread"). */
    private fun descriptions(activity: Activity): List<String> {
        // A node's own descriptions come first, then its children's, in tree order.
        fun node(n: SemanticsNode): List<String> =
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + n.children.flatMap(::node)
        fun walk(v: View): List<String> = when (v) {
            is ViewRootForTest -> node(v.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(activity.window.decorView)
    }

    @Test
    fun aConversationOpenedFromTheInboxShowsItsMessagesSendsOneAndReceivesReplies() {
        val main = chatTab()
        driver.click(main, "Margaret Hamilton")
        val thread = driver.next() as ConversationThreadActivity
        driver.waitUntil { "Is the launch still on for Friday?" in driver.screenText(thread) }

        driver.click(thread, "Send")
        // Sending with an empty field shows an error instead of sending.
        driver.waitUntil { "Write something before sending." in driver.screenText(thread) }

        type(thread, "Yes, Friday at nine.")
        driver.click(thread, "Send")
        driver.waitUntil { "Yes, Friday at nine." in driver.screenText(thread) }
        // The field is empty again (its hint shows) and the earlier mistake's message is gone.
        driver.waitUntil { "Write a message" in driver.screenText(thread) && "Write something before sending." !in driver.screenText(thread) }

        // Margaret answers: the message arrives over the emitter.
        awaitFollowing { driver.server.chat().followsConversations(SEED_EMAIL) }
        // The conversation id comes from the thread's intent extra.
        driver.server.state().addChatMessage(thread.intent.getStringExtra("CONVERSATION_EID"), SEED_COLLEAGUE_EMAIL, "See you there!")
        driver.waitUntil { "See you there!" in driver.screenText(thread) }

        // A new text stays in the field when the screen is turned.
        type(thread, "Running late")
        // The recreated thread must keep the typed text, so the field's hint must not show.
        val turned = driver.recreate(thread)
        driver.waitUntil { "See you there!" in driver.screenText(turned) }
        assertFalse("Write a message" in driver.screenText(turned))
    }

    @Test
    fun theInboxShowsNewConversationsAndMessagesAsTheyArriveWithTheirUnreadCounts() {
        val main = chatTab()
        val state = driver.server.state()
        val harbour = state.networkEid(SEED_NETWORK_2)
        // A colleague starts a conversation: it comes in, unread.
        awaitFollowing { driver.server.chat().followsConversations(SEED_EMAIL) }
        // A new member of the network starts a conversation with the user after following was
        // confirmed, so it arrives live.
        state.addUser("hedy@vallelix.test", SEED_PASSWORD, "Hedy", "Lamarr")
        state.addMembership("hedy@vallelix.test", harbour)
        state.addChatMessage(state.addConversation(harbour, "hedy@vallelix.test", SEED_EMAIL), "hedy@vallelix.test", "Hello Ada")
        driver.waitUntil {
            // Two unread badges: the new conversation's and the seed conversation's.
            driver.screenText(main).containsAll(listOf("Hedy Lamarr", "Hello Ada")) && descriptions(main).count { it == "1 unread" } == 2
        }

        // Opening Margaret's conversation reads it.
        driver.click(main, "Margaret Hamilton")
        val thread = driver.next() as ConversationThreadActivity
        // Opening the seed conversation reads it, leaving only the new conversation's badge.
        driver.waitUntil { descriptions(main).count { it == "1 unread" } == 1 }

        // Margaret writes again: the inbox shows it as the last message, unread.
        state.addChatMessage(thread.intent.getStringExtra("CONVERSATION_EID"), SEED_COLLEAGUE_EMAIL, "Any news?")
        // No awaitFollowing is needed here, because the earlier arrival already showed the inbox
        // was listening.
        driver.waitUntil { "Any news?" in driver.screenText(main) && descriptions(main).count { it == "1 unread" } == 2 }
    }

    @Test
    fun theThreadSaysWhileTheOtherParticipantHasDoNotDisturbOnAndTellsTheServerTheTimeZone() {
        val harbour = driver.server.state().networkEid(SEED_NETWORK_2)
        // Do not disturb is set before sign-in, so the thread opens with the banner.
        driver.server.chat().setDnd(SEED_COLLEAGUE_EMAIL, harbour, true)
        val main = chatTab()

        driver.click(main, "Margaret Hamilton")
        val thread = driver.next() as ConversationThreadActivity
        driver.waitUntil { "Margaret Hamilton has do not disturb on" in driver.screenText(thread) }
        // The server must end up with the device's default zone id for this user and network.
        driver.waitUntil { driver.server.chat().timezone(SEED_EMAIL, harbour) == java.time.ZoneId.systemDefault().id }

        // Margaret turns it off: the change arrives over the emitter and the banner goes.
        awaitFollowing { driver.server.chat().followsDnd(SEED_EMAIL, harbour) }
        driver.server.chat().setDnd(SEED_COLLEAGUE_EMAIL, harbour, false)
        driver.waitUntil { "Margaret Hamilton has do not disturb on" !in driver.screenText(thread) }
    }

    /** Picks [name] in the inbox's colleague picker and hands the pick back to the inbox. */
    private fun startConversationWith(main: MainActivity, name: String): ConversationThreadActivity {
        driver.click(main, "New conversation")
        val picker = driver.next() as SelectUsersActivity
        val all = picker.requireViewById<RecyclerView>(R.id.allUsersRecycler)
        // Measures the list and lays it out at 1080 by 1920 before each search, so childCount
        // covers the rows bound at that size.
        fun row(): View? {
            all.measure(0, 0)
            all.layout(0, 0, 1080, 1920)
            return (0 until all.childCount).map(all::getChildAt)
                .firstOrNull { it.requireViewById<TextView>(R.id.basic_row_item_name).text == name }
        }
        driver.waitUntil { row() != null }
        row()!!.performClick()
        // One colleague is all a conversation needs: the picker closes with him.
        driver.waitUntil { picker.isFinishing }
        // The picker's result is handed to the inbox by hand, keyed by the picker's own intent.
        shadowOf(main).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The inbox then opens the thread, which next() hands back.
        return driver.next() as ConversationThreadActivity
    }

    @Test
    fun aNewConversationWithAPickedColleagueOpensAndShowsInTheInboxOnceStarted() {
        val state = driver.server.state()
        state.addUser("hedy@vallelix.test", SEED_PASSWORD, "Hedy", "Lamarr")
        state.addMembership("hedy@vallelix.test", state.networkEid(SEED_NETWORK_2))
        val main = chatTab()

        val thread = startConversationWith(main, "Hedy Lamarr")
        // The thread shows the colleague's name and stays open.
        driver.waitUntil { "Hedy Lamarr" in driver.screenText(thread) && !thread.isFinishing }
        type(thread, "Welcome aboard!")
        driver.click(thread, "Send")
        driver.waitUntil { "Welcome aboard!" in driver.screenText(thread) }
        // The inbox lists the new conversation next to the seed one once a message was sent.
        driver.waitUntil { driver.screenText(main).containsAll(listOf("Hedy Lamarr", "Margaret Hamilton")) }

        // With Margaret there is a conversation already: it opens with its messages, and the inbox lists her once.
        val again = startConversationWith(main, "Margaret Hamilton")
        driver.waitUntil { "Is the launch still on for Friday?" in driver.screenText(again) }
        // Exactly one row with the colleague's name, so the existing conversation was reused and
        // not added again.
        assertEquals(1, driver.screenText(main).count { it == "Margaret Hamilton" })
    }
}
