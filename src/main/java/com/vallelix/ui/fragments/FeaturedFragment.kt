/*
 * Shows the network's featured links and files in a Compose list fed by FeaturedViewModelCo. Each
 * emitted state is copied into a Compose state that redraws the list. The same observer acts on
 * the state's one-off values: it opens a URL, starts the file preview, or shows a toast for an
 * invalid URL or a failed download. Row taps go back to the view model through openLink and
 * previewFile, which answer through those values.
 */
package com.vallelix.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.navigation.IntentFactory
import com.vallelix.ui.view.FabState
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.featured.FeaturedState
import com.vallelix.viewmodel.featured.FeaturedViewModelCo
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** The network's featured links and files (the more menu's Featured): a link opens in the browser, a file in the preview. */
@AndroidEntryPoint(Fragment::class)
class FeaturedFragment : Hilt_FeaturedFragment() {

    /**
     * Hilt injects it when the fragment attaches, before networkEid is first read.
     */
    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private val viewModel: FeaturedViewModelCo by viewModels()
    private val fragmentBridgeViewModel: FragmentBridgeViewModel by activityViewModels()
    /**
     * Null until the first state arrives; until then the ComposeView draws nothing.
     */
    private val state = mutableStateOf<FeaturedState?>(null)

    /**
     * Read anew on each use, so init and previewFile get whatever network the storage holds at
     * that moment; a missing one becomes an empty string.
     */
    private val networkEid get() = sharedStorageUtils.networkEid.orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { VallelixTheme { state.value?.let { Featured(it) } } } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this screen's title, with no FAB, under the featured screen id in the
        // activity-scoped bridge.
        fragmentBridgeViewModel.updateActivityConfiguration(
            R.id.featuredScreen,
            ActivityConfiguration(getString(R.string.MENU_ITEM_FEATURED), 4.0f, FabState.NONE, true),
        )
        viewModel.observeUiState(viewLifecycleOwner) { state ->
            this.state.value = state
            // A URL opens through an ACTION_VIEW intent, so any app that handles it may show it.
            state.navigateToUrl[state]?.let { requireContext().startActivityOrInform(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            // The value pairs the file with its network eid; a missing file URL is passed as an
            // empty string.
            state.navigateToFilePreview[state]?.let { (file, networkEid) ->
                startActivity(IntentFactory.filePreview(requireContext(), file.fileUrl.orEmpty(), file.name, file.mimeType, networkEid))
            }
            // The rejected value is formatted into the message.
            state.nonValidUrl[state]?.let { Toast.makeText(requireContext(), getString(R.string.FEATURED_NON_VALID_URL, it), Toast.LENGTH_LONG).show() }
            state.fileDownloadFailed[state]?.let { Toast.makeText(requireContext(), R.string.GENERAL_ERROR_DESCRIPTION, Toast.LENGTH_LONG).show() }
        }
        viewModel.init(networkEid)
    }

    @androidx.compose.runtime.Composable
    private fun Featured(state: FeaturedState) {
        // An error outranks an empty list, and the empty message shows only once loading is over.
        // isError with no items gives the general error; no items while still loading gives no
        // message.
        val message = when {
            state.isError -> R.string.GENERAL_ERROR_DESCRIPTION
            state.isEmpty && !state.isLoading -> R.string.FEATURED_EMPTY
            else -> null
        }
        LazyColumn(Modifier.fillMaxSize()) {
            message?.let { item { Text(stringResource(it), Modifier.padding(16.dp), color = VallelixTheme.colorScheme.textTertiary) } }
            // Each section header appears only when its section has rows.
            if (state.links.isNotEmpty()) item { Header(R.string.FEATURED_LINKS) }
            items(state.links) { Row(it.title, it.description) { viewModel.openLink(it.url) } }
            if (state.files.isNotEmpty()) item { Header(R.string.FEATURED_FILES) }
            // The file description is not a String here, so it is converted; a null stays null and
            // hides the line.
            items(state.files) { Row(it.title, it.description?.toString()) { viewModel.previewFile(it.fileEid, networkEid) } }
        }
    }

    @androidx.compose.runtime.Composable
    private fun Header(title: Int) =
        Text(stringResource(title), Modifier.padding(16.dp, 16.dp, 16.dp, 4.dp), style = VallelixTheme.typography.textSmSemibold, color = VallelixTheme.colorScheme.textTertiary)

    @androidx.compose.runtime.Composable
    private fun Row(title: String, description: String?, onClick: () -> Unit) {
        // clickable comes before padding, so the whole padded row responds to taps.
        Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp)) {
            Text(title, style = VallelixTheme.typography.textMdSemibold, color = VallelixTheme.colorScheme.textPrimary)
            description?.let { Text(it, style = VallelixTheme.typography.textSmRegular, color = VallelixTheme.colorScheme.textTertiary) }
        }
        HorizontalDivider()
    }
}
