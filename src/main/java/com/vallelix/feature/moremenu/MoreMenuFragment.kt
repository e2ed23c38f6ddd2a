/*
 * Shows a "more" screen: a profile header with a do-not-disturb checkbox, plus a navigation menu
 * that is rebuilt from MoreMenuViewModel state. The fragment is itself the observer of
 * MoreMenuState. Each state redraws the header and rebuilds the dynamic menu group. It also
 * toggles the skeleton and fixed items, and acts on the state's single-event fields for
 * navigation, storage permission and external URLs. Menu selections route fixed ids to
 * MoreMenuNavigationActivity screens, and other ids through the map of entries kept from the last
 * state. Do-not-disturb flows both ways: DndViewModel banner state updates the checkbox, and user
 * toggles return through a debounced listener to DndViewModel.
 */
package com.vallelix.feature.moremenu

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.vallelix.Environment
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.setVisible
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.feature.journeys.menu.ListenForJourneyUpdatesUseCase
import com.vallelix.feature.main.delegates.DebugFragmentHandlerDelegate
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.feature.moremenu.navigation.Navigation
import com.vallelix.feature.settings.dnd.DndViewModel
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.MenuItemEntryType
import com.vallelix.service.NavigationService
import com.vallelix.service.Status
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.menu.MenuRepository.MenuItems
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.activities.SelectNetworkActivity
import com.vallelix.ui.models.MenuItemUiModel
import com.vallelix.ui.navigation.NavigateToFileDownload
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.NavigateToUser
import com.vallelix.ui.navigation.toIntent
import com.vallelix.ui.state.banners.BannerUiState
import com.vallelix.ui.view.Debouncer
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.ListenForTaskUpdatesUseCase
import com.vallelix.usecase.SubmitStatusUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.DebounceCheckedListener
import com.vallelix.util.FontAwesome
import com.vallelix.util.PermissionUtil
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentMoreBinding
import nl.vallelix.vallelix.databinding.LayoutBadgeBinding

/**
 * Registered as its own Observer<MoreMenuState>, so onChanged receives every view-model state. The
 * host activity must implement BridgeViewModel, which onAttach checks.
 */
@AndroidEntryPoint(Fragment::class)
class MoreMenuFragment :
    Hilt_MoreMenuFragment(),
    Observer<MoreMenuState> {

    @Inject
    lateinit var navigationService: NavigationService

    @Inject
    lateinit var dbHandler: IDBHandler

    @Inject
    lateinit var fontAwesome: FontAwesome

    @Inject
    lateinit var submitStatusUseCase: SubmitStatusUseCase

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var listenForTaskUpdatesUseCase: ListenForTaskUpdatesUseCase

    @Inject
    lateinit var listenForJourneyUpdatesUseCase: ListenForJourneyUpdatesUseCase

    @Inject
    lateinit var environment: Environment

    @Inject
    lateinit var debugFragmentHandlerDelegate: DebugFragmentHandlerDelegate

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var networkRepositoryCo: NetworkRepositoryCo

    @Inject
    lateinit var pronounsRepository: PronounsRepository

    @IoDispatcher
    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    private val viewModel: MoreMenuViewModel by viewModels()
    private val dndViewModel: DndViewModel by activityViewModels()
    private val fragmentBridgeViewModel: FragmentBridgeViewModel by activityViewModels()
    /**
     * Loaded once in onViewCreated. When null, the Files item stays hidden and the Groups item
     * does nothing.
     */
    private var network: NetworkResponse? = null
    /**
     * Set in onViewCreated before any view-model call uses it; onResume relies on it already being
     * initialised.
     */
    private lateinit var networkEid: String
    /**
     * Keyed by menu item id and replaced on every state, so a click is resolved against the
     * entries currently shown.
     */
    private var mainMenuEntries: Map<Int, MenuItemUiModel> = mapOf()
    /**
     * Kept so each header update can cancel the previous name collector before starting a new one.
     */
    private var headerNameJob: Job? = null

    private val binding by ViewBindingDelegate(FragmentMoreBinding::inflate)

    /**
     * Other banner types from the shared DndViewModel are ignored.
     */
    private val dndObserver = Observer<BannerUiState> { uiState ->
        if (uiState is BannerUiState.DndUiState) {
            onDndChanged(uiState)
        }
    }

    /**
     * The debouncer forwards only the settled checked value to DndViewModel, while the trailing
     * lambda passes its value to updateDndView. The debouncer is added to the fragment lifecycle
     * in initViewModel.
     */
    private val dndCheckedListener = DebounceCheckedListener(
        object : Debouncer<Boolean>() {
            override fun onActivated(value: Boolean?) {
                // A null value carries no decision and is dropped.
                value ?: return

                // The device's 12/24-hour clock preference is read at toggle time and handed to
                // the view model with the new status.
                val need24HourFormat = DateFormat.is24HourFormat(requireContext())
                dndViewModel.setDndStatus(value, need24HourFormat)
            }
        },
    ) { updateDndView(it) }

    companion object {
        val TAG: String = MoreMenuFragment::class.java.simpleName

        /**
         * Every dynamic entry is added under this group, so one removeGroup call clears them all
         * before a rebuild.
         */
        val MENU_GROUP_ID = R.id.entries_menu_group

        /**
         * Passed as the two size arguments to the FontAwesome drawable factories for every
         * generated menu icon.
         */
        const val ICON_DP_SIZE = 24f
        const val ICON_TEXT_SIZE = 48f

        /**
         * Counts above this show as MAX_BADGE_COUNT_TEXT: 150 shows "99+", while 99 shows "99".
         */
        private const val MAX_BADGE_COUNT = 99
        private const val MAX_BADGE_COUNT_TEXT = "99+"
    }

    /**
     * Order matters: the header is drawn first, then the dynamic items are rebuilt, and only then
     * are fixed-item visibilities applied and events handled.
     */
    override fun onChanged(state: MoreMenuState) {
        updateHeader(state.userProfile)

        val menu = binding.navigationView.menu

        initDynamicMenuItems(menu, state)

        updateSkeletonVisibility(state)

        // The menu is hidden while no items exist, which is exactly when updateSkeletonVisibility
        // shows the skeleton.
        binding.navigationView.setVisible(state.menuItems.isNotEmpty())

        updateMenuItemVisibility(MenuItems.ORGANIZATION.uiId, state.isOrganizationItemVisible)
        updateMenuItemVisibility(MenuItems.EVENTS.uiId, state.isEventsItemVisible)
        // Files needs both the state flag and a non-blank root folder, the same condition
        // showNetworkFilesFragment checks before navigating.
        updateMenuItemVisibility(
            MenuItems.FILES.uiId,
            state.isFilesItemVisible && !network?.rootFolderEid.isNullOrBlank(),
        )

        // Events are read through get(state). A null result, or any other destination type, falls
        // into the empty else branch.
        when (val navigateTo = state.navigateTo.get(state)) {
            is NavigateToUser -> navigateToProfile(navigateTo.userEid)
            is NavigateToFilePreview -> navigateToFilePreview(
                navigateTo.fileUrl,
                navigateTo.fileName,
                navigateTo.mimeType,
                navigateTo.networkEid,
            )

            else -> {}
        }

        state.askForStoragePermission.get(state)?.let {
            // The event's value is not used; its presence alone triggers the permission check.
            PermissionUtil.ensureStoragePermission(activity)
        }

        state.openExternalUrl.get(state)?.let {
            openExternalUrl(it)
        }
    }

    /**
     * The string is parsed as-is into an ACTION_VIEW intent and launched through
     * startActivityOrInform instead of startActivity.
     */
    private fun openExternalUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        requireContext().startActivityOrInform(intent)
    }

    override fun onAttach(context: Context) {
        // Checked before super.onAttach, so a wrong host fails right away with TAG in the message.
        if (context !is BridgeViewModel) {
            throw RuntimeException("$TAG requires BridgeViewModel implementation")
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Connected here and disconnected in onDestroy, so these listeners span the fragment's
        // whole life, not just its view.
        listenForTaskUpdatesUseCase.connect()
        listenForJourneyUpdatesUseCase.connect()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if shared storage holds no network id; everything below needs it.
        networkEid = sharedStorageUtils.networkEid!!
        network = dbHandler.getNetwork(networkEid)

        // initViewModel must run after networkEid is set, because subscribe and refreshMenu use
        // it.
        initView()
        initViewModel()
        onUpdateRequired()
        setupVolumeKeyHandler(view)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the menu is re-fetched even when the view was
        // kept.
        viewModel.refreshMenu(networkEid)
    }

    override fun onDestroy() {
        listenForTaskUpdatesUseCase.disconnect()
        listenForJourneyUpdatesUseCase.disconnect()
        super.onDestroy()
    }

    private fun initView() = with(binding) {
        // The view model decides the target; the result comes back as a NavigateToUser event in
        // onChanged.
        moreMenuHeader.coverCardView.setOnClickListener { viewModel.openProfile() }
        moreMenuHeader.settingsButton.setOnClickListener { showSettingsFragment() }

        navigationView.setNavigationItemSelectedListener {
            handleNavigationItemSelected(it)
            // Returning true marks the selection as handled for every item, including unknown ids
            // that end up doing nothing.
            true
        }
    }

    private fun initViewModel() {
        // Tied to viewLifecycleOwner, so observers are dropped when the view is destroyed and
        // re-added with a new view.
        viewModel.observeUiState(viewLifecycleOwner, this)
        viewModel.subscribe(networkEid)

        dndViewModel.observeUiState(viewLifecycleOwner, dndObserver)
        // Uses the fragment lifecycle, not the view lifecycle, so the debouncer is added once per
        // onViewCreated call.
        lifecycle.addObserver(dndCheckedListener.debouncer)
    }

    // Debug key shortcuts, only available in development builds
    private fun setupVolumeKeyHandler(view: View?) {
        if (!environment.isDevelopmentBuild) {
            return
        }

        // The view must be focusable and focused to receive key events at all.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()

        view?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP) {
                debugFragmentHandlerDelegate.handleKeyUp(keyCode, parentFragmentManager, networkEid)
            }
            // Returning false leaves the event unconsumed, so keys keep their normal effect.
            false
        }
    }

    private fun handleNavigationItemSelected(item: MenuItem) {
        when (item.itemId) {
            MenuItems.FEATURED.uiId -> showFeaturedFragment()
            MenuItems.FILES.uiId -> showNetworkFilesFragment(network)
            MenuItems.PEOPLE.uiId -> showUserListFragment()
            MenuItems.GROUPS.uiId -> showGroupListFragment(network)
            MenuItems.EVENTS.uiId -> showEventsListFragment()
            MenuItems.ORGANIZATION.uiId -> showOrganizationFragment()
            R.id.drawer_networks -> {
                // Marks the user offline before the network selection activity opens.
                submitStatusUseCase.execute(SubmitStatusUseCase.UserStatus.Offline())
                startActivityForResult(
                    SelectNetworkActivity.getStartIntent(requireActivity(), false, false, false),
                    3,
                )
            }
            R.id.drawer_about -> showAboutFragment()
            R.id.drawer_logout -> navigationService.logOut()
            else -> {
                // Ids not matched above are looked up in the entries from the last state. Dynamic
                // app entries go to the view model, while other entries fall back to the intent
                // set in addMenuItem. If an item has no intent, nothing happens.
                when (val entry = mainMenuEntries[item.itemId]) {
                    is MenuItemUiModel.LegacyExternalAppEntry -> loadApp(entry)
                    is MenuItemUiModel.MenuItemAppEntry ->
                        if (entry.isDynamic) {
                            handleDynamicApp(entry)
                        } else {
                            item.intent?.also { navigateDeepLink(it) }
                        }

                    else -> item.intent?.also { navigateDeepLink(it) }
                }
            }
        }
    }

    private fun handleDynamicApp(entry: MenuItemUiModel.MenuItemAppEntry) {
        // The view model resolves how to open the app, and the click is logged by its appEid.
        viewModel.openDynamicApp(entry.appEid)
        logAppClickEvent(entry.appEid)
    }

    private fun navigateDeepLink(intent: Intent) {
        requireContext().startActivityOrInform(intent)
    }

    private fun loadApp(entry: MenuItemUiModel.LegacyExternalAppEntry) {
        // Legacy entries open through NavigationService using the active network, the app entry
        // and its title. The click is logged with the entry's appId.
        navigationService.navigateToApp(requireActivity(), networkEid, entry.appEntry, entry.title)
        logAppClickEvent(entry.appEntry.appId)
    }

    private fun logAppClickEvent(appId: String) {
        // Both app paths log the same event name, told apart only by the appId value.
        analyticsWrapper.logEvent(Event.SimpleEvent("Click menu item: App", mapOf("appId" to appId)))
    }

    private fun showAboutFragment() {
        startActivity(MoreMenuNavigationActivity.getIntentForItem(requireContext(), Navigation.About))
    }

    private fun showSettingsFragment() {
        startActivity(MoreMenuNavigationActivity.getIntentForItem(requireContext(), Navigation.Settings))
    }

    private fun showOrganizationFragment() {
        startActivity(MoreMenuNavigationActivity.getIntentForItem(requireContext(), Navigation.Organization))
    }

    private fun showEventsListFragment() {
        startActivity(MoreMenuNavigationActivity.getIntentForItem(requireContext(), Navigation.Events))
    }

    /**
     * With no network, nothing opens. The access_network_groups permission chooses the basic
     * groups screen over the external-user groups screen.
     */
    private fun showGroupListFragment(network: NetworkResponse?) =
        network?.let {
            if (network.hasPermission("access_network_groups")) {
                showBasicGroupsFragment()
            } else {
                showExternalUserGroupsFragment()
            }
        }

    private fun showExternalUserGroupsFragment() {
        startActivity(MoreMenuNavigationActivity.getIntentForItem(requireContext(), Navigation.ExternalUserGroups))
    }

    private fun showBasicGroupsFragment() {
        startActivity(MoreMenuNavigationActivity.getIntentForItem(requireContext(), Navigation.BasicGroups))
    }

    private fun showUserListFragment() {
        startActivity(MoreMenuNavigationActivity.getIntentForItem(requireContext(), Navigation.People))
    }

    private fun showNetworkFilesFragment(network: NetworkResponse?) {
        val rootFolderEid = network?.rootFolderEid
        // A missing or blank root folder means there is nothing to open, so the click is ignored.
        if (rootFolderEid.isNullOrBlank()) return

        startActivity(
            MoreMenuNavigationActivity.getIntentForItem(
                requireContext(),
                Navigation.Files(rootFolderEid),
            ),
        )
    }

    private fun showFeaturedFragment() {
        startActivity(MoreMenuNavigationActivity.getIntentForItem(requireContext(), Navigation.Featured))
    }

    private fun updateSkeletonVisibility(state: MoreMenuState) {
        // The shimmer animates only while the skeleton is visible, so it is stopped as soon as
        // items arrive.
        if (state.menuItems.isEmpty()) {
            binding.shimmerSkeletonLayout.startShimmer()
        } else {
            binding.shimmerSkeletonLayout.stopShimmer()
        }
        binding.shimmerSkeletonLayout.setVisible(state.menuItems.isEmpty())
    }

    private fun updateHeader(model: UserProfileUiModel) {
        // A fallback request for the default background, used if the header image fails. It is
        // null when no default URL is given.
        val placeholderDrawable =
            model.defaultHeaderBackgroundUrl?.let {
                Glide.with(this).load(it)
            }

        Glide.with(this)
            .load(model.headerBackgroundUrl)
            .error(placeholderDrawable)
            .into(binding.moreMenuHeader.headerBackground)

        Glide.with(this)
            .load(model.avatarUrl)
            .circleCrop()
            .into(binding.moreMenuHeader.avatarView.avatarImage)

        // onChanged calls this for every state; without the cancel, older collectors would keep
        // writing stale names into the same label.
        headerNameJob?.cancel()
        // Launched in the view lifecycle scope, so collection stops when the view is destroyed.
        headerNameJob = viewLifecycleOwner.lifecycleScope.launch {
            networkRepositoryCo.getActiveNetworkFlow()
                .map { networkResponse ->
                    var userName = model.fullName
                    // A null pronounsEnabled counts as disabled. With it enabled, "Sam Lee" plus
                    // pronoun text "they/them" becomes "Sam Lee (they/them)". Empty or null text
                    // leaves the name unchanged.
                    if (networkResponse.pronounsEnabled == true) {
                        val pronounTextFromModel =
                            model.pronouns?.let { pronounsRepository.getPronounTextFromModel(it) }
                        if (!pronounTextFromModel.isNullOrEmpty()) {
                            userName = "$userName ($pronounTextFromModel)"
                        }
                    }
                    userName
                }.flowOn(ioDispatcher)
                .collect { userName ->
                    binding.moreMenuHeader.fullNameLabel.setText(userName)
                }
        }
        binding.moreMenuHeader.jobDescriptionLabel.setText(model.jobTitle)
        // The network name is only useful with more than one network; with exactly one it is
        // removed from layout.
        if (sharedStorageUtils.networkCount > 1) {
            binding.moreMenuHeader.networkNameLabel.visibility = View.VISIBLE
            binding.moreMenuHeader.networkNameLabel.setText(model.networkName)
        } else {
            binding.moreMenuHeader.networkNameLabel.visibility = View.GONE
        }

        // The result arrives asynchronously through dndObserver, which refreshes the checkbox.
        dndViewModel.requestLocalDnd()
    }

    private fun updateMenuItemVisibility(@IdRes menuItemId: Int, isVisible: Boolean) {
        // findItem returns null for an id not in the menu, and then the call does nothing.
        binding.navigationView.menu.findItem(menuItemId)?.isVisible = isVisible
    }

    private fun initDynamicMenuItems(menu: Menu, state: MoreMenuState) {
        // The map is replaced before the rebuild so click lookups and rendered items come from the
        // same state.
        mainMenuEntries = state.menuItems
        // Removing the group first keeps repeated states from adding duplicate items.
        menu.removeGroup(MENU_GROUP_ID)
        state.menuItems.forEach { entry ->
            addMenuItem(menu, entry.key, entry.value, state.badgeCountMap)
        }
    }

    private fun addMenuItem(
        menu: Menu,
        menuItemId: Int,
        model: MenuItemUiModel,
        badgeMap: Map<MenuItemEntryType, Int>,
    ) {
        // Every item uses order 0, so items appear in the order they are added, which is the
        // iteration order of state.menuItems.
        val item = menu.add(MENU_GROUP_ID, menuItemId, 0, model.title)

        // A type missing from the badge map counts as 0 and gets no badge.
        val badgeCount = badgeMap[model.menuEntryType] ?: 0

        if (badgeCount > 0) {
            val text = if (badgeCount > MAX_BADGE_COUNT) MAX_BADGE_COUNT_TEXT else badgeCount.toString()

            val badgeBinding = LayoutBadgeBinding.inflate(layoutInflater)
            badgeBinding.badgeCount.setLetters(text)

            item.setActionView(badgeBinding.root)
        } else {
            // A zero count explicitly clears any action view, so no old badge stays visible.
            item.setActionView(null)
        }

        if (model is MenuItemUiModel.MenuItemWithUri) {
            val isExternalAppEntry = model is MenuItemUiModel.MenuItemAppEntry
            // The URI is rebuilt from its string form, and the intent is flagged when the entry is
            // an app entry.
            val uri = Uri.parse(model.uri.toString())
            item.intent = MoreMenuNavigationActivity.getIntentForUri(requireContext(), uri, isExternalAppEntry)
        }

        if (model is MenuItemUiModel.InternalDestinationEntry) {
            if (model.navigateTo is NavigateToFileDownload) {
                // The item's own click listener runs before the navigation listener. Because it
                // returns true, file-download items start a preview through the view model and
                // never reach handleNavigationItemSelected.
                item.setOnMenuItemClickListener {
                    viewModel.previewFile(networkEid, (model.navigateTo as NavigateToFileDownload).eid)
                    true
                }
            } else {
                // Other destinations store their intent on the item; a null intent makes a later
                // click do nothing.
                item.intent =
                    model.navigateTo.toIntent(requireContext())
            }
        }

        when (val icon = model.icon) {
            is MenuItemUiModel.MenuIcon.UrlIcon -> {
                // The bitmap loads asynchronously under this fragment's Glide lifecycle. The
                // placeholder icon shows while loading and on error, and is restored when the load
                // is cleared.
                Glide.with(this)
                    .asBitmap()
                    .load(icon.url)
                    .placeholder(getMenuItemIconPlaceholder())
                    .error(getMenuItemIconPlaceholder())
                    .into(
                        object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                // The menu item captured at creation gets the bitmap; if the menu
                                // has since been rebuilt, this item is no longer shown.
                                item.icon = BitmapDrawable(resources, resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                item.icon = getMenuItemIconPlaceholder()
                            }
                        },
                    )
            }
            is MenuItemUiModel.MenuIcon.ResourceIcon -> item.setIcon(icon.resourceId)
            is MenuItemUiModel.MenuIcon.UnicodeIcon -> item.icon = getMenuItemIconByUnicode(icon.unicode)
            is MenuItemUiModel.MenuIcon.FontAwesomeIcon -> item.icon = getMenuItemIconByName(icon.name)
            is MenuItemUiModel.MenuIcon.NoIcon -> item.icon = getMenuItemIconPlaceholder()
        }
    }

    private fun getMenuItemIconByUnicode(unicode: String): Drawable =
        fontAwesome.createDrawableFromUnicode(unicode, ICON_DP_SIZE, ICON_TEXT_SIZE)

    private fun getMenuItemIconByName(name: String): Drawable =
        fontAwesome.createDrawableFromName(name, ICON_DP_SIZE, ICON_TEXT_SIZE)

    /**
     * The shared fallback icon is a FontAwesome glyph taken from a string resource, built at the
     * same sizes as the other icons.
     */
    internal fun getMenuItemIconPlaceholder(): Drawable =
        getMenuItemIconByUnicode(getString(R.string.fa_circle_solid))

    // The profile and file-preview screens open through the app's navigation hub, once they are in the app.
    private fun navigateToProfile(userEid: String) {
        // toIntent may return null, in which case no activity starts.
        NavigateToUser(userEid).toIntent(requireContext())?.let(::startActivity)
    }

    private fun navigateToFilePreview(fileUrl: String, fileName: String, mimeType: String, networkEid: String) {
        NavigateToFilePreview(fileUrl, fileName, mimeType, networkEid).toIntent(requireContext())?.let(::startActivity)
    }

    private fun onDndChanged(state: BannerUiState.DndUiState) {
        // A state without a dnd value leaves the checkbox as it is.
        state.dnd?.let {
            updateDndView(it.dndEnabled)
        }
    }

    private fun updateDndView(status: Boolean) {
        val dndStatusText = if (status) getString(R.string.DO_NOT_DISTURB_SHORT_ON) else getString(R.string.DO_NOT_DISTURB_SHORT_OFF)

        binding.moreMenuHeader.dndStatusCheckBox.text = dndStatusText
        // The listener is detached while isChecked is set, so a programmatic update does not
        // trigger dndCheckedListener and send the value back to the view model.
        binding.moreMenuHeader.dndStatusCheckBox.setOnCheckedChangeListener(null)
        binding.moreMenuHeader.dndStatusCheckBox.isChecked = status
        binding.moreMenuHeader.dndStatusCheckBox.setOnCheckedChangeListener(dndCheckedListener)
        // The avatar's presence always shows as online, with the do-not-disturb flag overlaid.
        binding.moreMenuHeader.avatarView.updatePresenceState(Status.Online, status)
    }

    /**
     * Called from onViewCreated; it tells the host, through FragmentBridgeViewModel under the
     * moreMenuScreen id, to show an empty toolbar title with elevation 4, no FAB and no up button.
     */
    fun onUpdateRequired() {
        val configuration = ActivityConfiguration(
            toolbarTitle = "",
            toolbarElevation = 4.0f,
            fabState = FabState.NONE,
            isUpButtonEnabled = false,
        )
        fragmentBridgeViewModel.updateActivityConfiguration(R.id.moreMenuScreen, configuration)
    }
}
