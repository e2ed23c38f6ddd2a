/*
 * Seeds an update by the signed-in user in the stub, opens it from the feed and opens its options
 * sheet from the toolbar menu. It then picks Edit and checks that the composer opens with the
 * update's text. Each step waits for what the previous one shows, since the menu item and the
 * sheet appear only after the update has loaded.
 */
package com.vallelix.feature.options.message

import android.widget.EditText
import com.vallelix.AppDriver
import com.vallelix.feature.compose.message.ComposeMessageActivity
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.stubs.StubTimeline
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.UpdateDetailActivity
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Edit, picked in the options sheet of the user's own update, opens the update's composer on its text. */
@RunWith(RobolectricTestRunner::class)
class EditFromOptionsTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    @Test
    fun editInTheOptionsOfAnOwnUpdateOpensItsComposer() {
        val state = driver.server.state()
        // Posted before sign-in, so the feed already lists the update on its first load.
        StubTimeline.post(state, state.networkEid(SEED_NETWORK_2), SEED_EMAIL, "update", null, "Nets mended")
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Nets mended" in driver.screenText(main) }
        driver.click(main, "Nets mended")
        val update = driver.next() as UpdateDetailActivity

        // The wait holds until the shadow has an options menu with a visible options item; only
        // then is it clicked.
        driver.waitUntil { shadowOf(update).optionsMenu?.findItem(R.id.action_options)?.isVisible == true }
        shadowOf(update).clickMenuItem(R.id.action_options)
        driver.waitUntil { "Edit update" in driver.screenText(update) }
        driver.click(update, "Edit update")
        // Edit asks for confirmation, and Continue then starts the composer.
        driver.click(update, "Continue")
        val composer = driver.next() as ComposeMessageActivity
        driver.waitUntil { composer.requireViewById<EditText>(R.id.bodyEditText).text.toString() == "Nets mended" }
    }
}
