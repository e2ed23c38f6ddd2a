package com.vallelix.feature.moremenu.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import android.widget.LinearLayout
import com.vallelix.feature.event.list.EventListFragment
import com.vallelix.feature.file.list.NetworkFilesListFragment
import com.vallelix.feature.journeys.overview.JourneyOverviewFragment
import com.vallelix.feature.knowledgebase.KnowledgeBaseNavHostFragment
import com.vallelix.feature.moremenu.navigation.apps.ExternalAppRouterFragment
import com.vallelix.feature.moremenu.navigation.links.WebViewFragment
import com.vallelix.feature.people.peoplelist.PeopleListFragment
import com.vallelix.feature.settings.SettingsAboutFragment
import com.vallelix.ui.fragments.FeaturedFragment
import com.vallelix.ui.fragments.GroupsListFragment
import com.vallelix.feature.settings.SettingsFragment
import com.vallelix.ui.activities.custompage.CustomPageFragment
import com.vallelix.ui.activities.custompage.CustomPageFragmentArgs
import com.vallelix.ui.fragments.tasks.TaskOperation
import com.vallelix.ui.fragments.tasks.TasksFragment
import com.vallelix.ui.fragments.tasks.TasksListFragment
import com.vallelix.ui.fragments.tasks.TasksNavHostFragment
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/**
 * Opens a destination of the more menu ([Navigation]) or an in-app link of the menu (`navigate://` URIs) under a
 * toolbar whose title the shown screen sets. A destination whose screen is not part of the app has nothing to show:
 * the activity closes at once.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MoreMenuNavigationActivity : Hilt_MoreMenuNavigationActivity(), BridgeViewModel, TasksFragment.TasksListener {

    /**
     * Gives the active network's eid. Without it, the organization and basic-group screens have
     * nothing to show.
     */
    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    /**
     * Created in this activity's scope. Fragments that reach it with activityViewModels get the
     * same instance, which is how their configuration and back handling arrive here.
     */
    private val fragmentBridgeViewModel: FragmentBridgeViewModel by viewModels()

    companion object {
        private const val EXTRA_NAVIGATION = "NAVIGATION"
        private const val EXTRA_EXTERNAL_APP = "EXTERNAL_APP"
        private const val NAVIGATE_SCHEME = "navigate"
        private const val NAVIGATE_BASE = "navigate://app.example"

        @JvmStatic
        fun getIntentForItem(context: Context, navigation: Navigation): Intent =
            Intent(context, MoreMenuNavigationActivity::class.java).putExtra(EXTRA_NAVIGATION, navigation)

        /** An in-app link (`navigate://`) opens here; any other link opens in the app that handles it. */
        @JvmStatic
        fun getIntentForUri(context: Context, uri: Uri, isExternalAppEntry: Boolean): Intent =
            if (uri.scheme == NAVIGATE_SCHEME) {
                // The flag travels as an extra. fragmentForUri checks it before the path, so a
                // flagged link always opens the external app router.
                Intent(context, MoreMenuNavigationActivity::class.java).setData(uri).putExtra(EXTRA_EXTERNAL_APP, isExternalAppEntry)
            } else {
                // No component is set, so the system picks the app for the link and this activity
                // is not involved.
                Intent(Intent.ACTION_VIEW, uri)
            }

        @JvmStatic
        fun getIntentForTasks(context: Context): Intent = getIntentForUri(context, Uri.parse("$NAVIGATE_BASE/tasks"), false)

        @JvmStatic
        fun getIntentForTask(context: Context, taskEid: String): Intent =
            getIntentForUri(context, Uri.parse("$NAVIGATE_BASE/tasks/$taskEid"), false)

        @JvmStatic
        fun getIntentForPage(context: Context, pageEid: String): Intent =
            getIntentForUri(context, Uri.parse("$NAVIGATE_BASE/page/$pageEid"), false)

        @JvmStatic
        fun getIntentForKnowledgebase(context: Context): Intent =
            getIntentForUri(context, Uri.parse("$NAVIGATE_BASE/knowledgebase"), false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is built in code: the toolbar sits above the container with id
        // moreMenuNavigationContainer, and each screen is placed in that container.
        val toolbar = Toolbar(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(FrameLayout(context).apply { id = R.id.moreMenuNavigationContainer })
        })
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up arrow closes the activity directly instead of going through back handling, so a
        // screen that overrides back never sees it.
        toolbar.setNavigationOnClickListener { finish() }
        // The pair's first value is ignored. Each new configuration sets the title and search
        // flag, then rebuilds the menu so that onCreateOptionsMenu reads the new flag.
        fragmentBridgeViewModel.activityConfiguration.observe(this) { (_, configuration) ->
            title = configuration.toolbarTitle
            isSearchButtonEnabled = configuration.isSearchButtonEnabled
            invalidateOptionsMenu()
        }
        // Registered disabled, so back keeps its normal handling until the shown screen asks to
        // take it over.
        val backPressCallback = onBackPressedDispatcher.addCallback(this, false) { fragmentBridgeViewModel.onBackPressed() }
        fragmentBridgeViewModel.isBackPressOverridden.observe(this) {
            backPressCallback.isEnabled = it
            // Added again, so that it comes before the back handling of the screens' navigation.
            if (it) {
                backPressCallback.remove()
                onBackPressedDispatcher.addCallback(this, backPressCallback)
            }
        }
        // After recreation the fragment manager has already restored the shown screen, so choosing
        // and replacing it again would discard its state.
        if (savedInstanceState != null) return

        val navigation = IntentCompat.getParcelableExtra(intent, EXTRA_NAVIGATION, Navigation::class.java)
        // A Navigation extra wins over the data URI. With neither, or with a destination that has
        // no screen, fragment stays null.
        val fragment = navigation?.let(::fragmentFor) ?: intent.data?.let { fragmentForUri(it, intent.getBooleanExtra(EXTRA_EXTERNAL_APP, false)) }
        if (fragment == null) {
            Logger.logBreadcrumbs(TAG, "No screen in this app for ${navigation ?: intent.data}")
            finish()
            return
        }
        // The logged destination is the Navigation's toString (for example Settings for a data
        // object) or the link's path (for example /tasks/42).
        analyticsWrapper.logEvent(Event.SimpleEvent("Open menu destination", mapOf("destination" to (navigation ?: intent.data?.path).toString())))
        supportFragmentManager.commit { replace(R.id.moreMenuNavigationContainer, fragment) }
    }

    /**
     * Set by the configuration observer just before invalidateOptionsMenu, and read when the menu
     * is rebuilt.
     */
    private var isSearchButtonEnabled = false

    /** The search action of a screen that asks for one; the screen handles it (`R.id.action_search`). */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (isSearchButtonEnabled) {
            menu.add(Menu.NONE, R.id.action_search, Menu.NONE, R.string.FILE_VIEWER_SEARCH_TITLE).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /** The screen of each destination that the app holds. */
    private fun fragmentFor(navigation: Navigation): Fragment? = when (navigation) {
        Navigation.Settings -> SettingsFragment()
        Navigation.About -> SettingsAboutFragment()
        Navigation.Featured -> FeaturedFragment()
        Navigation.Events -> EventListFragment()
        Navigation.People -> PeopleListFragment.newInstance(null)
        // These two need the active network; with none the result is null and the activity closes.
        // Navigation.ExternalUserGroups, like any other destination not listed here, reaches else
        // and gets no screen.
        Navigation.Organization -> sharedStorageUtils.networkEid?.let(GroupsListFragment::ofOrganization)
        Navigation.BasicGroups -> sharedStorageUtils.networkEid?.let(GroupsListFragment::ofBasicGroups)
        is Navigation.Files -> NetworkFilesListFragment().apply { arguments = bundleOf("ROOT_FOLDER_EID" to navigation.rootFolderEid) }
        else -> null
    }

    /**
     * Non-null only while the container holds the tasks host; otherwise the TasksListener calls
     * below do nothing.
     */
    private val tasksNavHost: TasksNavHostFragment?
        get() = supportFragmentManager.findFragmentById(R.id.moreMenuNavigationContainer) as? TasksNavHostFragment

    override fun performTaskOperation(operation: TaskOperation) {
        tasksNavHost?.performTaskOperation(operation)
    }

    override fun openTaskDetailScreen(taskEid: String, collectionType: TasksListFragment.TasksCollectionType?) {
        tasksNavHost?.openTaskDetailScreen(taskEid, collectionType)
    }

    /** The screen of an in-app link, by the first segment of its path. */
    private fun fragmentForUri(uri: Uri, isExternalAppEntry: Boolean): Fragment? = when {
        // Checked before the path. Any link flagged as an external-app entry goes to the router,
        // with its last path segment as the app eid: a path ending in /7 gives 7.
        isExternalAppEntry -> ExternalAppRouterFragment.newInstance(uri.lastPathSegment)
        uri.pathSegments.firstOrNull() == "knowledgebase" -> KnowledgeBaseNavHostFragment()
        // Needs the page eid as the second segment: /page/abc opens page abc, while /page alone
        // gives null and the activity closes.
        uri.pathSegments.firstOrNull() == "page" -> uri.pathSegments.getOrNull(1)?.let { CustomPageFragment().apply { arguments = CustomPageFragmentArgs(it).toBundle() } }
        uri.pathSegments.firstOrNull() == "journeys" -> JourneyOverviewFragment.newInstance(uri.getQueryParameter(JourneyOverviewFragment.ARG_STATUS))
        // The optional second segment is the task to open: /tasks shows the list, /tasks/42 opens
        // task 42.
        uri.pathSegments.firstOrNull() == "tasks" -> TasksNavHostFragment.newInstance(uri.pathSegments.getOrNull(1))
        // The redirect query parameter is required and the title is optional. A link without
        // redirect gets no screen.
        uri.pathSegments.firstOrNull() == "links" -> uri.getQueryParameter("redirect")?.let { WebViewFragment.newInstance(it, uri.getQueryParameter("title")) }
        else -> null
    }
}

/**
 * Top-level, so the breadcrumb tag is the activity's simple class name.
 */
private val TAG: String = MoreMenuNavigationActivity::class.java.simpleName
