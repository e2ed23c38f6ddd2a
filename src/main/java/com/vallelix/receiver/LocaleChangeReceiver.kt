/*
 * Runs the time-zone update whenever this receiver gets a broadcast.
 */
package com.vallelix.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vallelix.usecase.TimezoneUseCase
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** Tells the server the device's time zone in the active network when the device's locale changes. */
@AndroidEntryPoint(BroadcastReceiver::class)
class LocaleChangeReceiver : Hilt_LocaleChangeReceiver() {

    @Inject
    lateinit var timezoneUseCase: TimezoneUseCase

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    override fun onReceive(context: Context, intent: Intent) {
        // The Hilt base receiver injects the fields in onReceive, so this call must come before
        // either field is used.
        super.onReceive(context, intent)
        // With no stored network eid nothing is sent; the intent itself is never read.
        sharedStorageUtils.networkEid?.let(timezoneUseCase::setTimeZone)
    }
}
