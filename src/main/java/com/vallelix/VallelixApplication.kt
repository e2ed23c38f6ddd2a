/*
 * Keeps the process's application object in a static field, assigned in onCreate, so code without
 * a context can reach it.
 */
package com.vallelix

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * The app's process-wide object; Hilt's singleton component lives here. [application] is set as soon as the
 * process starts, for the few places that have no context handed to them.
 */
@HiltAndroidApp(Application::class)
class VallelixApplication : Hilt_VallelixApplication() {

    override fun onCreate() {
        // Assigned before super.onCreate, so code that runs during that call can already read
        // application.
        application = this
        super.onCreate()
    }

    companion object {
        @JvmStatic
        lateinit var application: VallelixApplication
            private set
    }
}
