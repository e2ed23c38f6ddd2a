/*
 * Shows the birthdays section: the fragment observes its view model's state and, once that state
 * reports whether chat is enabled, adds a user list for the birthdays collection into its
 * container. The fragment is its own observer, so each state change lands in onChanged. The
 * network id is read lazily from shared storage and must be set by the time the list is added, or
 * the first read throws.
 */
package com.vallelix.feature.birthdays

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.vallelix.feature.user.list.UserListFragment
import com.vallelix.usecase.GetUsersUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentBirthdaysBinding

@AndroidEntryPoint(Fragment::class)
class BirthdaysFragment : Hilt_BirthdaysFragment(), Observer<BirthdaysState> {
    private val viewModel: BirthdaysViewModel by viewModels()
    private val binding: FragmentBirthdaysBinding by ViewBindingDelegate(FragmentBirthdaysBinding::inflate)

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    private val networkEid by lazy { sharedStorageUtils.networkEid!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so updates stop when the view is destroyed and resume with a
        // new view.
        viewModel.observeUiState(viewLifecycleOwner, this)

        // Logged each time a view is created, including when the user returns to this screen.
        analyticsWrapper.logEvent(Event.SimpleEvent("Enter Birthdays section"))
    }

    override fun onChanged(uiState: BirthdaysState) {
        // A null flag means nothing is added yet. A non-null one is passed on to the list as its
        // chat setting.
        uiState.isChatEnabled?.let {
            // The list is added once: a later state, or the view made again, finds it there.
            if (childFragmentManager.findFragmentById(R.id.fragmentContainer) != null) return
            childFragmentManager.commit {
                add(
                    R.id.fragmentContainer,
                    UserListFragment.getInstance(networkEid, GetUsersUseCase.UsersCollectionType.BIRTHDAYS, it)
                )
            }
        }
    }
}
