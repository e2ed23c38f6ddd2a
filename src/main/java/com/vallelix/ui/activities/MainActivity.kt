/*
 * Hosts the signed-in main screen. onCreate picks the starting tab from the intent, sets a Compose
 * tree of bottom tabs, per-destination top bars and a platform banner, and, on first creation
 * only, refreshes the active network and opens any tapped push notification. The network answer
 * goes to showTermsIfPending, which may raise the terms or privacy dialog, and then to
 * TrackingConsentViewModel.check, whose flow drives the consent dialog drawn beside the tabs. Push
 * targets that belong to a tab travel through requestedTab, a Compose state the tab bar watches
 * and clears. An answer that arrives after state is saved sets refreshOnStart, so onStart repeats
 * the refresh.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.painterResource
import com.vallelix.ui.models.TrackingConsentUiModel
import android.net.Uri
import android.view.LayoutInflater
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.IconButton
import androidx.compose.ui.viewinterop.AndroidView
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.feature.conversations.list.ConversationsListScreen
import com.vallelix.feature.featureannouncements.FeatureAnnouncementsActivity
import com.vallelix.ui.fragments.TimelineFragment
import com.vallelix.feature.moremenu.MoreMenuFragment
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.ui.renderers.PlatformAnnouncementRenderer
import com.vallelix.viewmodel.platformannouncement.PlatformAnnouncementViewModel
import nl.vallelix.vallelix.databinding.LayoutPlatformAnnouncementBannerBinding
import android.view.View
import androidx.fragment.compose.AndroidFragment
import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.vallelix.controller.externalnavigation.PushMessage
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.ui.navigation.NavigateToAlertsList
import com.vallelix.ui.navigation.NavigateToConversation
import com.vallelix.ui.navigation.NavigateToGlobalSearch
import com.vallelix.ui.navigation.toIntent
import com.vallelix.usecase.main.HandlePushNotificationUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.toRoute
import com.google.gson.Gson
import com.vallelix.Environment
import com.vallelix.composable.navigation.BottomBarNavController
import com.vallelix.composable.navigation.rememberAppNavControllers
import com.vallelix.feature.activitycontrol.LockoutRepository
import com.vallelix.feature.legaldocuments.PrivacyStatementDialogFragment
import com.vallelix.feature.legaldocuments.TosDialogFragment
import com.vallelix.feature.main.MainRoute
import com.vallelix.feature.main.MainTopBarViewModel
import com.vallelix.feature.news.list.NewsListFragment
import com.vallelix.feature.notifications.NotificationsScreen
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.service.BadgeService
import com.vallelix.service.DndService
import com.vallelix.service.MembershipsService
import com.vallelix.service.NavigationService
import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.FeatureAnnouncementRepository
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.storage.repository.network.NetworkRepository
import com.vallelix.ui.models.mappers.TrackingConsentMapper
import com.vallelix.usecase.SubmitStatusUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/**
 * The main screen: a top bar per destination ([MainTopBarViewModel]) over the tabs Feed, News, Chat,
 * Notifications and Menu ([MainRoute]). A network whose terms of use wait for acceptance shows them first.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity(), BridgeViewModel {

    @Inject
    lateinit var badgeService: BadgeService

    @Inject
    lateinit var dndService: DndService

    @Inject
    lateinit var emitterSocket: EmitterSocket

    @Inject
    lateinit var navigationService: NavigationService

    @Inject
    lateinit var dbHandler: IDBHandler

    @Inject
    lateinit var networkRepository: NetworkRepository

    @Inject
    lateinit var membershipsService: MembershipsService

    @Inject
    lateinit var messageRepository: MessageRepository

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var environment: Environment

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var submitStatusUseCase: SubmitStatusUseCase

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var featureAnnouncementRepository: FeatureAnnouncementRepository

    @Inject
    lateinit var trackingConsentMapper: TrackingConsentMapper

    @Inject
    lateinit var lockoutRepository: LockoutRepository

    companion object {
        @JvmField
        val TAG: String = MainActivity::class.java.simpleName

        /**
         * Extras read by onCreate to choose the start route; an absent or unrecognised EXTRA_TAB
         * starts on Feed.
         */
        private const val EXTRA_TAB = "TAB"
        private const val EXTRA_NEWS_FILTER = "NEWS_FILTER"
        private const val TAB_NEWS = "news"
        private const val TAB_CHAT = "chat"

        /**
         * Clears the task, so the main screen becomes the task's only activity; the News and Chat
         * intents are built on this one and keep the same flags.
         */
        @JvmStatic
        fun getStartIntent(context: Context): Intent =
            Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        /** Opens the News tab showing [filterType] (`PUBLISHED`, `DRAFT`, ...). */
        @JvmStatic
        fun getIntentForNews(context: Context, filterType: String): Intent =
            getStartIntent(context).putExtra(EXTRA_TAB, TAB_NEWS).putExtra(EXTRA_NEWS_FILTER, filterType)

        /** Opens the Chat tab, the conversations inbox. */
        @JvmStatic
        fun getIntentForInbox(context: Context): Intent = getStartIntent(context).putExtra(EXTRA_TAB, TAB_CHAT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Example: EXTRA_TAB "news" with filter "DRAFT" starts at News("DRAFT"), "news" without a
        // filter gives News(null), and no tab or any other text gives Feed.
        val startRoute: MainRoute = when (intent.getStringExtra(EXTRA_TAB)) {
            TAB_NEWS -> MainRoute.News(intent.getStringExtra(EXTRA_NEWS_FILTER))
            TAB_CHAT -> MainRoute.Chat
            else -> MainRoute.Feed
        }
        // Mapped once per creation; the same model is handed to the prompt on every recomposition,
        // while whether it shows comes from the view model.
        val consent = trackingConsentMapper.mapTrackingConsent()
        setContent {
            MaterialTheme {
                // Both are composed in the same theme; the prompt draws nothing while no consent
                // is asked, so normally only the tabs are visible.
                MainScreen(startRoute, requestedTab, ::openFeatureAnnouncements)
                TrackingConsentPrompt(trackingConsentViewModel, consent, sharedStorageUtils.networkEid)
            }
        }
        // Skipped on recreation, where dialog fragments already shown are restored by the fragment
        // manager, and a second refresh or push handling would repeat them.
        if (savedInstanceState == null) {
            refreshNetwork()
            openNavigationData(intent)
        }
        // Live changes (the timeline's, the news', the user's memberships) arrive over the emitter.
        emitterSocket.connect()
        // Memberships are followed only when a network is active; a null networkEid skips this.
        sharedStorageUtils.networkEid?.let(membershipsService::connect)
    }

    /**
     * An intent delivered to the already running activity is handled regardless of saved state,
     * unlike the one read in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openNavigationData(intent)
    }

    /**
     * Activity-scoped, so the same instance serves refreshNetwork's check and the Compose prompt,
     * and it survives configuration changes.
     */
    private val trackingConsentViewModel: TrackingConsentViewModel by viewModels()

    /** A tab asked for from outside the tab bar (a push notification); the tab bar navigates to it. */
    private val requestedTab = mutableStateOf<MainRoute?>(null)

    /** Set when a network answer came while the screen was stopped; the next start refreshes again. */
    private var refreshOnStart = false

    override fun onStart() {
        super.onStart()
        if (refreshOnStart) {
            // Cleared before refreshing, so a stop during this refresh can set it again for the
            // following start.
            refreshOnStart = false
            refreshNetwork()
        }
    }

    /**
     * A tapped push notification reaches the main screen as "NAVIGATION_DATA" (NavigationService); the push use case
     * works out its target (a conversation, a news item, an update, a poll, an event, a task, a comment's thread, a
     * journey), which opens its screen. The alerts list is the fallback when the message can't be loaded.
     */
    private fun openNavigationData(intent: Intent) {
        // Intents without a PushMessage under this key do nothing.
        val message = IntentCompat.getParcelableExtra(intent, "NAVIGATION_DATA", PushMessage::class.java) ?: return
        // Removed before the asynchronous work, so the same message is not handled twice if this
        // intent is read again.
        intent.removeExtra("NAVIGATION_DATA")
        // Created per call with the injected collaborators and Dispatchers.IO as its dispatcher.
        val handlePushNotification =
            HandlePushNotificationUseCase(messageRepository, logger, analyticsWrapper, dbHandler, Dispatchers.IO)
        // Runs in lifecycleScope, so the lookup is cancelled if the activity is destroyed before
        // it ends.
        lifecycleScope.launch {
            val target = try {
                handlePushNotification(message.extra)
            } catch (e: Exception) {
                // A failure of the use case falls back to the alerts list, so the user still lands
                // on the Notifications tab.
                logger.report("Opening push message failed", e)
                NavigateToAlertsList
            }
            // Conversations open their thread directly. The alerts list is a tab here, so it goes
            // through requestedTab instead of an activity. Every other target is mapped to an
            // intent, and a null intent opens nothing.
            when (target) {
                is NavigateToConversation ->
                    startActivity(ConversationThreadActivity.getExistingConversationIntent(this@MainActivity, target.conversationEid))
                NavigateToAlertsList -> requestedTab.value = MainRoute.Notifications
                else -> target.toIntent(this@MainActivity)?.let(::startActivity)
            }
        }
    }

    /** The "what's new" slides of the network's most recent feature announcement. */
    private fun openFeatureAnnouncements() {
        // Nothing opens while the repository holds no announcement.
        val announcement = featureAnnouncementRepository.mostRecentAnnouncement.value ?: return
        startActivity(FeatureAnnouncementsActivity.getIntent(this, sharedStorageUtils.networkEid, announcement.eid, false))
    }

    /**
     * The active network is refreshed on start, and with it its feature toggles. Terms it reports pending come
     * before anything else (the terms-of-use gate), then the tracking-consent prompt, which follows the toggles.
     * Without the server, the stored network decides.
     */
    private fun refreshNetwork() {
        // Without an active network nothing is fetched, and neither the terms check nor the
        // consent check runs.
        val networkEid = sharedStorageUtils.networkEid ?: return
        // Both callbacks hop to the main thread, because they touch the fragment manager and the
        // view model.
        networkRepository.getNetwork(networkEid, { network ->
            runOnUiThread {
                // A null network skips the terms but still runs the consent check.
                network?.let(::showTermsIfPending)
                trackingConsentViewModel.check()
            }
        }, { error ->
            logger.report("Refreshing network $networkEid failed", error)
            runOnUiThread {
                // On failure the locally stored copy of the network is used; if none is stored,
                // only the consent check runs.
                dbHandler.getNetwork(networkEid)?.let(::showTermsIfPending)
                trackingConsentViewModel.check()
            }
        })
    }

    private fun showTermsIfPending(network: NetworkResponse) {
        // An answer that comes once the screen has stopped waits for the next start, which refreshes again.
        if (supportFragmentManager.isStateSaved) {
            refreshOnStart = true
            return
        }
        // Terms of use are checked first, and the else branch considers the privacy statement
        // whenever that first condition fails. The tag lookups keep a repeated refresh from adding
        // a second copy of a dialog already on screen, and isFinishing keeps dialogs off a closing
        // activity.
        if (network.endUserMetaData.pendingTermsAndConditionsPrecondition != null && !isFinishing &&
            supportFragmentManager.findFragmentByTag(TosDialogFragment.TAG) == null
        ) {
            TosDialogFragment.newInstance(network.eid).show(supportFragmentManager, TosDialogFragment.TAG)
        } else if (network.endUserMetaData.pendingPrivacyStatementPrecondition != null && !isFinishing &&
            supportFragmentManager.findFragmentByTag(PrivacyStatementDialogFragment.TAG) == null
        ) {
            PrivacyStatementDialogFragment().show(supportFragmentManager, PrivacyStatementDialogFragment.TAG)
        }
    }
}

/**
 * label is a string resource id; route is the destination the tab navigates to.
 */
private class MainTab(val route: MainRoute, val label: Int, val icon: ImageVector)

/**
 * The list order is the order in the bar. News() uses its default filter; selection compares route
 * classes, so a News route with any filter still highlights this tab.
 */
private val mainTabs = listOf(
    MainTab(MainRoute.Feed, R.string.FEED, Icons.Filled.Home),
    MainTab(MainRoute.News(), R.string.NEWS, Icons.Filled.List),
    MainTab(MainRoute.Chat, R.string.CHAT, Icons.Filled.Email),
    MainTab(MainRoute.Notifications, R.string.NOTIFICATIONS, Icons.Filled.Notifications),
    MainTab(MainRoute.Menu, R.string.MENU, Icons.Filled.Menu),
)

@Composable
private fun MainScreen(
    startRoute: MainRoute,
    requestedTab: MutableState<MainRoute?>,
    onFeatureAnnouncements: () -> Unit,
) {
    /**
     * Only the bottom-bar controller is used; the first controller returned is ignored.
     */
    val (_, bottomBar) = rememberAppNavControllers()
    /**
     * Keyed on the requested tab: setting it runs the effect, which navigates and resets the state
     * to null, and the rerun with null does nothing. Example: a push that falls back to alerts
     * sets Notifications, the bar switches there, and the state clears so the same request can be
     * made again.
     */
    LaunchedEffect(requestedTab.value) {
        requestedTab.value?.let { bottomBar.controller.navigateToTab(it) }
        requestedTab.value = null
    }
    Scaffold(bottomBar = { MainBottomBar(bottomBar) }) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            // Placed outside the NavHost, so the banner stays above every tab and its view model
            // belongs to the activity rather than to a destination.
            PlatformAnnouncementBanner()
            // startDestination is the route built in onCreate, so a News start keeps its filter;
            // later tab taps go through navigateToTab.
            NavHost(bottomBar.controller, startDestination = startRoute) {
                composable<MainRoute.Feed> { MainDestination(MainRoute.Feed, onFeatureAnnouncements) { AndroidFragment<TimelineFragment>() } }
                composable<MainRoute.News> {
                    // The filter is read back from the back stack entry's arguments and handed to
                    // the fragment.
                    val route = it.toRoute<MainRoute.News>()
                    MainDestination(route, onFeatureAnnouncements) {
                        AndroidFragment<NewsListFragment>(Modifier.fillMaxSize(), arguments = NewsListFragment.arguments(route.filterType))
                    }
                }
                composable<MainRoute.Chat> { MainDestination(MainRoute.Chat, onFeatureAnnouncements) { ConversationsListScreen() } }
                composable<MainRoute.Notifications> {
                    MainDestination(MainRoute.Notifications, onFeatureAnnouncements) { NotificationsScreen() }
                }
                composable<MainRoute.Menu> { MainDestination(MainRoute.Menu, onFeatureAnnouncements) { AndroidFragment<MoreMenuFragment>(Modifier.fillMaxSize()) } }
            }
        }
    }
}

@Composable
private fun MainBottomBar(bottomBar: BottomBarNavController) {
    // Read as state, so the bar recomposes on each navigation and moves its highlight.
    val current by bottomBar.controller.currentBackStackEntryAsState()
    NavigationBar {
        mainTabs.forEach { tab ->
            NavigationBarItem(
                selected = current?.destination?.hasRoute(tab.route::class) == true,
                onClick = { bottomBar.controller.navigateToTab(tab.route) },
                icon = { Icon(tab.icon, contentDescription = null) },
                label = { Text(stringResource(tab.label)) },
            )
        }
    }
}

/**
 * Popping to the start destination keeps one level of history. saveState and restoreState give
 * each tab back its own back stack and state on return, and launchSingleTop stops a repeated tap
 * from stacking a copy.
 */
private fun NavController.navigateToTab(route: MainRoute) = navigate(route) {
    popUpTo(graph.findStartDestination().id) { saveState = true }
    launchSingleTop = true
    restoreState = true
}

/** Asks for consent to usage tracking, while [TrackingConsentViewModel] says so; the answer closes it. */
@Composable
private fun TrackingConsentPrompt(viewModel: TrackingConsentViewModel, consent: TrackingConsentUiModel, networkEid: String?) {
    // Collected from the view model's StateFlow, so answer() hiding the prompt recomposes it away.
    val askConsent by viewModel.askConsent.collectAsState()
    // With no active network there is no eid to answer for, so nothing is shown.
    if (!askConsent || networkEid == null) return
    // The dismiss handler is empty: tapping outside or pressing back leaves the dialog open, and
    // only the two buttons close it.
    AlertDialog(
        onDismissRequest = {},
        icon = { Image(painterResource(consent.imageResId), contentDescription = null) },
        title = { Text(consent.title) },
        text = { Text(consent.description) },
        confirmButton = { TextButton(onClick = { viewModel.answer(networkEid, true) }) { Text(consent.buttonPositiveText) } },
        dismissButton = { TextButton(onClick = { viewModel.answer(networkEid, false) }) { Text(consent.buttonNegativeText) } },
    )
}

/** The platform announcement (maintenance, outage) above the tabs, while there is one to show. */
@Composable
private fun PlatformAnnouncementBanner() {
    val viewModel: PlatformAnnouncementViewModel = hiltViewModel()
    // Keyed on the view model, so subscribe runs once per instance, not on every recomposition.
    LaunchedEffect(viewModel) { viewModel.subscribe() }
    // Without an announcement the AndroidView leaves the tree and no banner shows.
    val announcement = viewModel.observeUiState().value.announcement ?: return
    AndroidView(
        factory = { context ->
            val binding = LayoutPlatformAnnouncementBannerBinding.inflate(LayoutInflater.from(context))
            binding.root.tag = PlatformAnnouncementRenderer(binding, { viewModel.dismissAnnouncement() }) { url ->
                context.startActivityOrInform(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            binding.root
        },
        update = { (it.tag as PlatformAnnouncementRenderer).render(announcement) },
        modifier = Modifier.fillMaxWidth(),
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MainDestination(route: MainRoute, onFeatureAnnouncements: () -> Unit, content: @Composable () -> Unit = {}) {
    // Inside a NavHost destination, hiltViewModel is scoped to that back stack entry, so each tab
    // gets its own top-bar view model.
    val topBarViewModel: MainTopBarViewModel = hiltViewModel()
    // init runs when the destination is first composed and again only if its route value changes.
    LaunchedEffect(route) { topBarViewModel.init(route) }
    val state by topBarViewModel.observeUiState()
    Column(modifier = Modifier.fillMaxSize()) {
        TopAppBar(title = { Text(state.title) }, actions = {
            if (state.isShowSearch) {
                val context = LocalContext.current
                // A null intent from toIntent opens nothing.
                IconButton(onClick = { NavigateToGlobalSearch.toIntent(context)?.let(context::startActivity) }) {
                    Icon(Icons.Filled.Search, contentDescription = stringResource(R.string.SEARCH_TITLE))
                }
            }
            if (state.featureAnnouncement?.isVisible == true) {
                IconButton(onClick = onFeatureAnnouncements) {
                    Icon(Icons.Filled.Star, contentDescription = stringResource(R.string.FEATURE_ANNOUNCEMENTS))
                }
            }
        })
        content()
    }
}
