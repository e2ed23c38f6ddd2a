/*
 * Exposes three static intent builders that pass their arguments unchanged to the same-named
 * MainActivity builders.
 */
package com.vallelix.feature.main

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import com.vallelix.ui.activities.MainActivity

// Another name of the main screen; its intent factories open MainActivity
class NewMainActivity : ComponentActivity() {

    companion object {
        fun getStartIntent(context: Context): Intent = MainActivity.getStartIntent(context)

        /**
         * filterType is forwarded as is, with no checks here.
         */
        fun getIntentForNews(
            context: Context,
            filterType: String,
        ): Intent = MainActivity.getIntentForNews(context, filterType)

        fun getIntentForInbox(context: Context): Intent = MainActivity.getIntentForInbox(context)
    }
}
