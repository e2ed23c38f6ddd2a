/*
 * Builds its views in code: a toolbar and two radio groups, one for upcoming or past and one for
 * presence, each starting at the value passed in. The chosen values live in two fields that each
 * click updates, and every click sets the result anew with both, so leaving the screen returns the
 * last picks.
 */
package com.vallelix.feature.event.filter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import com.vallelix.feature.event.usecase.GetEventsListUseCase.PresenceOption
import com.vallelix.feature.event.usecase.GetEventsListUseCase.SortingOption
import com.vallelix.feature.event.usecase.title
import com.vallelix.usecase.StringProvider
import java.io.Serializable
import nl.vallelix.vallelix.R

/**
 * Picks the events list's filter: upcoming or past events, and which of them (by the user's answer, or organised by
 * the user). Each pick is handed back at once as the result (`sorting_option`, `presence_option`).
 */
class EventFilterActivity : AppCompatActivity() {

    private lateinit var sorting: SortingOption
    private lateinit var presence: PresenceOption

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to upcoming here and to all events below, the same defaults
        // IntentBuilder uses.
        sorting = IntentCompat.getSerializableExtra(intent, EXTRA_SORTING, SortingOption::class.java) ?: SortingOption.UPCOMING
        presence = IntentCompat.getSerializableExtra(intent, EXTRA_PRESENCE, PresenceOption::class.java) ?: PresenceOption.ALL
        val strings = StringProvider(this)
        val toolbar = Toolbar(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            // Each group writes back only its own field, and the other field keeps its value.
            addView(group(SortingOption.entries.map { it to it.title(strings) }, sorting) { sorting = it })
            addView(group(PresenceOption.entries.map { it to it.title(strings) }, presence) { presence = it })
        })
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        setTitle(R.string.MENU_ITEM_EVENTS)
    }

    /** A radio button for each option, [selected] checked; a check picks its option and hands the filter back. */
    private fun <T> group(options: List<Pair<T, String>>, selected: T, pick: (T) -> Unit) = RadioGroup(this).apply {
        options.forEach { (option, title) ->
            addView(RadioButton(context).apply {
                text = title
                // Only the option equal to the value passed in starts checked.
                isChecked = option == selected
                setOnClickListener {
                    pick(option)
                    // Both values go back on every click, so the caller gets the whole filter;
                    // with no click at all the result is never set and the caller sees a cancel.
                    setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SORTING, sorting).putExtra(EXTRA_PRESENCE, presence))
                }
            })
        }
    }

    /**
     * Starts from upcoming and all events unless setSortingFilter sets both.
     */
    class IntentBuilder(private val context: Context) {
        private var sorting: Serializable = SortingOption.UPCOMING
        private var presence: Serializable = PresenceOption.ALL

        fun setSortingFilter(sorting: SortingOption, presence: PresenceOption) = apply {
            this.sorting = sorting
            this.presence = presence
        }

        fun build(): Intent = Intent(context, EventFilterActivity::class.java)
            .putExtra(EXTRA_SORTING, sorting)
            .putExtra(EXTRA_PRESENCE, presence)
    }

    companion object {
        private const val EXTRA_SORTING = "sorting_option"
        private const val EXTRA_PRESENCE = "presence_option"

        /**
         * Returns the builder, not an intent; the caller finishes with build().
         */
        @JvmStatic
        fun getIntent(context: Context) = IntentBuilder(context)
    }
}
