/*
 * Builds a file search screen in code: a toolbar, a single-line query field, and a container
 * holding a FilesListFragment for the search root. The keyboard's search action, or a query given
 * in the intent, calls SearchViewModel.search. Results never come back to this activity. The view
 * model stores them in FilesRepository instead. Errors from the view model's StateFlow are shown
 * while the activity is started and are then reset to null.
 */
package com.vallelix.feature.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.file.list.FilesListFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.vallelix.R

/** Searches the files of a folder by name: the query field, and what was found below it. */
@AndroidEntryPoint(AppCompatActivity::class)
class SearchActivity : Hilt_SearchActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The default Hilt factory gives SearchViewModel a SavedStateHandle filled from this intent's
     * extras. That is how the view model reads the network eid and search root.
     */
    private val viewModel: SearchViewModel by viewModels()

    companion object {
        const val EXTRA_NETWORK_EID = "networkEid"
        const val EXTRA_SEARCH_ROOT = "searchRoot"
        private const val EXTRA_QUERY = "query"

        /** Searches the folder [searchRootId] ("recent_files" for the recent files), first for [query] when given. */
        @JvmStatic
        fun getFilesSearchIntent(context: Context, networkEid: String?, searchRootId: String?, query: String?): Intent =
            Intent(context, SearchActivity::class.java)
                .putExtra(EXTRA_NETWORK_EID, networkEid)
                .putExtra(EXTRA_SEARCH_ROOT, searchRootId)
                .putExtra(EXTRA_QUERY, query)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this)
        val field = EditText(this).apply {
            // A fixed id lets the EditText save and restore its typed text across recreation.
            id = R.id.filesSearchField
            setHint(R.string.FILES_SEARCH_HINT)
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            // Returns true, consuming the event, only for the search action. Any other action is
            // left to the default handling.
            setOnEditorActionListener { view, actionId, _ ->
                (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) viewModel.search(view.text.toString()) }
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(field)
            // The results container must exist with this id before the fragment commit below.
            addView(FrameLayout(context).apply { id = R.id.filesSearchResults })
        })
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        setTitle(R.string.FILE_VIEWER_SEARCH_TITLE)
        // Runs only on first creation. After recreation the fragment and the field text are
        // restored, and the initial query is not sent again.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(R.id.filesSearchResults, FilesListFragment.newInstance(intent.getStringExtra(EXTRA_SEARCH_ROOT), true))
            }
            intent.getStringExtra(EXTRA_QUERY)?.let { field.setText(it); viewModel.search(it) }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Setting the error back to null matters because a StateFlow replays its current
                // value, so the same error would appear again each time collection restarts on
                // STARTED.
                viewModel.error.collect { error -> error?.let { ErrorHandler.handleError(this@SearchActivity, it); viewModel.error.value = null } }
            }
        }
    }
}
