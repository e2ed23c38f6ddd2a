package com.vallelix.feature.knowledgebase

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallelix.AppDriver
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.stubs.StubKnowledgeBase
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The knowledge base and the custom pages of "Vallelix Harbour", from the Menu tab. */
@RunWith(RobolectricTestRunner::class)
class KnowledgeBaseTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    private fun menu(): MainActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        driver.click(main, "Menu")
        driver.waitUntil { "Knowledge base" in driver.screenText(main) }
        return main
    }

    /** Taps the view showing [text] (the page's own views, inside the Compose screens). */
    private fun tapText(activity: Activity, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(activity.window.decorView)!!.performClick()
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun theHomeListsTheNewestArticlesAndOpensOneWhichIsMarkedViewed() {
        val main = menu()
        driver.tapMenuItem(main, "Knowledge base")
        val kb = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { listOf("Crane booking rules", "Fire drills", "Mooring lines").all { it in driver.screenText(kb) } }

        driver.click(kb, "Mooring lines")
        driver.waitUntil { "Check every mooring line twice a day." in driver.screenText(kb) }
        val kbState = StubKnowledgeBase.of(driver.server.state())
        val page = kbState.pageEid(driver.server.state().networkEid(SEED_NETWORK_2), "Mooring lines")
        driver.waitUntil { kbState.viewed(SEED_EMAIL, page) }
        tapText(kb, "mooring-checklist.txt")
        val preview = driver.next() as FilePreviewActivity
        driver.waitUntil { "1. Bow line\n2. Stern line\n3. Springs" in driver.screenText(preview) }
    }

    @Test
    fun aCustomPageOfTheMenuOpensOnItsOwn() {
        val main = menu()
        driver.tapMenuItem(main, "Harbour rules")
        val page = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { "Keep the quay clear at all times." in driver.screenText(page) }
        assertEquals("Harbour rules", page.title)
    }
}
