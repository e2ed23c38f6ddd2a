/*
 * Opens a post's options sheet directly on the main screen after sign-in. A listener appends each
 * picked action to applied, so tests can check both the sheet's rows and what reaches the screen.
 * The post is found in the stub by the start of its text, and the sheet is shown with the update
 * type.
 */
package com.vallelix.feature.options.message

import com.vallelix.AppDriver
import com.vallelix.feature.options.message.MessageOptionsFragment.ActionsListener.ActionData
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.stubs.StubInteractions
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A post's options sheet: what it offers the author and a colleague, and how a picked option reaches the screen. */
@RunWith(RobolectricTestRunner::class)
class MessageOptionsFragmentTest {

    private val driver = AppDriver()
    /**
     * Set in start, because the main screen exists only after sign-in.
     */
    private lateinit var main: MainActivity
    /**
     * Collects, in order, every action the sheet hands to its listener.
     */
    private val applied = mutableListOf<ActionData>()

    @Before
    fun start() {
        driver.start()
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        main = driver.pickNetwork(select, SEED_NETWORK_2)
    }

    @After
    fun stop() = driver.stop()

    /**
     * Returns the post's id so tests can compare it with the action data.
     */
    private fun showOptions(postStart: String): String {
        val eid = StubInteractions.postEid(driver.server.state(), driver.server.state().networkEid(SEED_NETWORK_2), postStart)
        MessageOptionsFragment.newInstance(eid, "update")
            .apply { setListener(object : MessageOptionsFragment.ActionsListener {
                override fun applyMessageAction(actionData: ActionData) { applied += actionData }
            }) }
            .show(main.supportFragmentManager, MessageOptionsFragment.TAG)
        return eid
    }

    @Test
    fun theAuthorLocksHerPostAtOnce() {
        val eid = showOptions("Welcome to the Harbour")
        driver.waitUntil { "Lock update" in driver.screenText(main) }
        // Text before the first row is dropped, so the assertion checks the rows in order. It also
        // requires that no other text follows them.
        assertEquals(
            listOf("Edit update", "Turn on notifications", "Delete update", "Lock update", "Turn off comments", "Turn off reactions"),
            driver.screenText(main).dropWhile { it != "Edit update" },
        )

        driver.click(main, "Lock update")
        // Locking needs no confirmation, and one action is applied at once. The author id is taken
        // from that action itself, so only the other fields are checked.
        assertEquals(listOf(ActionData(OptionType.LOCK, eid, applied.single().authorEid, "update")), applied)
    }

    @Test
    fun aColleagueReportsAPostAfterConfirming() {
        val eid = showOptions("Test flight")
        driver.waitUntil { "Report post" in driver.screenText(main) }
        driver.click(main, "Report post")
        driver.waitUntil { "Are you sure?" in driver.screenText(main) }
        // The confirmation prompt is up, but nothing has reached the listener yet.
        assertEquals(emptyList<ActionData>(), applied)

        driver.click(main, "Report")
        // Only the option type and the post id are compared.
        assertEquals(listOf(OptionType.REPORT_MESSAGE to eid), applied.map { it.optionType to it.messageEid })
    }
}
