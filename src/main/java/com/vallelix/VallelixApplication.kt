package com.vallelix

import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.io.InterruptedIOException

/**
 * The app's process-wide object; Hilt's singleton component lives here. [application] is set as soon as the
 * process starts, for the few places that have no context handed to them.
 */
@HiltAndroidApp(Application::class)
class VallelixApplication : Hilt_VallelixApplication() {

    override fun onCreate() {
        application = this
        super.onCreate()
        // A call still running when its screen is left is interrupted, and its error has no one left to take it: such
        // an error is dropped instead of ending the process. Any other stays fatal.
        RxJavaPlugins.setErrorHandler {
            if (it !is UndeliverableException || it.cause !is InterruptedIOException && it.cause !is InterruptedException) throw it
        }
    }

    companion object {
        @JvmStatic
        lateinit var application: VallelixApplication
            private set
    }
}
