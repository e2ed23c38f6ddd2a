/*
 * Shows the account's networks and turns a choice into the active network. loadNetworks fills a
 * list shared with the adapter. A tap, or an automatic single choice, goes to onNetworkSelected,
 * which remembers the network and asks the view model for the e-mail check. The resulting state
 * comes back through render, whose navigation opens the network, asks for e-mail confirmation or
 * shows the activation form. selectedNetwork must be set before a Timeline navigation arrives, or
 * nothing opens.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.NetworkListAdapter
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.setVisible
import com.vallelix.feature.activation.ActivateAccountFragment
import com.vallelix.feature.activation.ActivateAccountFragmentArgs
import com.vallelix.feature.activation.ActivateAccountUIModel
import com.vallelix.feature.emailconfirmation.EmailConfirmationActivity
import com.vallelix.feature.selectnetwork.NavigationFromSelectNetwork
import com.vallelix.feature.selectnetwork.SelectNetworkState
import com.vallelix.feature.selectnetwork.SelectNetworkViewModel
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.service.NavigationService
import com.vallelix.storage.repository.network.NetworkRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ActivitySelectNetworkBinding

/**
 * Lists the account's networks. A chosen network is checked (confirmed e-mail) by [SelectNetworkViewModel], then
 * becomes the active one: its aggregate is stored and the main screen opens. An account without networks is
 * offered the activation of its invitation, or told it has none.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class SelectNetworkActivity : Hilt_SelectNetworkActivity() {

    @Inject
    lateinit var networkRepository: NetworkRepository

    @Inject
    lateinit var networkRepositoryCo: NetworkRepositoryCo

    @Inject
    lateinit var navigationService: NavigationService

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private val viewModel: SelectNetworkViewModel by viewModels()
    private lateinit var binding: ActivitySelectNetworkBinding
    /**
     * The same list instance is handed to the adapter, so it is refilled in place and the adapter
     * notified, never replaced.
     */
    private val networks = mutableListOf<NetworkResponse>()
    /**
     * Held from the choice until the view model answers with Timeline, when openNetwork reads it.
     */
    private var selectedNetwork: NetworkResponse? = null

    companion object {
        private const val EXTRA_AUTO_SELECT = "AUTO_SELECT"
        private const val EXTRA_RESET = "RESET"

        /**
         * [autoSelect] picks the only network of an account without asking; [reset] says the active network was
         * just dropped, so choosing it again sets it up anew; [clearTask] starts over in a new task (not when the
         * caller waits for a result).
         */
        @JvmStatic
        @JvmOverloads
        fun getStartIntent(context: Context, autoSelect: Boolean, reset: Boolean, clearTask: Boolean = true): Intent =
            Intent(context, SelectNetworkActivity::class.java)
                .putExtra(EXTRA_AUTO_SELECT, autoSelect)
                .putExtra(EXTRA_RESET, reset)
                .apply { if (clearTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectNetworkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.networkRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.networkRecyclerView.adapter = NetworkListAdapter(this, networks)
        // Subscribed before loadNetworks, whose results can start view model work right away.
        viewModel.observeUiState(this, ::render)
        loadNetworks()
    }

    private fun loadNetworks() {
        binding.progressBar.setVisible(true)
        networkRepository.getNetworks({ list ->
            runOnUiThread {
                binding.progressBar.setVisible(false)
                networks.clear()
                networks.addAll(list)
                binding.networkRecyclerView.adapter?.notifyDataSetChanged()
                // An empty list asks the view model about a pending invitation, and exactly one
                // network with AUTO_SELECT is picked at once. Anything else waits for a tap.
                // Example: one network with AUTO_SELECT false shows a list of one.
                when {
                    list.isEmpty() -> viewModel.checkCheckNetworkInvite()
                    list.size == 1 && intent.getBooleanExtra(EXTRA_AUTO_SELECT, false) -> onNetworkSelected(list[0])
                }
            }
        }, { error ->
            runOnUiThread {
                binding.progressBar.setVisible(false)
                ErrorHandler.handleError(this, error)
            }
        })
    }

    fun onNetworkSelected(network: NetworkResponse) {
        // Choosing the network that is already active just closes the screen, unless RESET is set.
        // Example: with "n1" active, tapping "n1" without RESET finishes the screen, while with
        // RESET it is checked and set up again.
        if (!intent.getBooleanExtra(EXTRA_RESET, false) && network.eid == sharedStorageUtils.networkEid) {
            finish()
            return
        }
        selectedNetwork = network
        viewModel.checkPrimaryEmailRequired(network)
    }

    private fun render(state: SelectNetworkState) {
        // Each event is read by indexing it with the state itself, and a null result skips it.
        // Several events can act on the same state, in the order written here.
        state.loading[state]?.let { binding.progressBar.setVisible(it) }
        // The view model turns both check results into a navigation, which comes back through
        // state.navigation.
        state.checkPrimaryEmail[state]?.let { viewModel.navigateTo(viewModel.decideNavigationForPrimaryEmail(it)) }
        state.checkNetworkInvite[state]?.let { viewModel.navigateTo(viewModel.decideNavigationForActivateAccount(it)) }
        state.noNetwork[state]?.let { showMessage(getString(R.string.SELECT_NETWORK_NONE)) }
        state.error[state]?.let { ErrorHandler.handleError(this, it) }
        when (val navigation = state.navigation[state]) {
            // A Timeline answer without a remembered network does nothing.
            NavigationFromSelectNetwork.Timeline -> selectedNetwork?.let(::openNetwork)
            is NavigationFromSelectNetwork.ConfirmEmail -> startActivity(
                EmailConfirmationActivity.getStartIntent(this, navigation.networkEid, navigation.networkName, navigation.networkEmblemThumbnailUrl)
            )
            is NavigationFromSelectNetwork.ActivateAccount -> showActivation(navigation.activateAccountUIModel)
            null -> Unit
        }
    }

    /**
     * Makes [network] the active one, stores it with its aggregate and opens the main screen, handing on the
     * "NAVIGATION_DATA" (a push tapped while signed out) that the launcher gave this screen.
     */
    private fun openNetwork(network: NetworkResponse) {
        binding.progressBar.setVisible(true)
        lifecycleScope.launch {
            try {
                // The network eid is switched and old state cleared before the aggregate is
                // fetched for that network; the fetch gets the device's time zone id, for example
                // "America/New_York".
                navigationService.setNetworkEidAndClearState(network.eid)
                networkRepositoryCo.getNetworkAggregate(network.eid, ZoneId.systemDefault().id)
                // Started only after the aggregate arrives; an exception from either call skips it
                // and leaves this screen open with the error shown. A missing NAVIGATION_DATA is
                // put as null, which MainActivity ignores.
                startActivity(
                    MainActivity.getStartIntent(this@SelectNetworkActivity)
                        .putExtra("NAVIGATION_DATA", IntentCompat.getParcelableExtra(intent, "NAVIGATION_DATA", Parcelable::class.java))
                )
                // Lets a caller that started this screen for a result know that a network was
                // opened.
                setResult(RESULT_OK)
                finish()
            } catch (e: Exception) {
                ErrorHandler.handleError(this@SelectNetworkActivity, e)
            } finally {
                // Runs on success, failure and cancellation alike, so the progress bar is always
                // hidden again.
                binding.progressBar.setVisible(false)
            }
        }
    }

    /** The activation form of an invited account, over the list; it reads its arguments from this intent. */
    private fun showActivation(activateAccount: ActivateAccountUIModel) {
        // Only one activation form at a time: a repeated ActivateAccount navigation leaves the
        // existing one in place.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) != null) return
        intent.putExtras(ActivateAccountFragmentArgs(activateAccount).toBundle())
        // The white background hides the network list under the form.
        binding.fragmentContainer.setBackgroundResource(R.color.white)
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, ActivateAccountFragment()).commit()
    }

    private fun showMessage(message: String) {
        binding.messageTextView.text = message
        binding.messageTextView.setVisible(true)
    }
}
