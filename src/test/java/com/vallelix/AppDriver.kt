/*
 * Drives the whole app end to end in unit tests. start() points the app's stored server settings
 * at a fresh StubServer, launch() builds activities through Robolectric and records them so stop()
 * can tear them down, and next() and startedIntent() follow the intents the app fires. waitUntil()
 * and idle() pump the main looper and force Compose layout until a condition holds. The screen
 * helpers then read text from views and Compose semantics, click Compose nodes, tap menu entries
 * and take screenshots. start() must run before launching anything, and stop() after the test.
 */
package com.vallelix

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import androidx.test.core.app.ApplicationProvider
import com.mixpanel.android.mpmetrics.MPConfig
import com.vallelix.dagger.modules.AppModule
import com.vallelix.feature.legaldocuments.TosDialogFragment
import com.vallelix.stubs.StubServer
import com.vallelix.ui.activities.LauncherActivity
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.activities.SelectNetworkActivity
import java.io.File
import nl.vallelix.vallelix.R
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the real app (VallelixApplication, its Hilt graph, its activities) under Robolectric against the server
 * replacement: the app's server setting points at it, activities the app starts are followed one by one.
 */
class AppDriver {
    /**
     * One stub server per driver, started in start() and stopped in stop().
     */
    val server = StubServer()
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * The server is started before the preferences are written, because the URLs stored there come
     * from it.
     */
    fun start() {
        server.start(0)
        // FileProvider keeps its roots statically, as the last test's cache dir; each Robolectric test has its own.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // commit() writes synchronously, so the first activity already reads the stub URLs. The
        // server setting is the auth base URL without its trailing "auth/": for example
        // ".../auth/" becomes ".../".
        app.getSharedPreferences(AppModule.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(AppModule.KEY_SERVER, server.authBaseUrl().removeSuffix("auth/"))
            .putString(AppModule.KEY_EMITTER, server.emitterUrl()).commit()
        // Mixpanel keeps the events it is given and sends none: no real project receives them.
        MPConfig.getInstance(app).setOfflineMode { true }
    }

    /**
     * Controllers in launch order: stop() walks them backwards, and recreate() finds one by the
     * identity of its activity.
     */
    private val launched = mutableListOf<ActivityController<Activity>>()

    /**
     * Closes the activities the test opened and lets the main thread run what they left queued: work left pending
     * when Robolectric clears the main looper for the next test can leave Compose unable to recompose in that test.
     */
    fun stop() {
        // Newest activity first; runCatching lets one controller failing its teardown leave the
        // rest still to be closed.
        launched.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
        // Idled again after the server stops, so work queued by that shutdown also runs before the
        // next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The intent must name its component (an implicit intent fails on the !!). setup() takes the
     * activity through create, start, resume and visible, and the controller is kept for teardown.
     */
    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            .also { launched += it }.get()

    /** [activity] made again as a rotation makes it (its saved state and view models carried over). */
    fun recreate(activity: Activity): Activity = launched.first { it.get() === activity }.recreate().visible().get()

    /** The intent of the activity the app started last, if any; none is left pending after it. */
    fun startedIntent(): Intent? {
        var last: Intent? = null
        // Drains the queue of started intents: if the app started A then B, B is returned and
        // neither stays pending.
        while (true) last = shadowOf(app).nextStartedActivity ?: return last
    }

    /** Launches the activity the app asks for next, waiting for it. */
    fun next(): Activity {
        var intent: Intent? = null
        // startedIntent() consumes what it returns, so the intent is caught inside the condition
        // rather than asked for again.
        waitUntil { startedIntent()?.also { intent = it } != null }
        return launch(intent!!)
    }

    /** Waits up to 30 s of real time: the server replacement and the app's own threads may be slow on a busy machine. */
    fun waitUntil(condition: () -> Boolean) {
        // 30_000_000_000 ns is 30 s. Each round idles and checks, then sleeps 20 ms; fail() throws
        // AssertionError on timeout.
        val deadline = System.nanoTime() + 30_000_000_000
        while (System.nanoTime() < deadline) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /**
     * Runs what the main thread has due, then lays out Compose content that changed: the host draws nothing, and a
     * Compose view lays out a change that keeps its size only when it is drawn next.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        // Walks every view of the window, laying out only Compose roots that report pending
        // measure or layout.
        fun layOut(v: View) {
            if (v is ViewRootForTest && v.hasPendingMeasureOrLayout) v.measureAndLayoutForTest()
            if (v is ViewGroup) for (i in 0 until v.childCount) layOut(v.getChildAt(i))
        }
        // Every attached window root is covered, dialogs included, not just the activity's.
        WindowManagerGlobal.getInstance().windowViews.forEach(::layOut)
        // A second idle runs what the forced layout posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signs in on the sign-in screen (e-mail, then password) and follows the launcher to network selection. */
    fun signIn(login: LoginActivity, email: String, password: String, show: (Activity) -> Unit = {}): SelectNetworkActivity {
        val error = login.requireViewById<TextView>(R.id.errorTextView)
        // The screen is handed to show before throwing, so a failure can be captured with the
        // error text still visible.
        fun refused(): Nothing {
            show(login)
            throw AssertionError("sign-in refused: ${error.text}")
        }
        // The first click submits the e-mail alone; the password field appears only after it, or
        // the error does.
        login.requireViewById<EditText>(R.id.emailEditText).setText(email)
        login.requireViewById<View>(R.id.loginButton).performClick()
        waitUntil { login.requireViewById<View>(R.id.passwordTextInputLayout).isShown || error.isShown }
        if (error.isShown) refused()
        login.requireViewById<EditText>(R.id.passwordEditText).setText(password)
        show(login)
        login.requireViewById<View>(R.id.loginButton).performClick()
        var started: Intent? = null
        // Success is the app starting an activity; the error text showing instead means refusal.
        waitUntil { startedIntent()?.also { started = it } != null || error.isShown }
        if (started == null) refused()
        // The started activity must be LauncherActivity, which then starts network selection; a
        // different activity fails the cast.
        launch(started!!) as LauncherActivity
        return next() as SelectNetworkActivity
    }

    /** Picks [network] from the list and follows the app to the main screen. */
    fun pickNetwork(select: SelectNetworkActivity, network: String, show: (Activity) -> Unit = {}): MainActivity {
        chooseNetwork(select, network, show)
        return next() as MainActivity
    }

    /** Taps [network] in the list of network selection. */
    fun chooseNetwork(select: SelectNetworkActivity, network: String, show: (Activity) -> Unit = {}) {
        val list = select.requireViewById<RecyclerView>(R.id.networkRecyclerView)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The host draws nothing, so the list is measured and laid out by hand at 1080×1920 to get
        // child views. Only items that fit that size are searched, and first() throws if none
        // shows network.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        show(select)
        (0 until list.childCount).map(list::getChildAt)
            .first { it.requireViewById<TextView>(R.id.network_name).text == network }
            .performClick()
    }

    /** The terms-of-use gate on [main], once it shows the terms. */
    fun termsDialog(main: MainActivity): TosDialogFragment {
        var terms: TosDialogFragment? = null
        // Waits for the fragment to exist, have a dialog, and enable its accept checkbox.
        waitUntil {
            terms = main.supportFragmentManager.findFragmentByTag(TosDialogFragment.TAG) as TosDialogFragment?
            terms?.dialog?.findViewById<CheckBox>(R.id.acceptCheckBox)?.isEnabled == true
        }
        return terms!!
    }

    /** The windows of the dialogs on screen (dialog fragments, Compose dialogs). */
    private fun dialogWindows(): List<View> = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }

    /** What the screen shows as text: views and Compose content, then an open dialog. */
    fun screenText(activity: Activity): List<String> = buildList {
        // The unmerged tree keeps each text separate instead of merged into clickable parents;
        // texts are added depth-first.
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { add(it.text) }
            n.children.forEach(::node)
        }
        fun walk(v: View) {
            // A hidden view is skipped together with its whole subtree.
            if (!v.isShown) return
            // EditText comes before TextView because it is one: an EditText with hint "Email" and
            // text "a@b" gives "[Email: a@b]", and blank TextViews add nothing. A Compose root is
            // a ViewGroup too, so its child views are walked after its semantics.
            when (v) {
                is ViewRootForTest -> node(v.semanticsOwner.unmergedRootSemanticsNode)
                is EditText -> add("[${v.hint ?: ""}: ${v.text}]")
                is TextView -> if (v.text.isNotBlank()) add(v.text.toString())
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        dialogWindows().forEach(::walk)
    }

    /** Clicks the Compose element showing [text] or described so (or the clickable element holding it), dialogs first. */
    fun click(activity: Activity, text: String) {
        // Depth-first over views: a Compose root searches its own semantics before the views it
        // hosts, and the first match wins.
        fun find(v: View): SemanticsNode? = when {
            v is ViewRootForTest -> {
                fun search(n: SemanticsNode): SemanticsNode? =
                    n.takeIf {
                        // Text must equal text exactly; a content description matches when one of
                        // its entries equals text.
                        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
                            n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true
                    }
                        ?: n.children.firstNotNullOfOrNull(::search)
                // Then the views it hosts, such as a fragment's own Compose content.
                search(v.semanticsOwner.unmergedRootSemanticsNode) ?: (v as? ViewGroup)?.let { g ->
                    (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) }
                }
            }
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // Dialog windows are searched before the activity's window, so a dialog's element wins
        // over one beneath it.
        var node = (dialogWindows() + activity.window.decorView).firstNotNullOfOrNull(::find)
            ?: throw AssertionError("no \"$text\" on screen")
        // Climbs from the matched node to the nearest ancestor with a click action, so a label
        // inside a button clicks the button.
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent ?: throw AssertionError("\"$text\" is not clickable")
        // Runs the semantics action directly rather than sending a touch, then lets the results
        // settle.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Taps the entry titled [title] of the navigation menu (a NavigationView) on [activity]. */
    fun tapMenuItem(activity: Activity, title: String) {
        // The first NavigationView found depth-first from the window root.
        fun find(v: View): NavigationView? =
            v as? NavigationView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val menu = find(activity.window.decorView)?.menu ?: throw AssertionError("no navigation menu on screen")
        // Only visible items with exactly that title count.
        val item = (0 until menu.size()).map(menu::getItem).firstOrNull { it.isVisible && it.title == title }
            ?: throw AssertionError("no \"$title\" in the menu")
        // Flags 0 trigger the item as a normal selection; the looper is then idled so its handling
        // runs.
        menu.performIdentifierAction(item.itemId, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Draws the activity's window into [file] as PNG. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // Bitmap.createBitmap rejects a zero width or height, so a window not yet laid out gives a
        // 1×1 image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Parent directories are created so any path can be given.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
