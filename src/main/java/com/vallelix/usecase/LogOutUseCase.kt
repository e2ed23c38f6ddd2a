/*
 * Logs the user out by asking the server to invalidate the refresh token and by wiping local
 * state. That state covers shared storage, the database, in-memory repositories, analytics,
 * notification subscriptions, the emitter socket, push registration, notifications, WebView
 * storage and cookies. logOut runs these steps in a fixed order, and clearInMemoryRepositories
 * groups the repository clears.
 */
package com.vallelix.usecase

import android.webkit.WebStorage
import com.vallelix.VallelixApplication
import com.vallelix.controller.push.PushProvider
import com.vallelix.controller.push.notifier.Notifier
import com.vallelix.controller.recipient.RecipientsHelper
import com.vallelix.service.NotificationBus
import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.auth.AuthRepository
import com.vallelix.storage.repository.knowledgebase.KnowledgeBaseCategoriesRepository
import com.vallelix.storage.repository.knowledgebase.KnowledgeBasePagesRepository
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.Logger
import com.vallelix.util.NetworkUtils
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject

class LogOutUseCase @Inject constructor(
    private val authRepository: AuthRepository,
    private val emitterSocket: EmitterSocket,
    private val sharedStorageUtils: SharedStorageUtils,
    private val dbHandler: IDBHandler,
    private val notificationBus: NotificationBus,
    private val analyticsWrapper: AnalyticsWrapper,
    private val recipientsHelper: RecipientsHelper,
    private val pushProvider: PushProvider,
    private val chatRepository: ChatRepository,
    private val knowledgeBasePagesRepository: KnowledgeBasePagesRepository,
    private val knowledgeBaseCategoriesRepository: KnowledgeBaseCategoriesRepository
) {
    companion object {
        val TAG: String = LogOutUseCase::class.java.simpleName
    }

    /**
     * There is no error handling here, so an exception thrown by one step stops every step after
     * it.
     */
    fun logOut() {
        sharedStorageUtils.clearNetworkEid()
        sharedStorageUtils.clearAllExceptNecessary()

        // Both callbacks only log, so logout continues the same way whether invalidation succeeds
        // or fails.
        authRepository.invalidateToken(
            { Logger.debug(TAG, "Refresh token Successfully invalidated.") },
            { Logger.debug(TAG, "Refresh token Failed to be invalidated.") })

        dbHandler.clearEntireDatabase()
        clearInMemoryRepositories()
        analyticsWrapper.clearAll()
        notificationBus.unsubscribeAll()
        emitterSocket.disconnect()
        pushProvider.deRegisterDevice()
        Notifier.onLogout(VallelixApplication.application)

        // Clear web storage
        WebStorage.getInstance()
            .deleteAllData()

        // Clear cookies
        NetworkUtils.clearCookies()
    }

    /**
     * Covers the in-memory holders only; persisted data is removed by
     * dbHandler.clearEntireDatabase in logOut.
     */
    private fun clearInMemoryRepositories() {
        recipientsHelper.clearAll()
        chatRepository.clearSilently()
        knowledgeBasePagesRepository.clear()
        knowledgeBaseCategoriesRepository.clear()
    }
}
