/*
 * Runs the knowledge base end to end under Robolectric with one AppDriver per test. Each test
 * signs in with the seeded account, picks the second seeded network and opens the Menu tab. From
 * there it reaches the knowledge base or a custom page and checks both the text on screen and the
 * stub server's records. menu and knowledgeBase build that path in order, so every test starts
 * from a fresh sign-in. Two tree walkers reach what the driver's text helpers do not: tapText
 * clicks a plain TextView by its text, and nodes gathers Compose semantics nodes so actions can be
 * invoked on them directly.
 */
package com.vallelix.feature.knowledgebase

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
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
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The knowledge base and the custom pages of "Vallelix Harbour", from the Menu tab. */
@RunWith(RobolectricTestRunner::class)
class KnowledgeBaseTest {

    /**
     * JUnit 4 builds a new instance for each test method, so each test gets its own driver,
     * bracketed by start and stop.
     */
    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    /**
     * The two waits come in order: "Feed" shows the main screen has loaded, and "Knowledge base"
     * shows the Menu tab has loaded, so the next tap has its target on screen.
     */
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
        // Depth-first search from the decor view for the first TextView whose text equals text
        // exactly. When nothing matches, the !! fails the test with a NullPointerException.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(activity.window.decorView)!!.performClick()
    }

    /**
     * The h2000dp qualifier makes the screen 2000dp tall, so more of each list is laid out at
     * once.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    fun theHomeListsTheNewestArticlesAndOpensOneWhichIsMarkedViewed() {
        val main = menu()
        driver.tapMenuItem(main, "Knowledge base")
        // The cast fails the test unless the screen that opened is the more-menu navigation
        // activity hosting the knowledge base.
        val kb = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { listOf("Crane booking rules", "Fire drills", "Mooring lines").all { it in driver.screenText(kb) } }

        driver.click(kb, "Mooring lines")
        driver.waitUntil { "Check every mooring line twice a day." in driver.screenText(kb) }
        // The viewed mark is checked on the stub server. The page id is looked up by network id
        // and title, and the wait then holds until the seeded user's view of that page is
        // recorded.
        val kbState = StubKnowledgeBase.of(driver.server.state())
        val page = kbState.pageEid(driver.server.state().networkEid(SEED_NETWORK_2), "Mooring lines")
        driver.waitUntil { kbState.viewed(SEED_EMAIL, page) }
        // The attachment's name is clicked as a view through tapText.
        tapText(kb, "mooring-checklist.txt")
        val preview = driver.next() as FilePreviewActivity
        // The preview shows the file's lines joined by newline characters as one text.
        driver.waitUntil { "1. Bow line\n2. Stern line\n3. Springs" in driver.screenText(preview) }
    }

    /**
     * Opens the knowledge base from a fresh menu and waits for an article title, so tests begin on
     * a loaded home.
     */
    private fun knowledgeBase(): MoreMenuNavigationActivity {
        driver.tapMenuItem(menu(), "Knowledge base")
        val kb = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { "Mooring lines" in driver.screenText(kb) }
        return kb
    }

    /** The Compose nodes of [activity] and its dialogs (the navigator sheet). */
    private fun nodes(activity: Activity): List<SemanticsNode> = buildList {
        // Each node is added before its children, so the list is in pre-order and first {} in the
        // tests picks the earliest match in tree order.
        fun node(n: SemanticsNode) { add(n); n.children.forEach(::node) }
        fun walk(v: View) {
            // The unmerged tree keeps a button and its icon as separate nodes. The search lookup
            // needs that to tell a description on the icon apart from one on the button.
            if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(activity.window.decorView)
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun theNavigatorMovesThroughCategoriesToACategoryPage() {
        val kb = knowledgeBase()
        // Home opens the navigator with the top-level categories.
        driver.click(kb, "Home")
        driver.waitUntil { listOf("Safety", "Operations").all { it in driver.screenText(kb) } }
        driver.click(kb, "Safety")
        driver.waitUntil { listOf("Subcategories", "Fire").all { it in driver.screenText(kb) } }
        driver.click(kb, "Fire")
        driver.waitUntil { listOf("What to do when it burns", "Fire drills").all { it in driver.screenText(kb) } }
        // Once the Fire page shows, an article that belongs only to the home is absent, so the
        // category page has replaced the home list.
        assertFalse("Mooring lines" in driver.screenText(kb))
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun theSearchFindsArticlesByTheirText() {
        val kb = knowledgeBase()
        // The top bar's search button (its icon has no description; the back button has one).
        val search = nodes(kb).first {
            it.config.getOrNull(SemanticsProperties.Role) == Role.Button &&
                it.config.getOrNull(SemanticsProperties.ContentDescription) == null &&
                it.children.none { c -> c.config.getOrNull(SemanticsProperties.ContentDescription) != null }
        }
        // The click action is invoked on the node itself, because the button has no text for
        // driver.click to match.
        search.config[SemanticsActions.OnClick].action!!.invoke()
        fun submit(query: String) {
            // The text field exists only after search opens, so each submit first waits for a node
            // offering SetText.
            driver.waitUntil { nodes(kb).any { SemanticsActions.SetText in it.config } }
            val field = nodes(kb).first { SemanticsActions.SetText in it.config }
            field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(query))
            // A wait on a condition that is already true, placed between setting the text and the
            // IME action, so the driver's wait step runs once in between.
            driver.waitUntil { true }
            nodes(kb).first { SemanticsActions.OnImeAction in it.config }.config[SemanticsActions.OnImeAction].action!!.invoke()
        }
        submit("anchor")
        // A query that matches nothing shows the empty state. The next submit replaces the query
        // in the same field.
        driver.waitUntil { "No results" in driver.screenText(kb) }
        submit("crane")
        driver.waitUntil { "Crane booking rules" in driver.screenText(kb) }
        // Only the matching article is listed, not the other newest ones.
        assertFalse("Mooring lines" in driver.screenText(kb))
        driver.click(kb, "Crane booking rules")
        driver.waitUntil { "Book cranes a day ahead." in driver.screenText(kb) }
    }

    @Test
    fun aCustomPageOfTheMenuOpensOnItsOwn() {
        val main = menu()
        driver.tapMenuItem(main, "Harbour rules")
        val page = driver.next() as MoreMenuNavigationActivity
        driver.waitUntil { "Keep the quay clear at all times." in driver.screenText(page) }
        // The navigation activity takes the custom page's menu label as its title.
        assertEquals("Harbour rules", page.title)
    }
}
