/*
 * Lists every region the phone number library supports, labelled with its country name in the
 * device language and its calling code, and returns the tapped one. A caller starts it through
 * getStartIntent with the asking row's id and the current region. onCreate builds and sorts the
 * list once and checks the current region, and pick sends the region and the row id back before
 * closing.
 */
package com.vallelix.feature.settings.profile.selection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

/**
 * Picks the country of a phone number, shown with its dialing code; the pick (its ISO code) goes back with the id of
 * the row that asked.
 */
class PhoneIddSelectionActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_VIEW_ID = "calling_view_id"
        private const val EXTRA_COUNTRY = "selected_country"

        @JvmStatic
        fun getStartIntent(context: Context, viewId: Int, countryCode: String?): Intent =
            Intent(context, PhoneIddSelectionActivity::class.java)
                .putExtra(EXTRA_VIEW_ID, viewId)
                .putExtra(EXTRA_COUNTRY, countryCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val phoneNumbers = PhoneNumberUtil.getInstance()
        // Each pair is a region code and its label. For example, "NL" with an English locale
        // becomes "Netherlands (+31)". Sorting by the label orders the list by country name, not
        // by code.
        val countries = phoneNumbers.supportedRegions
            .map { it to "${Locale("", it).displayCountry} (+${phoneNumbers.getCountryCodeForRegion(it)})" }
            .sortedBy { it.second }
        // Null when no region is set yet, and then no row gets the check mark.
        val current = intent.getStringExtra(EXTRA_COUNTRY)
        setContent {
            MaterialTheme {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    countries.forEach { (code, name) ->
                        ListItem(
                            headlineContent = { Text(if (code == current) "$name ✓" else name) },
                            modifier = Modifier.clickable { pick(code) },
                        )
                    }
                }
            }
        }
    }

    private fun pick(country: String) {
        // The row id comes back as it was given, or -1 if the start intent held none.
        setResult(
            RESULT_OK,
            Intent().putExtra(EXTRA_VIEW_ID, intent.getIntExtra(EXTRA_VIEW_ID, -1)).putExtra(EXTRA_COUNTRY, country),
        )
        finish()
    }
}
