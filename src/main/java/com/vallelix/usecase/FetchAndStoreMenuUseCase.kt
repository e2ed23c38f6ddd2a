/*
 * Chooses the menu source from the feature toggles at call time, waits out the per-network request
 * spacing, then loads and stores the menu. Everything runs on the IO scheduler. The menu is stored
 * only when loading succeeds, and errors reach the subscriber.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.MenuService
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.domain.IMenuModel
import com.vallelix.module.data.model.domain.MenuItemModel
import com.vallelix.module.data.model.domain.toDomainModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.storage.repository.menu.MenuRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Fetches the more menu of a network and stores it: the network's custom menu (features whose link names a screen
 * of the app become internal destinations), or, without the custom-menu feature, the app's own menu.
 */
class FetchAndStoreMenuUseCase @Inject constructor(
    private val menuService: MenuService,
    private val menuRepository: MenuRepository,
    private val featureToggleRepository: FeatureToggleRepository,
    private val parseUrlForNavigationUseCase: ParseUrlForNavigationUseCase,
    private val requestDelayer: RequestDelayer,
    @IoScheduler private val ioScheduler: Scheduler,
) {

    /** Spaces out the menu requests of a network: one asked for sooner than [INTERVAL_MS] after the last waits. */
    @Singleton
    class RequestDelayer @Inject constructor() {
        /**
         * The time of the last request for each network. The concurrent map lets callers on
         * different threads record requests at once.
         */
        private val lastRequests = ConcurrentHashMap<String, Long>()

        fun delayFor(networkEid: String, now: Long = System.currentTimeMillis()): Long {
            // The first request for a network waits 0 ms. put records now even for a request that
            // will wait.
            val last = lastRequests.put(networkEid, now) ?: return 0
            // A request 300 ms after the previous one waits 1000 + 0 - 300 = 700 ms here, counting
            // the previous one as time 0. A clock that moved backwards is capped at INTERVAL_MS.
            return (last + INTERVAL_MS - now).coerceIn(0, INTERVAL_MS)
        }

        companion object {
            const val INTERVAL_MS = 1000L
        }
    }

    fun execute(networkEid: String): Completable {
        // The toggles are read when execute is called, not when the Completable is subscribed.
        val toggles = featureToggleRepository.getCombinedToggles()
        val menu: Single<List<IMenuModel>> = if (toggles.customMenu) {
            menuService.getMenu(networkEid).map { response ->
                response.menuItems.mapNotNull { it.toDomainModel(toggles.dynamicPages)?.withDestination() }
            }
        } else {
            // fromCallable delays reading the legacy menu until the timer has run out.
            Single.fromCallable { menuRepository.getLegacyMenu(networkEid) }
        }
        // The delay runs on the IO scheduler, and storeMenu runs only after the menu loads
        // successfully.
        return Completable.timer(requestDelayer.delayFor(networkEid), TimeUnit.MILLISECONDS, ioScheduler)
            .andThen(menu)
            .doOnSuccess { menuRepository.storeMenu(networkEid, it) }
            .ignoreElement()
            .subscribeOn(ioScheduler)
    }

    private fun MenuItemModel.withDestination(): MenuItemModel =
        if (this is MenuItemModel.Feature) {
            // A feature whose URI parses to an app destination keeps its URI, title, icon and
            // entry type. Any other item is returned as it is.
            parseUrlForNavigationUseCase(uri)?.let { MenuItemModel.InternalDestination(uri, title, icon, it, menuEntryType) } ?: this
        } else {
            this
        }
}
