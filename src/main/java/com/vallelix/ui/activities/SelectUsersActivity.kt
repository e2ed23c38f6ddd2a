/*
 * Lets the user pick one or more people from a network and returns their eids to the caller as an
 * activity result. Launch parameters arrive as intent extras built by one of the two newIntent
 * factories. onCreate reads them, wires a horizontal strip of selected users and a vertical, paged
 * list of all users, and hands loading and selection to SelectUsersViewModel. Every state the view
 * model emits goes through onChanged, which refreshes both adapters, the progress bar, the done
 * item and the load-more flags. Search text flows through a debouncer into loadData, scrolling
 * flows into loadMore, and collectResultAndFinish is the only path that sets a result.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.UserListAdapter
import com.vallelix.controller.adapter.delegates.UserAdapterDelegate
import com.vallelix.controller.web_app.VallelixAppApiBridge
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.emptyToNull
import com.vallelix.extensions.setVisible
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.view.Debouncer
import com.vallelix.util.LoadMoreListener
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.extra
import com.vallelix.util.hideSoftKeyboard
import com.vallelix.util.unsafeLazy
import com.vallelix.viewmodel.selectusers.SelectUsersState
import com.vallelix.viewmodel.selectusers.SelectUsersViewModel
import com.vallelix.viewmodel.selectusers.TaskAuthorsInfo
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ActivitySelectUsersBinding
import nl.vallelix.vallelix.databinding.ViewMergedHorizontalProgressBarBinding
import org.json.JSONObject

@AndroidEntryPoint(AppCompatActivity::class)
class SelectUsersActivity : Hilt_SelectUsersActivity(), Observer<SelectUsersState> {

    private val viewModel by viewModels<SelectUsersViewModel>()

    /**
     * Minimum count of selected users that collectResultAndFinish accepts; newIntent defaults it
     * to 1.
     */
    private val numRequiredUsers by extra<Int>(EXTRA_NUM_USERS)
    private val titleExtra by extra<String?>(EXTRA_TITLE)
    private val searchHint by extra<String?>(EXTRA_SEARCH_HINT)
    /**
     * When false, onChanged finishes the screen as soon as exactly one user is selected.
     */
    private val selectMultiple by extra<Boolean>(EXTRA_SELECT_MULTIPLE)
    private val excludeCurrentUser by extra<Boolean>(EXTRA_EXCLUDE_CURRENT_USER)
    private val insertCurrentUser by extra<Boolean>(EXTRA_INSERT_CURRENT_USER)
    /**
     * Passed unchanged to every init, loadData and loadMore call.
     */
    private val taskAuthorsInfo by extra<TaskAuthorsInfo?>(EXTRA_TASK_AUTHORS_INFO)

    private val showClearAllButton by extra<Boolean>(EXTRA_SHOW_CLEAR_ALL_BUTTON)
    /**
     * Decides how the screen is left. With a done button, back and up finish without a result.
     * Without it, back and up return the current selection.
     */
    private val showDoneButton by extra<Boolean>(EXTRA_SHOW_DONE_BUTTON)

    /**
     * Sent as filteredEids on init and on every search reload. It is empty when the extra is
     * absent, which the JSON newIntent allows.
     */
    private val filteredEids by unsafeLazy {
        intent.extras?.getStringArrayList(EXTRA_FILTERED_USERS_EIDS) ?: emptyList()
    }

    /**
     * Eids selected when the screen opens. Only init receives them, so later search reloads don't
     * reapply them.
     */
    private val preSelectedEids by unsafeLazy {
        intent.extras?.getStringArrayList(EXTRA_SELECTED_USERS_EIDS) ?: emptyList()
    }

    /**
     * Assigned first thing in onCreate. The load-more and search lambdas read it only when they
     * fire, which is after that.
     */
    private lateinit var networkEid: String
    private lateinit var binding: ActivitySelectUsersBinding
    private lateinit var progressBinding: ViewMergedHorizontalProgressBarBinding

    /**
     * The same included layout that progressBinding is bound to; onChanged toggles its container
     * to show loading.
     */
    private val progressParentBinding get() = binding.progressInclude
    private val selectedUsersAdapter = DelegatableAdapter()
    private val allUsersAdapter = DelegatableAdapter()

    /**
     * Fires on scroll of the all-users list. onChanged keeps its isLoading and hasMore in step
     * with each state. searchQuery is read at call time, so each new page follows the active
     * search.
     */
    private val loadMoreListener = LoadMoreListener(allUsersAdapter) {
        viewModel.loadMore(
            networkEid = networkEid,
            searchQuery = searchQuery,
            taskAuthorsInfo = taskAuthorsInfo
        )
    }

    /**
     * Query edits from both submit and change land here. onActivated reloads from scratch with the
     * new query rather than paging.
     */
    private val searchDebounce = object : Debouncer<String>(400) {
        override fun onActivated(result: String) {
            // A cleared search box is stored as null. The stored value is reused by later loadMore
            // calls.
            searchQuery = result.emptyToNull()
            viewModel.loadData(
                networkEid = networkEid,
                searchQuery = searchQuery,
                filteredEids = filteredEids,
                excludeCurrentUser = excludeCurrentUser,
                insertCurrentUser = insertCurrentUser,
                taskAuthorsInfo = taskAuthorsInfo
            )
        }
    }

    private var searchView: SearchView? = null
    private var searchQuery: String? = null
    /**
     * Mirrors state.hasParticipant so the options menu is invalidated only when the value flips.
     */
    private var hasSelectedParticipant = false

    /**
     * Enabled in onCreate only when there is no done button, so back returns the selection. With
     * the button, back keeps its default behaviour and finishes without a result.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            collectResultAndFinish()
        }
    }

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An explicit network eid wins. Otherwise the stored one is used, and it must be non-null
        // or the !! throws.
        networkEid = intent.getStringExtra(EXTRA_NETWORK_EID) ?: sharedStorageUtils.networkEid!!

        binding = ActivitySelectUsersBinding.inflate(layoutInflater)
        // The progress bar lives in an included layout, so it is bound separately from the root
        // binding.
        progressBinding = ViewMergedHorizontalProgressBarBinding.bind(binding.progressInclude.root)

        setContentView(binding.root)

        binding.toolbar.title = titleExtra ?: getString(R.string.SELECT_USERS_TITLE)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (!showDoneButton) { // fallback navigation click if done button is not available
            // This listener takes the up arrow's click, so up returns the selection through
            // collectResultAndFinish rather than the plain finish in onOptionsItemSelected.
            binding.toolbar.setNavigationOnClickListener { collectResultAndFinish() }
        }

        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
        NetworkColorUtils.setDefaultProgressBarColor(progressBinding.horizontalProgressBar)

        with(binding.selectedUsersRecycler) {
            adapter = selectedUsersAdapter
            layoutManager = LinearLayoutManager(this@SelectUsersActivity, LinearLayoutManager.HORIZONTAL, false)
        }

        with(binding.allUsersRecycler) {
            adapter = allUsersAdapter
            layoutManager = LinearLayoutManager(this@SelectUsersActivity, LinearLayoutManager.VERTICAL, false)
        }

        // Both delegates route taps to the same toggleSelection. Tapping a row in the full list
        // selects or unselects it; tapping one in the selected strip unselects it.
        allUsersAdapter.addDelegate(
            UserAdapterDelegate(
                userItemType = UserListAdapter.ItemType.USERS,
                viewModel::toggleSelection
            )
        )
        selectedUsersAdapter.addDelegate(
            UserAdapterDelegate(
                userItemType = UserListAdapter.ItemType.SELECTED,
                unselectUserClick = viewModel::toggleSelection
            )
        )

        // This activity is both lifecycle owner and observer, so every emitted state reaches
        // onChanged while the activity is active.
        viewModel.observeUiState(this, this)
        viewModel.init(
            networkEid = networkEid,
            filteredEids = filteredEids,
            preSelectedEids = preSelectedEids,
            excludeCurrentUser = excludeCurrentUser,
            insertCurrentUser = insertCurrentUser,
            taskAuthorsInfo = taskAuthorsInfo
        )

        binding.allUsersRecycler.addOnScrollListener(loadMoreListener)
        // Clears every selected user at once. The button is only visible when showClearAllButton
        // is set and something is selected.
        binding.btnClearFilters.btnClearFilters.setOnClickListener {
            viewModel.clearEntireSelection()
        }

        // Registered as a lifecycle observer so the debouncer follows this activity's lifecycle.
        lifecycle.addObserver(searchDebounce)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        onBackPressedCallback.isEnabled = !showDoneButton // only listen to back press if done button is missing
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_participants, menu)
        NetworkColorUtils.setMenuIconsTint(menu)

        // Kept in a field so onChanged can clear and collapse the search after a selection change.
        // It stays null until the menu is created.
        searchView = menu.findItem(R.id.search).actionView as SearchView

        searchView?.apply {
            // Int.MAX_VALUE lets the expanded search field span the whole toolbar instead of its
            // default maximum width.
            maxWidth = Int.MAX_VALUE
            setIconifiedByDefault(true)

            queryHint = searchHint ?: getString(R.string.SEARCH_IN_HINT, getString(R.string.MENU_ITEM_PERSONS))

            val searchEditFrame = findViewById<LinearLayout>(R.id.search_edit_frame)!!
            // Remove the default left margin of the search edit frame
            (searchEditFrame.layoutParams as LinearLayout.LayoutParams).also {
                it.leftMargin = 0
            }

            // Submit and every keystroke both feed the debouncer, and returning true marks the
            // event handled.
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    searchDebounce.debounce(query)
                    return true
                }

                override fun onQueryTextChange(query: String): Boolean {
                    searchDebounce.debounce(query)
                    return true
                }
            })
        }

        return true
    }

    /**
     * Reruns after invalidateOptionsMenu in onChanged. The done item is visible only when
     * showDoneButton is set. It is enabled with the white icon while hasSelectedParticipant is
     * true, and disabled and gray otherwise.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.done)?.let {
            it.isVisible = showDoneButton
            it.isEnabled = hasSelectedParticipant
            if (hasSelectedParticipant) {
                it.setIcon(R.drawable.ic_done_white_24dp)
            } else {
                it.setIcon(R.drawable.ic_done_gray_24dp)
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up leaves without setting a result, so the caller gets RESULT_CANCELED and the
            // selection is discarded.
            android.R.id.home -> {
                hideSoftKeyboard()
                finish()
                true
            }
            R.id.done -> {
                collectResultAndFinish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Applies one full state snapshot in order: menu state, pager flags, both lists, visibility,
     * then the actions read through get(state).
     */
    override fun onChanged(state: SelectUsersState) {
        if (hasSelectedParticipant != state.hasParticipant) {
            hasSelectedParticipant = state.hasParticipant
            invalidateOptionsMenu()
        }

        startAutoTransition()

        loadMoreListener.apply {
            isLoading = state.isLoading
            hasMore = state.hasMore
        }

        // Each list is diffed against what its adapter currently holds, so only changed rows are
        // rebound.
        selectedUsersAdapter.setItemsWithDiffs(
            newItems = state.selectedUsers,
            diffUtilCallback = CommonDiffUtilCallback(selectedUsersAdapter.items, state.selectedUsers)
        )
        allUsersAdapter.setItemsWithDiffs(
            newItems = state.allUsers,
            diffUtilCallback = CommonDiffUtilCallback(allUsersAdapter.items, state.allUsers)
        )

        binding.selectedUsersViews.setVisible(state.selectedUsers.isNotEmpty())
        binding.btnClearFilters.btnClearFilters.setVisible(showClearAllButton && state.selectedUsers.isNotEmpty())

        progressParentBinding.horizontalProgressBarContainer.setVisible(state.isLoading)

        // Each of these fields is read through get(state), and only a non-null value triggers its
        // action.
        state.error.get(state)?.let { ErrorHandler.handleError(this, it) }

        // Asks the load-more listener to check the list now, without waiting for a scroll.
        state.checkLoadMore.get(state)?.let {
            loadMoreListener.trigger(binding.allUsersRecycler)
        }

        state.selectionChanged.get(state)?.let {
            searchView?.setQuery(null, false)
            searchView?.isIconified = true
            // Scrolls the horizontal strip to the newest entry at its end; with 3 selected users
            // this is position 2.
            binding.selectedUsersRecycler.scrollToPosition(state.selectedUsers.size - 1)
        }

        // Single-select mode ends as soon as one user is picked, going through the same count
        // check as the done button.
        if (!selectMultiple && state.selectedUsers.size == 1) {
            collectResultAndFinish()
        }
    }

    private fun startAutoTransition() {
        AutoTransition().apply {
            excludeChildren(R.id.allUsersRecycler, true)
            excludeChildren(R.id.selectedUsersRecycler, true)
            excludeTarget(R.id.allUsersRecycler, true)
            excludeTarget(R.id.selectedUsersRecycler, true)
        }
    }

    /**
     * Builds the result from the selected strip's adapter items, each cast to UserUiModel, rather
     * than asking the view model.
     */
    private fun collectResultAndFinish() {
        val list = selectedUsersAdapter.items.map { (it as UserUiModel).eid }

        // Too few selected users keeps the screen open. With numRequiredUsers 2 and one user
        // chosen, a plural toast for 2 appears and nothing is returned.
        if (list.size < numRequiredUsers) {
            val message = resources.getQuantityString(
                R.plurals.ERROR_NOT_ENOUGH_USERS_SELECTED,
                numRequiredUsers,
                numRequiredUsers
            )
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            return
        }

        // The selected eids go back under the same key that carried the pre-selection in.
        setResult(RESULT_OK, Intent().apply {
            putStringArrayListExtra(EXTRA_SELECTED_USERS_EIDS, ArrayList(list))
        })
        finish()
    }

    companion object {

        private const val EXTRA_NETWORK_EID = "NETWORK_EID"
        private const val EXTRA_FILTERED_USERS_EIDS = "FILTERED_USERS_EIDS"
        private const val EXTRA_SELECTED_USERS_EIDS = "SELECTED_USERS_EIDS"
        private const val EXTRA_NUM_USERS = "NUM_REQUIRED_USERS"
        private const val EXTRA_SELECT_MULTIPLE = "SELECT_MULTIPLE"
        private const val EXTRA_EXCLUDE_CURRENT_USER = "EXCLUDE_CURRENT_USER"
        private const val EXTRA_INSERT_CURRENT_USER = "insert_current_user"
        private const val EXTRA_SEARCH_HINT = "SEARCH_HINT"
        private const val EXTRA_TITLE = "TITLE"
        private const val EXTRA_TASK_AUTHORS_INFO = "TASK_AUTHORS_INFO"

        const val EXTRA_SHOW_CLEAR_ALL_BUTTON = "extra_show_clear_all_button"
        const val EXTRA_SHOW_DONE_BUTTON = "extra_show_done_button"

        /**
         * Writes every parameter as an extra, nulls included, so each delegated property finds its
         * key. The defaults give a multi-select screen with a done button that needs one user and
         * excludes the current user.
         */
        fun newIntent(
            context: Context,
            networkEid: String? = null,
            filteredIds: Collection<String> = emptyList(),
            selectedEids: Collection<String> = emptyList(),
            numRequiredUsers: Int = 1,
            title: String? = null,
            searchHint: String? = null,
            selectMultiple: Boolean = true,
            excludeCurrentUser: Boolean = true,
            insertCurrentUser: Boolean = false,
            showClearAllButton: Boolean = false,
            showDoneButton: Boolean = true,
            taskAuthorsInfo: TaskAuthorsInfo? = null
        ) =
            Intent(context, SelectUsersActivity::class.java)
                .putExtra(EXTRA_NETWORK_EID, networkEid)
                .putExtra(EXTRA_FILTERED_USERS_EIDS, ArrayList(filteredIds))
                .putExtra(EXTRA_SELECTED_USERS_EIDS, ArrayList(selectedEids))
                .putExtra(EXTRA_NUM_USERS, numRequiredUsers)
                .putExtra(EXTRA_SELECT_MULTIPLE, selectMultiple)
                .putExtra(EXTRA_SEARCH_HINT, searchHint)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_EXCLUDE_CURRENT_USER, excludeCurrentUser)
                .putExtra(EXTRA_INSERT_CURRENT_USER, insertCurrentUser)
                .putExtra(EXTRA_SHOW_CLEAR_ALL_BUTTON, showClearAllButton)
                .putExtra(EXTRA_SHOW_DONE_BUTTON, showDoneButton)
                .putExtra(EXTRA_TASK_AUTHORS_INFO, taskAuthorsInfo)

        /**
         * Builds the intent from a JSON object and copies only the keys present in it;
         * excludedUserIds becomes the filtered list. The remaining flags are fixed: the current
         * user is excluded and never inserted, the clear-all button is hidden and the done button
         * shown.
         */
        fun newIntent(context: Context, networkEid: String, jsonObject: JSONObject) =
            Intent(context, SelectUsersActivity::class.java).apply {
                putExtra(EXTRA_NETWORK_EID, networkEid)
                if (jsonObject.has("excludedUserIds")) {
                    putExtra(
                        EXTRA_FILTERED_USERS_EIDS,
                        VallelixAppApiBridge.getStringListFromJsonArray(jsonObject.getJSONArray("excludedUserIds"))
                    )
                }
                if (jsonObject.has("numRequiredUsers")) {
                    putExtra(EXTRA_NUM_USERS, jsonObject.getInt("numRequiredUsers"))
                }
                if (jsonObject.has("selectMultiple")) {
                    putExtra(EXTRA_SELECT_MULTIPLE, jsonObject.getBoolean("selectMultiple"))
                }
                if (jsonObject.has("selectedUserIds")) {
                    putExtra(
                        EXTRA_SELECTED_USERS_EIDS,
                        VallelixAppApiBridge.getStringListFromJsonArray(jsonObject.getJSONArray("selectedUserIds"))
                    )
                }
                if (jsonObject.has("title")) {
                    putExtra(EXTRA_TITLE, jsonObject.getString("title"))
                }
                putExtra(EXTRA_EXCLUDE_CURRENT_USER, true)
                putExtra(EXTRA_INSERT_CURRENT_USER, false)
                putExtra(EXTRA_SHOW_CLEAR_ALL_BUTTON, false)
                putExtra(EXTRA_SHOW_DONE_BUTTON, true)
            }
    }
}
