/*
 * Builds its layout in code: a multi-choice list between a toolbar and a Done button. The picked
 * eids live in a set that outlives list refreshes and recreation. Each new tag list from the view
 * model rebuilds the adapter and ticks rows again from that set, and Done hands the set back as
 * the result.
 */
package com.vallelix.feature.tasks.tags

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.vallelix.error.ErrorHandler
import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.vallelix.R

/** Picks tags of the network (those given preselected are ticked); Done hands the picked ones back. */
@AndroidEntryPoint(AppCompatActivity::class)
class SelectTagsActivity : Hilt_SelectTagsActivity() {

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    private val viewModel: SelectTagsViewModel by viewModels()
    /**
     * Kept in step with the adapter rows, so a clicked position maps to its tag.
     */
    private var tags = emptyList<TagModel>()
    /**
     * Holds eids rather than positions, so picks survive the tag list changing its order or size.
     */
    private var picked = mutableSetOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this)
        val list = ListView(this).apply { choiceMode = ListView.CHOICE_MODE_MULTIPLE }
        val done = Button(this).apply { setText(R.string.TASK_TAGS_DONE) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            // A height of 0 with weight 1 gives the list the space left between the toolbar and
            // the button.
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(done)
        })
        setSupportActionBar(toolbar)
        setTitle(R.string.TASK_SELECT_TAGS_TITLE)
        // After recreation the saved picks win over the caller's preselection; with neither,
        // nothing is picked.
        picked = (savedInstanceState?.getStringArrayList(STATE_PICKED_EIDS)
            ?: intent.getStringArrayListExtra(EXTRA_PRESELECTED_EIDS)).orEmpty().toMutableSet()
        // Runs after the list has toggled the row, so isItemChecked reports the new state.
        list.setOnItemClickListener { _, _, position, _ ->
            if (list.isItemChecked(position)) picked += tags[position].eid else picked -= tags[position].eid
        }
        done.setOnClickListener {
            analyticsWrapper.logEvent(Event.SimpleEvent("[TM] Select tags", mapOf("Count" to picked.size.toString())))
            setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(EXTRA_SELECTED_TAG_EID_LIST, ArrayList(picked)))
            finish()
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Fetch errors are shown while the screen is started; the list keeps whatever tags
                // are stored.
                launch { viewModel.errors.collect { ErrorHandler.handleError(this@SelectTagsActivity, it) } }
                viewModel.tags.collect { all ->
                    tags = all
                    list.adapter = ArrayAdapter(this@SelectTagsActivity, android.R.layout.simple_list_item_multiple_choice, all.map { it.name })
                    // A new adapter starts with no rows ticked, so the rows are ticked again from
                    // picked each time.
                    all.forEachIndexed { index, tag -> list.setItemChecked(index, tag.eid in picked) }
                }
            }
        }
        // Only the first creation asks for a fetch; after recreation the stored tags flow is
        // simply collected again.
        if (savedInstanceState == null) viewModel.load()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(STATE_PICKED_EIDS, ArrayList(picked))
    }

    companion object {
        private const val EXTRA_PRESELECTED_EIDS = "PRESELECTED_TAG_EIDS"
        private const val STATE_PICKED_EIDS = "STATE_PICKED_TAG_EIDS"
        const val EXTRA_SELECTED_TAG_EID_LIST = "SELECTED_TAG_EID_LIST"

        fun newIntent(context: Context, preselectedEids: ArrayList<String>): Intent =
            Intent(context, SelectTagsActivity::class.java).putStringArrayListExtra(EXTRA_PRESELECTED_EIDS, preselectedEids)
    }
}
