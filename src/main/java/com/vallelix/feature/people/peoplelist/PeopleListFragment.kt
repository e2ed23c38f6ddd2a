/*
 * Shows a searchable list of people by hosting a UserListFragment in a child container and passing
 * it the search term from PeopleListViewModel. Each edit of the search field goes to the view
 * model. The view model publishes a trimmed term after a pause, and the observer here forwards
 * that term to the child list's search. The group eid given to newInstance narrows the list, and
 * the network eid comes from shared storage. The birthdays button puts BirthdaysFragment in this
 * fragment's place and adds the change to the back stack.
 */
package com.vallelix.feature.people.peoplelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import com.vallelix.feature.birthdays.BirthdaysFragment
import com.vallelix.feature.user.list.UserListFragment
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.view.FabState
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.FragmentBridgeViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentPeopleListBinding

/** The people directory: the network's people (or a group's), searched by name; from here, their birthdays. */
@AndroidEntryPoint(Fragment::class)
class PeopleListFragment : Hilt_PeopleListFragment() {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private val viewModel: PeopleListViewModel by viewModels()
    private val fragmentBridgeViewModel: FragmentBridgeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPeopleListBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentPeopleListBinding.bind(view)
        fragmentBridgeViewModel.updateActivityConfiguration(
            R.id.peopleScreen,
            ActivityConfiguration(getString(R.string.MENU_ITEM_PERSONS), 4.0f, FabState.NONE, true),
        )
        // Precondition: a network eid must already be stored in shared storage, or this line
        // throws a NullPointerException before anything is shown.
        val networkEid = sharedStorageUtils.networkEid!!
        // This runs only on first creation. After recreation the child fragment manager restores
        // the existing UserListFragment, so replacing it again would throw away its state.
        if (savedInstanceState == null) {
            childFragmentManager.commit {
                replace(R.id.peopleListContainer, UserListFragment.getUsersInstance(networkEid, arguments?.getString(ARG_GROUP_EID)))
            }
        }
        binding.peopleSearch.doAfterTextChanged { viewModel.onSearchTextChanged(it?.toString().orEmpty()) }
        // The cast assumes the container holds the UserListFragment placed above. LiveData gives
        // its latest term to each new view lifecycle, so a recreated list is searched again with
        // the current term.
        viewModel.observeSearchTerm(viewLifecycleOwner) { term ->
            (childFragmentManager.findFragmentById(R.id.peopleListContainer) as UserListFragment).search(term)
        }
        binding.peopleBirthdays.setOnClickListener {
            parentFragmentManager.commit {
                // Here id is this fragment's own container id, so the birthdays screen takes this
                // fragment's place and Back returns to it.
                replace(id, BirthdaysFragment())
                addToBackStack(null)
            }
        }
    }

    companion object {
        private const val ARG_GROUP_EID = "group_eid"

        /** The people of group [groupEid], or of the whole network when null. */
        fun newInstance(groupEid: String?): PeopleListFragment =
            PeopleListFragment().apply { arguments = Bundle().apply { putString(ARG_GROUP_EID, groupEid) } }
    }
}
