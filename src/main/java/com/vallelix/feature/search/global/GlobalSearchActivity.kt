/*
 * Opens the network-wide search. onCreate passes showFragment the title and a factory for
 * GlobalSearchResultsFragment. showFragment, also used by GlobalSearchDetailActivity, builds the
 * layout in code as a toolbar over a container with a fixed id. It makes the toolbar the action
 * bar, adds an up arrow that finishes the activity, sets the title, and adds the fragment only on
 * first creation.
 */
package com.vallelix.feature.search.global

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.vallelix.feature.search.global.results.GlobalSearchResultsFragment
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** Searches everything in the network (GlobalSearchResultsFragment); a result opens through [searchNavigationHandler]. */
@AndroidEntryPoint(AppCompatActivity::class)
class GlobalSearchActivity : Hilt_GlobalSearchActivity() {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var searchNavigationHandler: SearchNavigationHandler

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    companion object {
        @JvmStatic
        fun getIntent(context: Context): Intent = Intent(context, GlobalSearchActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(this, savedInstanceState, getString(R.string.SEARCH_TITLE)) { GlobalSearchResultsFragment() }
    }
}

/** Lays out [activity] as a toolbar titled [title] over the fragment [create] makes (once). */
internal fun showFragment(activity: AppCompatActivity, savedInstanceState: Bundle?, title: String, create: () -> Fragment) {
    val toolbar = Toolbar(activity)
    activity.setContentView(LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        addView(toolbar)
        // The fixed id lets a fragment restored after recreation find its container again.
        addView(FrameLayout(activity).apply { id = R.id.globalSearchContent })
    })
    activity.setSupportActionBar(toolbar)
    activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    // The up arrow only finishes this activity; it does not navigate to a parent screen.
    toolbar.setNavigationOnClickListener { activity.finish() }
    activity.title = title
    // create is called only when there is no saved state. After recreation the fragment manager
    // restores the existing fragment, so building a new one would replace it.
    if (savedInstanceState == null) activity.supportFragmentManager.commit { replace(R.id.globalSearchContent, create()) }
}
