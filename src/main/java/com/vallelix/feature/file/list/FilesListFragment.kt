/*
 * Shows the files from FilesListViewModel in a Compose list. An empty-state text appears once the
 * list is known to be empty, errors go to ErrorHandler, and another page is requested when the
 * last row becomes visible. Tapping a row starts the file preview with the file's URL, name, MIME
 * type and the stored network id. The folder and search flag go in as arguments, which the view
 * model reads through its SavedStateHandle.
 */
package com.vallelix.feature.file.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.vallelix.error.ErrorHandler
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.navigation.IntentFactory
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** The files of a folder (or found in it by a search); a file opens in the file preview. */
@AndroidEntryPoint(Fragment::class)
class FilesListFragment : Hilt_FilesListFragment() {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private val viewModel: FilesListViewModel by viewModels()

    companion object {
        // Public because FilesListViewModel reads the arguments under these keys.
        const val ARG_FOLDER = "folder"
        const val ARG_IS_SEARCH_RESULT = "isSearchResult"

        @JvmStatic
        fun newInstance(folder: String?, isSearchResult: Boolean) =
            FilesListFragment().apply { arguments = bundleOf(ARG_FOLDER to folder, ARG_IS_SEARCH_RESULT to isSearchResult) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                VallelixTheme {
                    val files by viewModel.files.collectAsState()
                    val error by viewModel.error.collectAsState()
                    // Keyed on the error, so each new error object is handled once.
                    LaunchedEffect(error) { error?.let { ErrorHandler.handleError(activity, it) } }
                    val listState = rememberLazyListState()
                    // True when the last visible row is the last row; derivedStateOf recomputes
                    // only when that answer changes. On an empty list it compares null with -1, so
                    // it stays false.
                    val atEnd by remember { derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == listState.layoutInfo.totalItemsCount - 1 } }
                    // Also keyed on files, so if a new page arrives while the end is still
                    // visible, another page is asked for. loadMore ignores calls while a load runs
                    // or when no pages remain.
                    LaunchedEffect(atEnd, files) { if (atEnd) viewModel.loadMore() }
                    when {
                        // A null list (not loaded yet) takes the list branch and shows no rows,
                        // not the empty text.
                        files?.isEmpty() == true -> Box(Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.TopCenter) {
                            Text(stringResource(R.string.FILES_EMPTY), color = VallelixTheme.colorScheme.textTertiary)
                        }
                        else -> LazyColumn(Modifier.fillMaxSize(), state = listState) {
                            // Rows are keyed by eid, so they keep their identity as pages are
                            // appended; duplicate eids would make the lazy list throw.
                            items(files.orEmpty(), key = { it.eid }) { file ->
                                Column(
                                    Modifier.fillMaxWidth().clickable {
                                        // An unset network eid is passed as an empty string.
                                        startActivity(IntentFactory.filePreview(requireContext(), file.fileUrl, file.name, file.mimeType, sharedStorageUtils.networkEid.orEmpty()))
                                    }.padding(16.dp),
                                ) {
                                    Text(file.name, style = VallelixTheme.typography.textMdSemibold, color = VallelixTheme.colorScheme.textPrimary)
                                }
                                HorizontalDivider()
                            }
                        }
                    }
                }
            }
        }
}
