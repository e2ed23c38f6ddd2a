/*
 * Builds its layout in code: a toolbar, an optional tab strip and a view pager whose pages are
 * assignee list fragments for the task in the start intent. With the filter flag set, the activity
 * itself is the pager's delegate and gives two pages. Otherwise an inline delegate gives one page
 * with no completion filter. The tab titles carry the counts passed to getIntent.
 */
package com.vallelix.feature.tasks.assignees

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.vallelix.ui.fragments.ViewPagerAdapter
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/**
 * A task's assignees: with the filter on, in two tabs, those who completed it and those who didn't (with their
 * counts); else all of them in one list.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class TaskAssigneesListActivity : Hilt_TaskAssigneesListActivity(), ViewPagerAdapter.ViewPagerDelegate {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    /**
     * Read on first use; with no task eid in the intent, the !! throws when the first page is
     * created.
     */
    private val taskEid by lazy { intent.getStringExtra(EXTRA_TASK_EID)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this)
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
        }
        // Created in code, the pager has no id until it is given a generated one.
        val pager = ViewPager(this).apply { id = View.generateViewId() }
        if (intent.getBooleanExtra(EXTRA_IS_FILTER_ENABLED, false)) {
            val tabs = TabLayout(this)
            content.addView(tabs)
            content.addView(pager)
            pager.adapter = ViewPagerAdapter(supportFragmentManager, this)
            tabs.setupWithViewPager(pager)
        } else {
            content.addView(pager)
            // The single page passes null for completed, so it lists every assignee, and it is
            // named like the screen.
            pager.adapter = ViewPagerAdapter(supportFragmentManager, object : ViewPagerAdapter.ViewPagerDelegate {
                override fun getCount() = 1
                override fun createFragment(position: Int): Fragment = TaskAssigneesListFragment.newInstance(taskEid, null)
                override fun getName(position: Int) = getString(R.string.TASKS_ASSIGNEES_TITLE)
            })
        }
        setContentView(content)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.TASKS_ASSIGNEES_TITLE)
        // The up arrow only finishes the activity.
        toolbar.setNavigationOnClickListener { finish() }
    }

    /**
     * Used only when the filter is on. Page 0 lists those who completed the task and page 1 those
     * who did not, since createFragment maps position 0 to true and any other position to false.
     */
    override fun getCount() = 2

    override fun createFragment(position: Int): Fragment = TaskAssigneesListFragment.newInstance(taskEid, position == 0)

    /**
     * Counts are read from the intent, 0 if absent, and stay fixed for the screen's life. Passing
     * 3 and 5 titles the tabs with 3 and 5, whatever the lists hold later.
     */
    override fun getName(position: Int): String = if (position == 0) {
        getString(R.string.TASKS_RECIPIENTS_COMPLETED_COUNT, intent.getIntExtra(EXTRA_COMPLETED_COUNT, 0))
    } else {
        getString(R.string.TASKS_RECIPIENTS_NOT_COMPLETED_COUNT, intent.getIntExtra(EXTRA_NOT_COMPLETED_COUNT, 0))
    }

    companion object {
        private const val EXTRA_TASK_EID = "EXTRA_TASK_EID"
        private const val EXTRA_IS_GROUP_TASK = "EXTRA_IS_GROUP_TASK"
        private const val EXTRA_COMPLETED_COUNT = "EXTRA_COMPLETED_COUNT"
        private const val EXTRA_NOT_COMPLETED_COUNT = "EXTRA_NOT_COMPLETED_COUNT"
        private const val EXTRA_IS_FILTER_ENABLED = "EXTRA_IS_FILTER_ENABLED"

        fun getIntent(
            context: Context,
            taskEid: String,
            isMultipleRecipientsForGroupTask: Boolean,
            completedByCount: Int,
            notCompletedByCount: Int,
            isFilterEnabled: Boolean,
        ): Intent = Intent(context, TaskAssigneesListActivity::class.java)
            .putExtra(EXTRA_TASK_EID, taskEid)
            .putExtra(EXTRA_IS_GROUP_TASK, isMultipleRecipientsForGroupTask)
            .putExtra(EXTRA_COMPLETED_COUNT, completedByCount)
            .putExtra(EXTRA_NOT_COMPLETED_COUNT, notCompletedByCount)
            .putExtra(EXTRA_IS_FILTER_ENABLED, isFilterEnabled)
    }
}
