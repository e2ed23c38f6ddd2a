/*
 * Runs the global search screen against the stub server: search signs in, opens the screen from
 * the Feed's Search action and returns it. Its query field lives in Compose content, so nodes
 * reads the semantics trees of the window, and submit sets the text and fires the IME action
 * through semantics actions. Tests seed files, feature flags or membership in the server state
 * before or between searches, then wait for screen text and the activities or intents that clicks
 * start.
 */
package com.vallelix.feature.search

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import com.vallelix.AppDriver
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.search.global.GlobalSearchActivity
import com.vallelix.feature.search.global.GlobalSearchDetailActivity
import com.vallelix.stubs.StubFiles
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.feature.user.profile.UserActivity
import java.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The global search of "Vallelix Harbour", from the Feed's top bar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class GlobalSearchTest {

    private val driver = AppDriver()
    /**
     * A getter, so the network eid is read from the server state only after the driver has started
     * it.
     */
    private val harbour get() = driver.server.state().networkEid(SEED_NETWORK_2)

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    private fun search(): GlobalSearchActivity {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK_2)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        driver.click(main, "Search")
        return driver.next() as GlobalSearchActivity
    }

    /**
     * Walks every view from the decor view and, at each Compose root, adds its unmerged semantics
     * tree depth-first; unmerged keeps inner nodes that carry actions from being folded into a
     * parent.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> = buildList {
        fun node(n: SemanticsNode) { add(n); n.children.forEach(::node) }
        fun walk(v: View) {
            if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(activity.window.decorView)
    }

    private fun submit(activity: Activity, query: String) {
        // The first node offering SetText is taken as the query field; the wait covers content
        // that is not yet composed.
        driver.waitUntil { nodes(activity).any { SemanticsActions.SetText in it.config } }
        nodes(activity).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(query))
        // An always-true wait gives the driver one pass, so the text set above is in place before
        // the search is submitted.
        driver.waitUntil { true }
        nodes(activity).first { SemanticsActions.OnImeAction in it.config }.config[SemanticsActions.OnImeAction].action!!.invoke()
    }

    @Test
    fun searchesEverythingDrillsIntoFilesPagesThroughThemAndOpensOne() {
        // Turning this feature on makes the feedback entry available, which the end of the test
        // follows.
        driver.server.state().setNetworkFeature(harbour, "search_feedback", true)
        val files = StubFiles.of(driver.server.state())
        (1..21).forEach { files.add(harbour, "manifest-%02d.txt".format(it), "Cargo list $it", Instant.now()) }
        val search = search()
        submit(search, "manifest")
        // The overview shows the full count but only the first three hits, so manifest-04 is
        // absent.
        driver.waitUntil { listOf("Files (21)", "manifest-01.txt", "manifest-03.txt").all { it in driver.screenText(search) } }
        assertFalse("manifest-04.txt" in driver.screenText(search))

        driver.click(search, "See all Files")
        val files2 = driver.next() as GlobalSearchDetailActivity
        // The first page holds 20; the list's end asks for the next one.
        driver.waitUntil { "manifest-21.txt" in driver.screenText(files2) }
        // Exactly 21 names after paging, so the second page added no duplicates.
        assertEquals(21, driver.screenText(files2).count { it.startsWith("manifest-") })

        driver.click(files2, "manifest-21.txt")
        val preview = driver.next() as FilePreviewActivity
        driver.waitUntil { "Cargo list 21" in driver.screenText(preview) }

        // The feedback entry is on the detail screen, so the click goes to it while the preview is
        // open.
        driver.click(files2, "Give feedback on search")
        var browser: Intent? = null
        // startedIntent may be empty until the click has been handled, so it is captured inside
        // the wait.
        driver.waitUntil { driver.startedIntent()?.also { browser = it } != null }
        assertEquals(Intent.ACTION_VIEW, browser!!.action)
        // The feedback link carries the network's eid in its networkeid query parameter.
        assertEquals(harbour, browser!!.data!!.getQueryParameter("networkeid"))
    }

    @Test
    fun aPersonFoundOpensTheirProfile() {
        val search = search()
        submit(search, "margaret")
        driver.waitUntil { "People (1)" in driver.screenText(search) }
        // The person is found by the start of the text, so the rest of that text does not matter
        // to the test.
        driver.click(search, driver.screenText(search).first { it.startsWith("Margaret") })
        driver.next() as UserActivity
    }

    @Test
    fun aSearchWithoutHitsSaysSoAndARefusedOneSaysItFailed() {
        val search = search()
        submit(search, "zeppelin")
        driver.waitUntil { "No results" in driver.screenText(search) }
        // With the membership removed, the server refuses the next search and the screen shows the
        // generic failure text.
        driver.server.state().removeMembership(SEED_EMAIL, harbour)
        submit(search, "margaret")
        driver.waitUntil { "Something went wrong. Please try again." in driver.screenText(search) }
    }
}
