/*
 * Drives the file browser of the first seeded network, reached from the menu's Files entry. It
 * checks that recent files list newest first, that tapping one opens a preview showing its
 * content, and that the toolbar search finds files by name. A query with no match must show the
 * empty message.
 */
package com.vallelix.feature.file

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.vallelix.AppDriver
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.feature.search.SearchActivity
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The files of "Vallelix Crew" (its drive), from the Menu tab. */
@RunWith(RobolectricTestRunner::class)
class NetworkFilesTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    @Test
    fun theRecentAndTheNetworkFilesListTheDriveAndAFolderIsSearched() {
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        val main = driver.pickNetwork(select, SEED_NETWORK)
        driver.waitUntil { "Feed" in driver.screenText(main) }
        driver.click(main, "Menu")
        driver.waitUntil { "Files" in driver.screenText(main) }
        driver.tapMenuItem(main, "Files")
        val files = driver.next() as MoreMenuNavigationActivity
        // Recent files, the newest first.
        driver.waitUntil { driver.screenText(files).containsAll(listOf("Recent files", "Network files", "Crane manual.txt", "Crew roster.txt")) }
        val text = driver.screenText(files)
        // Newest first means the manual must come before the roster in screen order.
        assertTrue(text.indexOf("Crane manual.txt") < text.indexOf("Crew roster.txt"))
        assertEquals("Files", files.title)

        driver.click(files, "Crew roster.txt")
        val preview = driver.next() as FilePreviewActivity
        // The preview shows the file's content as the stub server serves it.
        driver.waitUntil { "Ada, Katherine, Dorothy, Mary" in driver.screenText(preview) }

        // Search is a toolbar menu item, so it is clicked through the activity's shadow.
        shadowOf(files).clickMenuItem(R.id.action_search)
        val search = driver.next() as SearchActivity
        val field = search.requireViewById<EditText>(R.id.filesSearchField)
        field.setText("crane")
        // The editor's search action is what submits the query; setting the text alone does not.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        driver.waitUntil { "Crane manual.txt" in driver.screenText(search) }
        assertFalse("Crew roster.txt" in driver.screenText(search))
        // A second query replaces the earlier result with the empty message when nothing matches.
        field.setText("anchor")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        driver.waitUntil { "No files here" in driver.screenText(search) }
    }
}
