/*
 * Stores a translation of the seeded custom page before sign-in, opens the page from the main
 * screen's menu, and toggles translation with the customPageTranslate view. After each click the
 * test checks both the page text and the toggle's label, so the title, the body and the label must
 * all switch together.
 */
package com.vallelix.ui.activities.custompage

import android.widget.TextView
import com.vallelix.AppDriver
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.stubs.StubKnowledgeBase
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.stubs.StubTranslations
import com.vallelix.ui.activities.LoginActivity
import java.util.Locale
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The custom page "Harbour rules" of "Vallelix Harbour", translated. */
@RunWith(RobolectricTestRunner::class)
class CustomPageFragmentTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    @Test
    fun aPageIsTranslatedAndShownInTheOriginalAgain() {
        val state = driver.server.state()
        val harbour = state.networkEid(SEED_NETWORK_2)
        // Before sign-in, the page_translations feature is switched on for the network and a
        // translation is stored in the device's language, so both are in place when the page
        // loads.
        state.setNetworkFeature(harbour, "page_translations", true)
        // The translated body is stored as HTML, but the checks below expect only its paragraph
        // text on screen.
        StubTranslations.of(state).set(StubKnowledgeBase.of(state).pageEid(harbour, "Harbour rules"), Locale.getDefault().language, "Havenregels", "<p>Houd de kade vrij.</p>")
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        driver.click(main, "Menu")
        driver.waitUntil { "Harbour rules" in driver.screenText(main) }
        driver.tapMenuItem(main, "Harbour rules")
        // The menu entry opens MoreMenuNavigationActivity, which hosts the custom page.
        val page = driver.next() as MoreMenuNavigationActivity
        val translate = page.requireViewById<TextView>(R.id.customPageTranslate)
        // The translate view is clicked only after it is shown, together with the page's original
        // text.
        driver.waitUntil { "Keep the quay clear at all times." in driver.screenText(page) && translate.isShown }

        translate.performClick()
        // After the first click, the translated title, the translated body and a "Show original"
        // label must all be on screen.
        driver.waitUntil { driver.screenText(page).containsAll(listOf("Havenregels", "Houd de kade vrij.", "Show original")) }
        translate.performClick()
        // A second click restores the original text and sets the label back to "Translate".
        driver.waitUntil { "Keep the quay clear at all times." in driver.screenText(page) && translate.text == "Translate" }
    }
}
