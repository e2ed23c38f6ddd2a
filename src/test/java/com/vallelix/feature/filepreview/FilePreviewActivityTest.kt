/*
 * Drives file attachments of the second seeded network. `start` signs in, looks up the network and
 * file ids in the stub server, and builds the download URL that all three tests open or expect.
 * Two tests open the preview screen straight from its intent: one shows the content and downloads
 * it, the other uses a URL the server has no file for. The third shows the attachment options
 * sheet on the main screen and downloads from it. Downloads are checked through the shadowed
 * system `DownloadManager`, by reading its latest request.
 */
package com.vallelix.feature.filepreview

import android.app.DownloadManager
import android.content.Context
import android.view.View
import com.vallelix.AppDriver
import com.vallelix.stubs.StubInteractions
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A file attachment: its preview screen and its download option, opened as the app opens them. */
@RunWith(RobolectricTestRunner::class)
class FilePreviewActivityTest {

    private val driver = AppDriver()
    /**
     * Set in `start` for every test: the main screen the options sheet is shown on, the network id
     * and the download URL.
     */
    private lateinit var main: MainActivity
    private lateinit var networkEid: String
    private lateinit var fileUrl: String

    @Before
    fun start() {
        driver.start()
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_EMAIL, SEED_PASSWORD)
        main = driver.pickNetwork(select, SEED_NETWORK_2)
        networkEid = driver.server.state().networkEid(SEED_NETWORK_2)
        val fileEid = StubInteractions.of(driver.server.state()).fileEid(networkEid, "launch-checklist.txt")
        // Built from the stub server's API base plus the network and file ids. It is both what the
        // tests open and what they expect in download requests.
        fileUrl = driver.server.apiBaseUrl() + "networks/$networkEid/files/$fileEid/download"
    }

    @After
    fun stop() = driver.stop()

    /**
     * The shadow records the requests enqueued with the system `DownloadManager`, so tests can
     * read them back.
     */
    private fun downloads() = shadowOf(driver.app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)

    @Test
    fun theFileShowsAndDownloadsSignedIn() {
        val preview = driver.launch(FilePreviewActivity.getStartIntent(driver.app, fileUrl, "launch-checklist.txt", "text/plain", networkEid))
        driver.waitUntil { "1. Fuel\n2. Weather\n3. Crew" in driver.screenText(preview) }

        driver.click(preview, "Download")
        assertEquals("Download started", ShadowToast.getTextOfLatestToast())
        // The newest request is at index `requestCount - 1`, for example 0 when this is the first
        // download.
        val request = shadowOf(downloads().getRequest(downloads().requestCount - 1L))
        assertEquals(fileUrl, request.uri.toString())
        // The download must carry a bearer token; only the prefix is checked because the token
        // itself varies.
        assertTrue(request.requestHeaders.any { it.first == "Authorization" && it.second.startsWith("Bearer ") })
    }

    @Test
    fun aFileTheServerDoesNotHoldShowsTheError() {
        // Appending "-gone" gives a file URL the server holds no file for.
        val preview = driver.launch(FilePreviewActivity.getStartIntent(driver.app, "$fileUrl-gone", "old.txt", "text/plain", networkEid))
        driver.waitUntil { "Something went wrong. Please try again." in driver.screenText(preview) }
    }

    @Test
    fun theAttachmentOptionsSheetDownloadsTheFile() {
        val sheet = AttachmentFileOptionsFragment.newInstance("launch-checklist.txt", fileUrl, "text/plain")
        sheet.show(main.supportFragmentManager, AttachmentFileOptionsFragment.TAG)
        // The sheet's dialog exists only after the fragment transaction has run, hence the wait.
        driver.waitUntil { sheet.dialog?.isShowing == true }
        sheet.dialog!!.findViewById<View>(R.id.downloadOptionText)!!.performClick()

        // Here the toast is waited for rather than read at once.
        driver.waitUntil { ShadowToast.getTextOfLatestToast() == "Download started" }
        assertEquals(fileUrl, shadowOf(downloads().getRequest(downloads().requestCount - 1L)).uri.toString())
    }
}
