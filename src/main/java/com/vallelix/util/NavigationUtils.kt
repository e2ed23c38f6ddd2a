package com.vallelix.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.ui.activities.LauncherActivity
import nl.vallelix.vallelix.R

/** Opening the network's apps outside this app, and the app's start over. */
object NavigationUtils {

    private const val TAG = "NavigationUtils"
    private const val EXTRA_DATA = "data"

    /** Opens an external web app's [url] in the user's browser. */
    @JvmStatic
    fun loadExternalWebApp(activity: Activity, appId: String, appName: String, url: String?, networkEid: String) {
        Logger.logBreadcrumbs(TAG, "Opening external web app $appId ($appName) of network $networkEid")
        if (url.isNullOrBlank()) {
            inform(activity)
            return
        }
        activity.startActivityOrInform(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Starts an Android app: [externalUrl] is either a deep link (a URI with a scheme; [data] is
     * added as its `data` query parameter) or a package name (started with its launch intent;
     * [data] goes along as the `data` extra). When that app is not installed, [fallbackUrl] (e.g.
     * its store page) is opened; without one the user is told that it could not be opened.
     */
    @JvmStatic
    fun launchAndroidAppOrInform(activity: Activity, externalUrl: String?, fallbackUrl: String?, data: String?) {
        val appIntent = externalUrl?.takeIf { it.isNotBlank() }?.let { target ->
            if (target.contains(':')) {
                Intent(Intent.ACTION_VIEW, Uri.parse(UrlUtils.addQueryParam(target, EXTRA_DATA, data)))
            } else {
                activity.packageManager.getLaunchIntentForPackage(target)
                    ?.apply { data?.let { putExtra(EXTRA_DATA, it) } }
            }
        }
        try {
            if (appIntent != null) {
                activity.startActivity(appIntent)
                return
            }
        } catch (e: ActivityNotFoundException) {
            Logger.debug(TAG, "No app for $externalUrl, trying the fallback")
        }
        if (fallbackUrl.isNullOrBlank()) {
            inform(activity)
        } else {
            activity.startActivityOrInform(Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)))
        }
    }

    private fun inform(activity: Activity) {
        Toast.makeText(activity, R.string.GENERAL_ERROR_DESCRIPTION, Toast.LENGTH_LONG).show()
    }

    /**
     * Starts over from the launcher, which opens network selection (picking the only network by itself) or, with a
     * network already chosen, the main screen.
     */
    @JvmStatic
    fun openSelectNetworkOrMainActivity(activity: Activity) {
        activity.startActivity(
            Intent(activity, LauncherActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        activity.finish()
    }
}
