/*
 * Sends the action bar's home (up) item to the back dispatcher, so up acts like back, including
 * any registered back callbacks. Every other item goes to the default handling.
 */
package com.vallelix.feature.settings.notification

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity

/** An activity whose action bar's up button goes back, screen by screen. */
abstract class BaseActivity : AppCompatActivity() {

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
