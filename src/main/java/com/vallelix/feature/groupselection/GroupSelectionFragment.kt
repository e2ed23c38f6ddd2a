/*
 * Lists the groups offered for one collection type and returns the tapped one. onCreate reads the
 * collection type from the arguments, asks the view model to load and sends errors to
 * ErrorHandler. onCreateView renders the groups LiveData as a Compose list under a title. Tapping
 * a row builds a Group pick and passes it to the hosting GroupSelectionActivity, which finishes
 * with it as its result.
 */
package com.vallelix.feature.groupselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.vallelix.error.ErrorHandler
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.ui.models.GroupSelectionUiModel
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** The list of audiences to pick from (GroupSelectionViewModel); a tapped one is the selection's result. */
@AndroidEntryPoint(Fragment::class)
class GroupSelectionFragment : Hilt_GroupSelectionFragment() {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private val viewModel: GroupSelectionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called on every onCreate, including after recreation, while the view model survives. The
        // arguments must come from newInstance, or the !! throws.
        viewModel.load(BundleCompat.getParcelable(requireArguments(), ARG_COLLECTION_TYPE, GroupSelectionCollectionType::class.java)!!)
        // Observed with the fragment as owner, not its view, since this runs before any view
        // exists.
        viewModel.error().observe(this) { it?.let { error -> ErrorHandler.handleError(activity, error) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not when
            // the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Starts as an empty list until the LiveData has a value, so the list is never
                // null.
                val groups by viewModel.groups().observeAsState(emptyList())
                Column {
                    Text(
                        stringResource(R.string.group_selection_title),
                        style = MaterialTheme.typography.titleLarge,
                        modifier = Modifier.padding(16.dp),
                    )
                    LazyColumn {
                        // Rows are keyed by group eid; two groups with the same eid would make the
                        // list throw.
                        items(groups, key = { it.groupEid }) { Group(it) }
                    }
                }
            }
        }

    @Composable
    private fun Group(group: GroupSelectionUiModel) {
        Column(
            modifier = Modifier.fillMaxWidth().clickable { select(group) }.padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            Text(group.name, style = MaterialTheme.typography.bodyLarge)
            // The second line shows only when the group has a parent name.
            group.parentName?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
    }

    /**
     * Casts the host, so this fragment works only inside GroupSelectionActivity. A missing group
     * type is sent as UNKNOWN.
     */
    private fun select(group: GroupSelectionUiModel) {
        (requireActivity() as GroupSelectionActivity).select(
            GroupSelectionActivity.SelectedRecipientExtra.Group(
                groupEid = group.groupEid,
                groupName = group.name,
                avatarUrl = group.avatarUrl,
                groupType = group.groupType ?: GroupType.UNKNOWN,
                isMember = group.isMember,
            ),
        )
    }

    companion object {
        private const val ARG_COLLECTION_TYPE = "COLLECTION_TYPE"

        /**
         * Stored as a parcelable under the key onCreate reads it back with.
         */
        fun newInstance(collectionType: GroupSelectionCollectionType) = GroupSelectionFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_COLLECTION_TYPE, collectionType) }
        }
    }
}
