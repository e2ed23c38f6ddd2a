/*
 * Turns more-menu actions into a flow of results. Each action is processed concurrently through
 * flatMapMerge, and an exception in one becomes an Error result instead of ending the stream.
 * Subscribe merges three long-lived sources: the active user combined with the active network into
 * a profile result, the stored menu for the network, and task or journey updates for that network,
 * which trigger a menu refresh. The other actions run once and emit a navigation or an external
 * address.
 */
package com.vallelix.feature.moremenu

import com.vallelix.api.webservice.MessageService
import com.vallelix.api.webservice.VallelixService
import com.vallelix.extensions.filterSome
import com.vallelix.feature.journeys.menu.ListenForJourneyUpdatesUseCase
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.SignedRequestResponse
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.storage.repository.menu.MenuRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.NavigateToUser
import com.vallelix.usecase.FetchAndStoreMenuUseCase
import com.vallelix.usecase.ListenForTaskUpdatesUseCase
import com.vallelix.util.UrlUtils
import com.vallelix.viewmodel.rx.CoInteractor
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.rx3.await
import retrofit2.Call
import retrofit2.await

/**
 * The more menu's work: the signed-in user's profile in the active network with what the network lets them see,
 * the network's menu (fetched on refresh, again when its tasks or journeys change), the profile screen, a file
 * entry's preview and a dynamic app's signed address.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MoreMenuInteractor @Inject constructor(
    private val userRepository: UserRepository,
    private val networkRepositoryCo: NetworkRepositoryCo,
    private val menuRepository: MenuRepository,
    private val fetchAndStoreMenuUseCase: FetchAndStoreMenuUseCase,
    private val featureToggleRepository: FeatureToggleRepository,
    private val listenForTaskUpdatesUseCase: ListenForTaskUpdatesUseCase,
    private val listenForJourneyUpdatesUseCase: ListenForJourneyUpdatesUseCase,
    private val messageService: MessageService,
    private val vallelixService: VallelixService,
    private val dbHandler: IDBHandler,
) : CoInteractor<MoreMenuAction, MoreMenuResult> {

    /**
     * catch sits inside flatMapMerge, so a failing action ends only its own flow while the action
     * stream and other running actions carry on.
     */
    override fun actionProcessor(action: Flow<MoreMenuAction>): Flow<MoreMenuResult> =
        action.flatMapMerge { process(it).catch { error -> emit(MoreMenuResult.Error(error)) } }

    /**
     * For Subscribe, the profile combines the active user (after filterSome) with the active
     * network and emits again whenever either changes, once both have emitted. The customMenu
     * toggle is read again on every menu emission. Only update events whose network eid equals the
     * subscribed one start a refresh.
     */
    private fun process(action: MoreMenuAction): Flow<MoreMenuResult> = when (action) {
        is MoreMenuAction.Subscribe -> merge(
            userRepository.getActiveUserFlow().filterSome()
                .combine(networkRepositoryCo.getActiveNetworkFlow()) { user, network -> user.toProfileLoaded(network) },
            menuRepository.getMenuFlow(action.networkEid)
                .map { MoreMenuResult.MenuLoaded(it, featureToggleRepository.getCombinedToggles().customMenu) },
            merge(listenForTaskUpdatesUseCase.updates, listenForJourneyUpdatesUseCase.updates)
                .filter { it == action.networkEid }
                .flatMapMerge { refresh(it) },
        )
        is MoreMenuAction.RefreshMenu -> refresh(action.networkEid)
        // Waits for the first active user and navigates to their profile; the flow ends after that
        // one emission.
        MoreMenuAction.OpenProfileScreen -> flow {
            val user = userRepository.getActiveUserFlow().filterSome().first()
            emit(MoreMenuResult.Navigation(NavigateToUser(user.eid)))
        }
        is MoreMenuAction.PreviewFile -> flow {
            // The file entry is fetched as a message. If it carries no file, the flow throws, and
            // the catch in actionProcessor turns that into an Error result.
            val file = messageService.getMessageCo(action.networkEid, action.fileEid, emptyMap()).file
                ?: error("Message ${action.fileEid} holds no file")
            emit(MoreMenuResult.Navigation(NavigateToFilePreview(file.fileUrl, file.name, file.mimeType, action.networkEid)))
        }
        is MoreMenuAction.OpenDynamicApp -> flow {
            // With no active network, the flow ends without emitting anything.
            val networkEid = networkRepositoryCo.getActiveNetwork()?.eid ?: return@flow
            // The app's entry address comes from the local database. A missing app or address
            // becomes an Error result.
            val url = dbHandler.getNetworkAppById(networkEid, action.appEid)?.entry?.url
                ?: error("App ${action.appEid} has no entry url")
            // Asks the server to sign a request for this app, passing the platform, the device's
            // language tag and the network.
            val request: Call<SignedRequestResponse> =
                vallelixService.signRequest(action.appEid, null, "android", Locale.getDefault().toLanguageTag(), networkEid, "main")
            val signed = request.await()
            // The signed value is appended to the entry address as the signed_request query
            // parameter.
            emit(MoreMenuResult.OpenExternalUrl(UrlUtils.addQueryParam(url, "signed_request", signed.signedRequest)!!))
        }
    }

    /**
     * Refresh emits no results. It fetches and stores the menu, and the new menu reaches the
     * screen through getMenuFlow in Subscribe.
     */
    private fun refresh(networkEid: String): Flow<MoreMenuResult> = flow {
        // Suspends until the fetch completes; a failure propagates to the action's catch.
        fetchAndStoreMenuUseCase.execute(networkEid).await()
    }

    /**
     * Organization access needs the access_network_users permission, files need a non-blank root
     * folder, and events need the network's events flag.
     */
    private fun UserModel.toProfileLoaded(network: NetworkResponse) = MoreMenuResult.UserProfileLoaded(
        userModel = this,
        network = network,
        canSeeOrganization = network.hasPermission("access_network_users"),
        canSeeFiles = !network.rootFolderEid.isNullOrBlank(),
        canSeeEvents = network.isEventsEnabled,
    )
}

/** The more menu's header: the user's own header image (else the network's), avatar, name, job and network. */
fun toProfileUiModel(user: UserModel, network: NetworkResponse): UserProfileUiModel {
    // The header image falls back from the user's own image to the network's, then to an empty
    // string. The network image is also kept on its own as the default.
    val networkHeader = network.theme.userHeaderBackgroundUrl
    return UserProfileUiModel(
        headerBackgroundUrl = user.headerBackgroundUrl ?: networkHeader.orEmpty(),
        defaultHeaderBackgroundUrl = networkHeader,
        avatarUrl = user.avatarUrl.orEmpty(),
        fullName = user.name.fullName,
        pronouns = user.pronouns,
        jobTitle = user.jobTitle.orEmpty(),
        networkName = network.name,
    )
}
