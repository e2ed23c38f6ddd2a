/*
 * Shows the about list: the app version and the API base URL at once, then the active network's
 * name and the signed-in user's full name once they arrive. The Compose content builds its rows
 * from entries(), which reads two Compose state holders. onViewCreated subscribes to the active
 * network and, when a network eid is stored, fetches the active user, writing each answer into
 * those holders so the list redraws with the new row. Both subscriptions live in one
 * CompositeDisposable that is cleared with the view.
 */
package com.vallelix.feature.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.vallelix.Environment
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleRepository
import com.vallelix.storage.repository.network.NetworkRepositoryRx
import com.vallelix.storage.repository.user.UserRepository
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.view.FabState
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.FragmentBridgeViewModel
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import nl.vallelix.vallelix.R

/**
 * About the app, for the user and for support: its version and server, the active network and who is signed in.
 */
@AndroidEntryPoint(Fragment::class)
class SettingsAboutFragment : Hilt_SettingsAboutFragment() {

    @Inject
    lateinit var environment: Environment

    @Inject
    lateinit var localFeatureToggleRepository: LocalFeatureToggleRepository

    @Inject
    lateinit var featureToggleRepository: FeatureToggleRepository

    @Inject
    lateinit var networkRepository: NetworkRepositoryRx

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private val fragmentBridgeViewModel: FragmentBridgeViewModel by activityViewModels()
    private val disposables = CompositeDisposable()
    private val networkName = mutableStateOf<String?>(null)
    private val userName = mutableStateOf<String?>(null)

    /**
     * entries() runs inside the composition, so its reads of networkName and userName are tracked
     * and a later write redraws the list.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { MaterialTheme { SettingsEntries(entries()) } } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentBridgeViewModel.updateActivityConfiguration(
            R.id.aboutScreen,
            ActivityConfiguration(getString(R.string.ABOUT_TITLE), 4.0f, FabState.NONE, true),
        )
        // Every network emitted replaces the shown name on the main thread; a failing stream is
        // ignored and the network row keeps its last value, or stays absent.
        disposables.add(
            networkRepository.observeActiveNetwork().observeOn(AndroidSchedulers.mainThread()).subscribe({ network ->
                networkName.value = network.name
            }, {}),
        )
        // With no stored network eid the user is not fetched and the signed-in row never shows; a
        // failed fetch leaves it absent too.
        sharedStorageUtils.networkEid?.let { networkEid ->
            disposables.add(
                userRepository.fetchActiveUser(networkEid).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ userName.value = it.fullName }, {}),
            )
        }
    }

    override fun onDestroyView() {
        // clear, not dispose, so the same CompositeDisposable can take the new subscriptions when
        // the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    private fun entries(): List<SettingsEntry> {
        val context = requireContext()
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        // listOfNotNull drops the network and user rows while their names are null; a null
        // versionName shows as "-".
        return listOfNotNull(
            SettingsEntry(getString(R.string.ABOUT_VERSION), version ?: "-"),
            SettingsEntry(getString(R.string.ABOUT_SERVER), environment.apiBaseUrl),
            networkName.value?.let { SettingsEntry(getString(R.string.ABOUT_NETWORK), it) },
            userName.value?.let { SettingsEntry(getString(R.string.ABOUT_SIGNED_IN_AS), it) },
        )
    }

}
