/*
 * Decides the first screen from the stored sign-in state, starts it and finishes, so pressing back
 * on that screen does not return here.
 */
package com.vallelix.ui.activities

import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.vallelix.controller.push.PushRegistrar
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The app's entry: sends a signed-out user to sign-in, a signed-in user without a network to network selection and
 * everyone else straight to the main screen, then closes itself. A signed-in start registers the device for pushes.
 * "NAVIGATION_DATA" it is handed (a push tapped while signed out) goes on with it.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class LauncherActivity : Hilt_LauncherActivity() {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var pushRegistrar: PushRegistrar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called on every launch, before the sign-in checks run.
        pushRegistrar.registerDevice()
        startActivity(
            when {
                // The checks run in order, so an invalid refresh token wins even when a network is
                // stored.
                !sharedStorageUtils.isRefreshTokenValid -> LoginActivity.getStartIntent(this)
                sharedStorageUtils.networkEid == null -> SelectNetworkActivity.getStartIntent(this, true, false)
                else -> MainActivity.getStartIntent(this)
            }.putExtra("NAVIGATION_DATA", IntentCompat.getParcelableExtra(intent, "NAVIGATION_DATA", Parcelable::class.java))
        )
        // Finishing right after startActivity keeps this screen out of the back stack.
        finish()
    }
}
