/*
 * Builds the main screen's top bar state from a stream of MainTopBarAction values. Each Init
 * action carries a route and produces results on two branches. One branch always emits ShowTopBar.
 * The other picks a route-specific set of data streams and merges them: the active user, compose
 * options derived from feature toggles and the stored network id, and a feature announcement. Most
 * streams run on the injected IO dispatcher, and a newer Init cancels the streams started for the
 * previous one.
 */
package com.vallelix.feature.main

import android.content.SharedPreferences
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.storage.repository.SharedPreferenceRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.usecase.CheckIsAnnouncementAvailableUseCase
import com.vallelix.usecase.ComposeOption
import com.vallelix.usecase.FeatureAnnouncementAvailability
import com.vallelix.usecase.GetComposeOptionsUseCase
import com.vallelix.util.FeatureToggle
import com.vallelix.util.Logger
import com.vallelix.util.combineLatestWithPair
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.catch
import javax.inject.Inject

class MainTopBarInteractor @Inject constructor(
    private val userRepository: UserRepository,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val toggledGetComposeOptionsUseCase: GetComposeOptionsUseCase,
    private val sharedPreferenceRepository: SharedPreferenceRepository,
    private val checkIsAnnouncementAvailableUseCase: CheckIsAnnouncementAvailableUseCase,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<MainTopBarAction, MainTopBarResult> {

  /**
   * Both branches use transformLatest, so a new Init cancels the route streams still running for
   * the previous Init before starting new ones. ShowTopBar's flag is true only for MainRoute.Feed.
   * For example, Init(Chat) emits ShowTopBar(Chat, false) and then the chat streams.
   */
  override fun actionProcessor(action: Flow<MainTopBarAction>): Flow<MainTopBarResult> =
      merge(
          action
              .filterIsInstance<MainTopBarAction.Init>()
              .transformLatest { init ->
                emitAll(initTopAppBar(init))
              },
          action
              .filterIsInstance<MainTopBarAction.Init>()
              .transformLatest { init ->
                emitAll(
                    flowOf(MainTopBarResult.ShowTopBar(init.route, init.route == MainRoute.Feed))
                )
              }
      )

  /**
   * The when covers every route. Menu yields no data stream, so a Menu route gets only the
   * ShowTopBar result from actionProcessor.
   */
  internal fun initTopAppBar(init: MainTopBarAction.Init): Flow<MainTopBarResult> =
      when (init.route) {
        MainRoute.Feed -> initTopAppBarForFeed()
        MainRoute.Notifications -> initTopAppBarForNotifications()
        MainRoute.Chat -> initTopAppBarForChat()
        is MainRoute.News -> initTopAppBarForNews()
        MainRoute.Menu -> emptyFlow()
      }

  /**
   * Feed is the only route that also emits FeatureAnnouncementLoaded. flowOn applies the IO
   * dispatcher to all three merged upstreams.
   */
  private fun initTopAppBarForFeed(): Flow<MainTopBarResult> {
    val activeUserFlow = getActiveUserFlow()
    val networkEidFlow = getNetworkEidFlowFromSharedPreference()
    val composeOptionsFlow = getComposeOptionsFlow(networkEidFlow)
    val announcementFlow = getFeatureAnnouncementFlow()
    return merge(activeUserFlow, composeOptionsFlow, announcementFlow)
        .flowOn(ioDispatcher)
  }

  private fun initTopAppBarForNews(): Flow<MainTopBarResult> {
    val activeUserFlow = getActiveUserFlow()
    val networkEidFlow = getNetworkEidFlowFromSharedPreference()
    // Compose options are recomputed whenever the combined toggles change (duplicates are skipped)
    // or the network id changes.
    val composeOptionsFlow =
        combineLatestWithPair(
                featureToggleRepository.getCombinedTogglesFlow().distinctUntilChanged(),
                networkEidFlow,
            )
            .transformLatest { (toggles, networkEid) ->
              val composeOptions =
                  toggledGetComposeOptionsUseCase.executeCo(
                      networkEid,
                      userEid = null,
                      containerEid = networkEid,
                      featureToggleModel = toggles,
                  )
              // Only whether ComposeNews is present is kept. For example, options [ComposeNews,
              // ComposePrivateMessage] become ComposeOptionsLoaded([ComposeNews]), and options
              // without it become an empty list.
              emitAll(
                  composeOptions
                      .map { options -> options.contains(ComposeOption.ComposeNews) }
              )
            }
            .map { isNewsEnabled ->
              MainTopBarResult.ComposeOptionsLoaded(
                  if (isNewsEnabled) listOf(ComposeOption.ComposeNews) else listOf()
              )
            }
            .catch {
              // A failure here is logged and ends only this compose-options stream; the merged
              // active user stream keeps emitting.
              Logger.reportWarning(
                  message = "Error loading compose options for news",
                  throwable = it,
              )
            }
    return merge(activeUserFlow, composeOptionsFlow).flowOn(ioDispatcher)
  }

  /**
   * The notifications bar shows only the user profile, with no compose options.
   */
  private fun initTopAppBarForNotifications(): Flow<MainTopBarResult.UserProfileLoaded> =
      getActiveUserFlow().flowOn(ioDispatcher)

  private fun initTopAppBarForChat(): Flow<MainTopBarResult> =
      merge(
              getActiveUserFlow(),
              // Only feature (well, the only one we have now) in chat tab is creating a private
              // message so we can just emit that
              flowOf(
                  MainTopBarResult.ComposeOptionsLoaded(
                      listOf(ComposeOption.ComposePrivateMessage)
                  )
              ),
          )
          .flowOn(ioDispatcher)

  @Suppress("CheckResult")
  private fun getNetworkEidFlowFromSharedPreference(): Flow<String> {
    val sharedPreferences = sharedPreferenceRepository.sharedPreferences
    // The StateFlow is seeded with the current stored value. Because a StateFlow drops repeated
    // equal values, writing the same id again does not recompute compose options.
    val mutableFlow =
        MutableStateFlow(sharedPreferences.getString("network_eid", null))
    val listener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
          if (key == "network_eid") {
            try {
              mutableFlow.value =
                  sharedPreferenceRepository.sharedPreferences.getString(
                      "network_eid",
                      null,
                  )
            } catch (e: Exception) {
              // A failed read stores null, which filterNotNull drops, so downstream keeps the last
              // id it saw.
              mutableFlow.value = null
            }
          }
        }
    return mutableFlow
        .onCompletion {
          sharedPreferenceRepository.sharedPreferences.unregisterOnSharedPreferenceChangeListener(
              listener
          )
        }
        .onStart { sharedPreferenceRepository.sharedPreferences.registerOnSharedPreferenceChangeListener(listener) }
        .filterNotNull()
  }

  /**
   * Unlike the news variant, this flow has no catch, so an error here propagates through the feed
   * merge. transformLatest abandons an in-flight use-case flow when a newer toggles and id pair
   * arrives. The network id is passed both as the network and as the container, with userEid set
   * to null.
   */
  private fun getComposeOptionsFlow(
      networkEidFlow: Flow<String>
  ): Flow<MainTopBarResult.ComposeOptionsLoaded> {
    return combineLatestWithPair(
                featureToggleRepository.getCombinedTogglesFlow().distinctUntilChanged(),
                networkEidFlow,
            )
            .transformLatest { (toggles, networkEidLocal) ->
              emitAll(
                  toggledGetComposeOptionsUseCase
                      .executeCo(
                          networkEidLocal,
                          userEid = null,
                          containerEid = networkEidLocal,
                          featureToggleModel = toggles,
                      )
              )
            }
            .map(MainTopBarResult::ComposeOptionsLoaded)
  }

  /**
   * Each value that filterSome lets through from the repository's active user flow becomes a
   * UserProfileLoaded. Every route except Menu uses this.
   */
  private fun getActiveUserFlow() =
      userRepository
          .getActiveUserFlow()
          .filterSome()
          .map(MainTopBarResult::UserProfileLoaded)

  /**
   * The raw toggle is kept alongside a derived visibility flag.
   */
  private fun getFeatureAnnouncementFlow() =
      checkIsAnnouncementAvailableUseCase
          .execute()
          .map { featureAnnouncementAvailability ->
              MainTopBarResult.FeatureAnnouncementLoaded(
                  featureAnnouncementAvailability,
                  featureAnnouncementAvailability.isFeatureAnnouncementVisible(),
              )
          }

  /**
   * Visible only when the toggle is Enabled with value AVAILABLE. Enabled(NOT_AVAILABLE) and every
   * non-Enabled toggle state give false.
   */
  private fun FeatureToggle<FeatureAnnouncementAvailability>.isFeatureAnnouncementVisible(): Boolean {
      return when (this) {
          is FeatureToggle.Enabled ->
              when(this.value) {
                  FeatureAnnouncementAvailability.AVAILABLE -> true
                  FeatureAnnouncementAvailability.NOT_AVAILABLE -> false
              }
          else -> false
      }
  }
}
