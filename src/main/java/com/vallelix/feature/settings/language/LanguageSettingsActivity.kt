/*
 * Builds a plain view tree in code, with a toolbar above a list, and fills the list with one row
 * per language code from the app_languages array. The language in use is marked. Tapping a row
 * sets the app-wide locale through AppCompatDelegate and rebuilds the rows so the mark moves. The
 * adapter hands the creating and binding of rows to a LanguageDelegateAdapter, which reports taps
 * back to pick.
 */
package com.vallelix.feature.settings.language

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.LanguageDelegateAdapter
import com.vallelix.controller.adapter.delegates.LanguageDelegateAdapter.LanguageViewHolder
import com.vallelix.controller.adapter.delegates.LanguageDelegateAdapter.LanguageWrapper
import com.vallelix.module.data.model.ui.LanguageUiModel
import java.util.Locale
import nl.vallelix.vallelix.R

/**
 * The language the app is shown in, picked from the languages it comes in; the app follows the pick at once (and
 * asks the server for content in it).
 */
class LanguageSettingsActivity : AppCompatActivity() {

    lateinit var list: RecyclerView
    /**
     * The adapter is created with the activity so its click callback can reach pick. The list is
     * attached to it in onCreate.
     */
    private val adapter = LanguagesAdapter(LanguageDelegateAdapter { language -> pick(language.item) })

    companion object {
        @JvmStatic
        fun getStartIntent(context: Context): Intent = Intent(context, LanguageSettingsActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this).apply { setTitle(R.string.SETTINGS_LANGUAGE_TITLE) }
        list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@LanguageSettingsActivity.adapter
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        })
        show()
    }

    private fun show() {
        // The first app-specific locale wins. When none is set, the system default language is
        // compared instead. Only the language part is compared, so a code "nl" is marked when the
        // current locale is nl-BE.
        val current = AppCompatDelegate.getApplicationLocales()[0]?.language ?: Locale.getDefault().language
        adapter.items = resources.getStringArray(R.array.app_languages).map { code ->
            val locale = Locale.forLanguageTag(code)
            // Each name is shown in its own language and capitalised by that language's rules. For
            // example, code "de" gives "Deutsch".
            LanguageWrapper(LanguageUiModel(code, locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }), code == current)
        }
    }

    private fun pick(language: LanguageUiModel) {
        // The pick is passed as a single language tag and applies to the whole app, not only to
        // this screen.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language.code))
        // The rows are rebuilt so the mark moves to the new pick.
        show()
    }

    /**
     * Every position uses the delegate's single view type, and all view creation and binding goes
     * to the delegate.
     */
    private class LanguagesAdapter(private val delegate: LanguageDelegateAdapter) : RecyclerView.Adapter<LanguageViewHolder>() {
        var items: List<LanguageWrapper> = emptyList()
            set(value) {
                field = value
                // Every row is redrawn, because show always replaces the whole list.
                notifyDataSetChanged()
            }

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = delegate.viewType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder = delegate.onCreateViewHolder(parent)

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) = delegate.onBindViewHolder(items[position], holder)
    }
}
