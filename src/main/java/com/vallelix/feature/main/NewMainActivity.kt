package com.vallelix.feature.main

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity

// Placeholder activity; its intent factories are not implemented
class NewMainActivity : ComponentActivity() {

    companion object {
        /**
         * Every factory here throws NotImplementedError, so callers must not rely on getting an
         * intent back.
         */
        fun getStartIntent(context: Context): Intent = throw NotImplementedError()

        fun getIntentForNews(
            context: Context,
            filterType: String,
        ): Intent = throw NotImplementedError()

        fun getIntentForInbox(context: Context): Intent = throw NotImplementedError()
    }
}
