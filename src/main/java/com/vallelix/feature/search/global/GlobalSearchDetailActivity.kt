/*
 * Shows all global search results of one kind. The intent carries the item type as its enum name,
 * plus the query. onCreate parses the type, takes the screen title from it, and passes
 * showFragment a factory for the drilldown fragment.
 */
package com.vallelix.feature.search.global

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.vallelix.feature.search.global.drilldown.GlobalSearchDrilldownFragment
import com.vallelix.feature.search.global.results.titleRes
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** All search results of one kind (GlobalSearchDrilldownFragment); a result opens through [searchNavigationHandler]. */
@AndroidEntryPoint(AppCompatActivity::class)
class GlobalSearchDetailActivity : Hilt_GlobalSearchDetailActivity() {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var searchNavigationHandler: SearchNavigationHandler

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_QUERY = "query"

        /**
         * The type is stored by its enum name, and the query may be null.
         */
        fun getIntent(context: Context, type: SearchItemUiModel.SearchItemType, query: String?): Intent =
            Intent(context, GlobalSearchDetailActivity::class.java).putExtra(EXTRA_TYPE, type.name).putExtra(EXTRA_QUERY, query)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // valueOf throws on a missing or unknown name, so the intent must come from getIntent.
        val type = SearchItemUiModel.SearchItemType.valueOf(intent.getStringExtra(EXTRA_TYPE)!!)
        // The factory runs only on first creation, so the query extra is read only then.
        showFragment(this, savedInstanceState, getString(type.titleRes())) {
            GlobalSearchDrilldownFragment.newInstance(type, intent.getStringExtra(EXTRA_QUERY))
        }
    }
}
