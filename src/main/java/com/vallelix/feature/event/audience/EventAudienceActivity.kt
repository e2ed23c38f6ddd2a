/*
 * Shows an event's audience in four tabs, one per RSVP status. onCreate reads the ids and starting
 * counts from intent extras and then gives a ViewPagerAdapter this activity as its delegate. The
 * adapter calls getCount, createFragment and getName to build each page and its tab title. Each
 * page is a UserListFragment filtered by one RsvpStatus. When a page reports a fresh total through
 * onRefresh, the matching count field is replaced and the adapter is notified, so getName rebuilds
 * the titles from that shared state.
 */
package com.vallelix.feature.event.audience

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.vallelix.feature.user.list.UserListFragment
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.ui.fragments.ViewPagerAdapter
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import nl.vallelix.vallelix.R

@AndroidEntryPoint(AppCompatActivity::class)
class EventAudienceActivity : Hilt_EventAudienceActivity(), ViewPagerAdapter.ViewPagerDelegate,
    OnAudienceRefreshListener {
    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    /**
     * Both ids must be set before the adapter is created, because createFragment passes them to
     * every page.
     */
    lateinit var networkEid: String
    lateinit var eventEid: String
    /**
     * Tab title counts start from the intent extras, default to 0, and are later overwritten by
     * onRefresh.
     */
    private var attendingCount = 0
    private var maybeCount = 0
    private var declinedCount = 0
    private var notRespondedCount = 0
    /**
     * Picks the future or past wording for the attending and declined tab titles.
     */
    private var isFutureEvent = false

    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager
    lateinit var adapter: ViewPagerAdapter

    companion object {
        private const val ATTENDING_PAGE = 0
        private const val MAYBE_PAGE = 1
        private const val DECLINED_PAGE = 2
        /**
         * Only three positions have constants. Position 3 falls through to the else branches,
         * which use the unspecified status and the no-response title.
         */
        private const val PAGE_COUNT = 4

        fun getIntent(
            context: Context,
            networkEid: String,
            eventEid: String,
            attendingCount: Int,
            maybeCount: Int,
            declinedCount: Int,
            notRespondedCount: Int,
            isFutureEvent: Boolean = false
        ): Intent {
            return Intent(context, EventAudienceActivity::class.java)
                .putExtra("NETWORK_EID", networkEid)
                .putExtra("MESSAGE_EID", eventEid)
                .putExtra("attending_count", attendingCount)
                .putExtra("maybe_count", maybeCount)
                .putExtra("declined_count", declinedCount)
                .putExtra("not_responded_count", notRespondedCount)
                .putExtra("is_future_event", isFutureEvent)
        }

        /**
         * Sends no NETWORK_EID, so onCreate uses sharedStorageUtils.networkEid instead, which must
         * then be non-null.
         */
        fun getIntent(
            context: Context,
            eventEid: String,
            attendingCount: Int,
            maybeCount: Int,
            declinedCount: Int,
            notRespondedCount: Int,
            isFutureEvent: Boolean = false
        ): Intent {
            return Intent(context, EventAudienceActivity::class.java)
                .putExtra("MESSAGE_EID", eventEid)
                .putExtra("attending_count", attendingCount)
                .putExtra("maybe_count", maybeCount)
                .putExtra("declined_count", declinedCount)
                .putExtra("not_responded_count", notRespondedCount)
                .putExtra("is_future_event", isFutureEvent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing and storage also holds null, the !! throws a
        // NullPointerException here.
        networkEid = intent.getStringExtra("NETWORK_EID") ?: sharedStorageUtils.networkEid!!
        // If MESSAGE_EID is missing, requireNotNull throws an IllegalArgumentException.
        eventEid = requireNotNull(intent.getStringExtra("MESSAGE_EID"))
        attendingCount = intent.getIntExtra("attending_count", 0)
        maybeCount = intent.getIntExtra("maybe_count", 0)
        declinedCount = intent.getIntExtra("declined_count", 0)
        notRespondedCount = intent.getIntExtra("not_responded_count", 0)
        isFutureEvent = intent.getBooleanExtra("is_future_event", false)

        setContentView(R.layout.activity_event_audience)
        val toolbar: Toolbar = requireViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        NetworkColorUtils.updateToolbarAndStatusBarColors(this, toolbar)
        tabLayout = requireViewById(R.id.audience_tab_layout)
        viewPager = requireViewById(R.id.audience_pager)

        NetworkColorUtils.updateTabLayoutColors(tabLayout)
        // All fields above are already filled, since the adapter may call back into this delegate
        // as soon as it is attached.
        adapter = ViewPagerAdapter(supportFragmentManager, this)
        viewPager.adapter = adapter
        // Passing true makes the TabLayout re-read titles whenever the adapter reports a change,
        // which is how onRefresh updates the tab text.
        tabLayout.setupWithViewPager(viewPager, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen rather than moving to a parent activity.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun createFragment(position: Int): Fragment = UserListFragment.getAudienceMembersInstance(
        networkEid,
        eventEid,
        when (position) {
            ATTENDING_PAGE -> MessageResponse.RsvpStatus.YES
            MAYBE_PAGE -> MessageResponse.RsvpStatus.MAYBE
            DECLINED_PAGE -> MessageResponse.RsvpStatus.NO
            else -> MessageResponse.RsvpStatus.UNSPECIFIED
        }
    )

    override fun getName(position: Int): String {
        return when (position) {
            // With isFutureEvent false and attendingCount 7, TITLE_WITH_COUNT is formatted with
            // the past attending label and 7.
            ATTENDING_PAGE -> getString(
                R.string.TITLE_WITH_COUNT,
                getString(if (isFutureEvent) R.string.EVENT_ATTENDING_STATUS_FUTURE else R.string.EVENT_ATTENDING_STATUS_PAST),
                attendingCount
            )
            MAYBE_PAGE -> getString(R.string.TITLE_WITH_COUNT, getString(R.string.EVENT_FILTER_PRESENCE_MAYBE), maybeCount)
            DECLINED_PAGE -> getString(R.string.TITLE_WITH_COUNT, getString(if(isFutureEvent) R.string.EVENT_DECLINED_STATUS_FUTURE else R.string.EVENT_DECLINED_STATUS_PAST), declinedCount)
            else -> getString(R.string.TITLE_WITH_COUNT, getString(R.string.EVENT_FILTER_PRESENCE_NO_RESPONSE), notRespondedCount)
        }
    }

    /**
     * The parameter holds the total for whichever filter is given, not only attendees. For
     * example, MAYBE with 5 sets maybeCount to 5, and any status other than YES, MAYBE or NO
     * updates notRespondedCount.
     */
    override fun onRefresh(rsvpFilter: MessageResponse.RsvpStatus, attendingCount: Int) {
        when (rsvpFilter) {
            MessageResponse.RsvpStatus.YES -> this.attendingCount = attendingCount
            MessageResponse.RsvpStatus.MAYBE -> this.maybeCount = attendingCount
            MessageResponse.RsvpStatus.NO -> this.declinedCount = attendingCount
            else -> this.notRespondedCount = attendingCount
        }
        // Makes the TabLayout call getName again, so the new count shows in the tab title.
        adapter.notifyDataSetChanged()
    }

    override fun getCount() = PAGE_COUNT
}
