/*
 * Handles app-level navigation: logging out to the launcher or login screen, turning push messages
 * into pending intents, switching or resetting the active network, and opening apps by type. Push
 * handling first checks the refresh token, then validates the message extras. It opens a
 * conversation directly only when the push belongs to the network currently stored in shared
 * storage; otherwise it hands the whole message to MainActivity. Switching or resetting a network
 * reads the old id before it is overwritten or cleared, so that the old network can be
 * unsubscribed. Screens that replace the task share one flag helper.
 */
package com.vallelix.service

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.vallelix.controller.externalnavigation.AppLink
import com.vallelix.controller.externalnavigation.PushMessage
import com.vallelix.controller.recipient.RecipientsHelper
import com.vallelix.feature.activitycontrol.LockoutRepository
import com.vallelix.feature.activitycontrol.LockoutState
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.module.data.model.domain.AppEntry
import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.storage.IDBHandler
import com.vallelix.ui.activities.LauncherActivity
import com.vallelix.ui.activities.LoginActivity
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.activities.SelectNetworkActivity
import com.vallelix.ui.activities.WebAppActivity
import com.vallelix.ui.navigation.JoinNetwork
import com.vallelix.usecase.LogOutUseCase
import com.vallelix.usecase.SubmitStatusUseCase
import com.vallelix.util.Logger
import com.vallelix.util.NavigationUtils
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.UrlUtils
import javax.inject.Inject

class NavigationService @Inject constructor(
    private val emitterSocket: EmitterSocket,
    private val sharedStorageUtils: SharedStorageUtils,
    private val submitStatusUseCase: SubmitStatusUseCase,
    private val logOutUseCase: LogOutUseCase,
    private val recipientsHelper: RecipientsHelper,
    private val context: Context,
    private val lockoutRepository: LockoutRepository,
    private val dbHandler: IDBHandler,
    private val customMenuService: CustomMenuService,
    private val logger: Logger,
) {
    companion object {
        private val TAG = NavigationService::class.java.simpleName
    }

    init {
        // Tags the injected logger with this class's simple name before any method logs through
        // it.
        logger.tag = TAG
    }

    fun logOut() {
        Logger.logBreadcrumbs(TAG, "$TAG logOut()")
        logOutUseCase.logOut()
        openLauncherActivity()
    }

    /**
     * Variant that sends the user to login with the network's joinUrl wrapped as an AppLink extra,
     * instead of to the launcher.
     */
    fun logOut(navigateTo: JoinNetwork) {
        Logger.logBreadcrumbs(TAG, "$TAG logOut()")
        logOutUseCase.logOut()
        openLoginActivity(navigateTo)
    }

    /**
     * An invalid refresh token skips all validation and routes the message to login. Otherwise a
     * missing networkEid or type, or a conversation push without conversationEid, is reported and
     * yields null.
     */
    internal fun getNotificationTargetIntent(
        context: Context,
        message: PushMessage,
    ): PendingIntent? = when {
        !sharedStorageUtils.isRefreshTokenValid -> getLoginIntent(context, message)
        else -> {
            val networkEid = sharedStorageUtils.networkEid

            when {
                message.extra.networkEid.isNullOrBlank() -> {
                    logger.report("networkEid in push notification is empty")
                    null
                }
                message.extra.type.isNullOrBlank() -> {
                    logger.report("pushMessageType in push notification is empty")
                    null
                }
                // Only conversation pushes need a conversationEid; other types pass with it null
                // or blank.
                message.extra.conversationEid.isNullOrBlank() && message.extra.type == "conversation" -> {
                    logger.report("conversationEid in push notification of type==conversation is empty")
                    null
                }
                else -> when {
                    // We have the same active network
                    message.extra.conversationEid != null &&
                        message.extra.type == "conversation" &&
                        message.extra.networkEid == networkEid -> getConversationActivityIntent(context, message.extra.conversationEid)
                    else -> getMainActivityIntent(context, message)
                }
            }
        }
    }

    private fun getConversationActivityIntent(
        context: Context,
        conversationEid: String?,
    ): PendingIntent {
        // Set as a side effect when the intent is built, not when the notification is tapped.
        lockoutRepository.pushState = LockoutState.PushState.ACTIVE

        logger.info("Opening conversation within same network")
        val conversationIntentT = ConversationThreadActivity.getExistingConversationIntent(context, conversationEid)
        // The request code is always 0, so a unique action per call keeps this from matching an
        // earlier PendingIntent and reusing its extras.
        conversationIntentT.action = System.currentTimeMillis().toString()
        return PendingIntent.getActivity(context, 0, conversationIntentT, PendingIntent.FLAG_IMMUTABLE)
    }

    private fun getMainActivityIntent(
        context: Context,
        message: PushMessage,
    ): PendingIntent {
        val mainActivityIntent = Intent(context, MainActivity::class.java)
        mainActivityIntent.putExtra("NAVIGATION_DATA", message)
        mainActivityIntent.action = System.currentTimeMillis().toString()
        addNewTaskFlags(mainActivityIntent)
        // Matches on the unique action fail, so FLAG_UPDATE_CURRENT only matters for identical
        // intents; FLAG_IMMUTABLE stops receivers altering it.
        return PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Same shape as the main-activity intent, but targets LoginActivity, which receives the push
     * message as its navigation data.
     */
    private fun getLoginIntent(
        context: Context,
        message: PushMessage,
    ): PendingIntent {
        val mainActivityIntent = Intent(context, LoginActivity::class.java)
        mainActivityIntent.putExtra("NAVIGATION_DATA", message)
        mainActivityIntent.action = System.currentTimeMillis().toString()
        addNewTaskFlags(mainActivityIntent)
        return PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Shorthand for opening network selection with reset enabled.
     */
    fun resetNetwork(context: Context) {
        openSelectNetworkActivity(context, true)
    }

    fun openSelectNetworkActivity(
        context: Context,
        reset: Boolean,
    ) {
        // The id is read before clearNetworkEid so that unsubscribe and the Offline status still
        // refer to the old network; it may be null, and then unsubscribe is skipped.
        if (reset) {
            val networkEid = sharedStorageUtils.networkEid
            networkEid?.let { customMenuService.unsubscribe(it) }

            // Clear current network profile settings and navigate back to network selection
            submitStatusUseCase.execute(SubmitStatusUseCase.UserStatus.Offline(networkEid))

            sharedStorageUtils.clearNetworkEid()
        }

        context.startActivity(SelectNetworkActivity.getStartIntent(context, false, reset))
    }

    /**
     * The old id must be read for unsubscribe before storeNetworkEid overwrites it. Cached data
     * and recipients are then wiped so nothing from the previous network carries over.
     */
    fun setNetworkEidAndClearState(networkEid: String) {
        sharedStorageUtils.networkEid?.let { customMenuService.unsubscribe(it) }

        emitterSocket.disconnect()
        // Set the new network id we are going to be connecting to
        sharedStorageUtils.storeNetworkEid(networkEid)
        // Reset all previously stored data
        dbHandler.clearNetworkData()
        recipientsHelper.clearAll()
    }

    @JvmOverloads
    fun navigateToApp(activity: Activity, networkEid: String, appEntry: AppEntry, appName: String, data: String? = null) {
        when (appEntry.appType) {
            AppEntry.AppType.INTERNAL_WEB -> activity.startActivity(WebAppActivity.getStartIntent(activity, networkEid, appEntry.appId, appName, "main", data))
            AppEntry.AppType.EXTERNAL_WEB -> NavigationUtils.loadExternalWebApp(activity, appEntry.appId, appName, UrlUtils.addQueryParam(appEntry.externalUrl, "data", data), networkEid)
            AppEntry.AppType.EXTERNAL_ANDROID -> NavigationUtils.launchAndroidAppOrInform(activity, appEntry.externalUrl, appEntry.fallbackUrl, data)
        }
    }

    /**
     * Starts from the injected context rather than an Activity, which is why the new-task flag is
     * needed.
     */
    private fun openLauncherActivity() {
        val intent = Intent(context, LauncherActivity::class.java)
        addNewTaskFlags(intent)
        context.startActivity(intent)
    }

    private fun openLoginActivity(network: JoinNetwork) {
        val intent = Intent(context, LoginActivity::class.java)
        val appLink = AppLink(network.joinUrl)
        intent.putExtra("NAVIGATION_DATA", appLink)
        addNewTaskFlags(intent)
        context.startActivity(intent)
    }

    /**
     * NEW_TASK with CLEAR_TASK drops the existing back stack so the target becomes the only
     * activity, and NO_ANIMATION suppresses the transition. It returns the same intent, which
     * callers here ignore.
     */
    private fun addNewTaskFlags(intent: Intent): Intent {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        return intent
    }
}
