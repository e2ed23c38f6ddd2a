/*
 * Routes one app entry. The fragment asks ExternalAppRouterViewModel for the route of the app eid
 * in its arguments and observes the answer. An app that can be opened is handed to
 * NavigationService and the hosting activity closes; otherwise the blank text view shows the
 * not-available message.
 */
package com.vallelix.feature.moremenu.navigation.apps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.vallelix.service.NavigationService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** Opens the network app that a menu entry names, in its own screen, and closes; an unknown app is said so. */
@AndroidEntryPoint(Fragment::class)
class ExternalAppRouterFragment : Hilt_ExternalAppRouterFragment() {

    @Inject
    lateinit var navigationService: NavigationService

    private val viewModel: ExternalAppRouterViewModel by viewModels()

    companion object {
        private const val ARG_APP_EID = "APP_EID"

        fun newInstance(appEid: String?) = ExternalAppRouterFragment().apply {
            arguments = Bundle().apply { putString(ARG_APP_EID, appEid) }
        }
    }

    /**
     * A bare text view that stays empty unless the route turns out to be NotAvailable.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.route.observe(viewLifecycleOwner) { route ->
            when (route) {
                is ExternalAppRouterViewModel.Route.OpenApp -> {
                    navigationService.navigateToApp(requireActivity(), route.networkEid, route.appEntry, route.appName)
                    // This screen only routes, so once the app is opened the hosting activity is
                    // closed.
                    requireActivity().finish()
                }
                ExternalAppRouterViewModel.Route.NotAvailable -> (view as TextView).setText(R.string.APP_NOT_AVAILABLE)
            }
        }
        // Asked only on first creation. After recreation the view model keeps its LiveData, which
        // hands its last route to the new observer.
        if (savedInstanceState == null) viewModel.route(requireArguments().getString(ARG_APP_EID))
    }
}
