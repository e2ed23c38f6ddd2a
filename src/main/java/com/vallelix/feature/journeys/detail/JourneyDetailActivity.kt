/*
 * Hosts one journey under a toolbar whose up arrow goes back. It puts the steps fragment into a
 * container, which later fragments replace. The activity shares [JourneyDetailViewModel] with
 * those fragments. While started, it follows the view model: it sets the title from the journey,
 * shows and clears errors, and opens the completion dialog once.
 */
package com.vallelix.feature.journeys.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.journeys.page.completion.JourneyCompletionDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import nl.vallelix.vallelix.R

/** A journey: its steps ([JourneyStepsFragment]), followed one by one ([com.vallelix.feature.journeys.page.JourneyPagerFragment]). */
@AndroidEntryPoint(AppCompatActivity::class)
class JourneyDetailActivity : Hilt_JourneyDetailActivity() {

    private val viewModel: JourneyDetailViewModel by viewModels()

    companion object {
        const val EXTRA_JOURNEY_EID = "journeyEid"

        fun getIntent(context: Context, eid: String): Intent =
            Intent(context, JourneyDetailActivity::class.java).putExtra(EXTRA_JOURNEY_EID, eid)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            // The steps fragment and the pager it opens are both placed in this container by id.
            addView(FrameLayout(context).apply { id = R.id.journeyDetailContainer })
        })
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // After a restore, the fragment manager already holds the current fragment. Adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.commit { replace(R.id.journeyDetailContainer, JourneyStepsFragment()) }
        }
        lifecycleScope.launch {
            // The collectors stop on stop and restart on start. Each restart receives the flows'
            // current values again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null journey before the first load leaves the title unchanged.
                launch { viewModel.journey.collect { journey -> journey?.let { title = it.title } } }
                launch {
                    // Clearing the error after showing it stops the replayed value from being
                    // shown again on the next start.
                    viewModel.error.collect { error ->
                        error?.let { ErrorHandler.handleError(this@JourneyDetailActivity, it); viewModel.errorShown() }
                    }
                }
                launch {
                    viewModel.completed.collect { completed ->
                        if (completed && supportFragmentManager.findFragmentByTag(JourneyCompletionDialogFragment.TAG) == null) {
                            JourneyCompletionDialogFragment().show(supportFragmentManager, JourneyCompletionDialogFragment.TAG)
                        }
                    }
                }
            }
        }
    }
}
