/*
 * Shows a group's profile in the shared tabbed profile layout, with one tab listing its members.
 * Every network step goes through request: it may first run a join or leave call, then reloads the
 * group, both on the IO dispatcher, and back on the main thread it draws the result and refreshes
 * the member list. The action button is rebuilt on each reload, so its label and its click always
 * match the membership the server last reported.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.vallelix.api.webservice.VallelixService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.user.list.UserListFragment
import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.ui.view.imageView.AvatarWithStatusImageView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.vallelix.vallelix.R
import retrofit2.Call
import retrofit2.HttpException

/** A group's profile: its name, description and members; one who may joins or leaves it here. */
@AndroidEntryPoint(ProfileWithTabsActivity::class)
class GroupActivity : Hilt_GroupActivity() {

    @Inject
    lateinit var service: VallelixService

    @IoDispatcher
    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    private lateinit var groupEid: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before loadProfile runs, because its request reads groupEid. A missing extra
        // stops the activity with IllegalArgumentException.
        groupEid = requireNotNull(intent.getStringExtra(EXTRA_GROUP_EID)) { "Argument groupEid has to be specified." }
        setContentView(R.layout.activity_profile_with_tabs)
        initOnCreate()
        loadProfile()
    }

    /**
     * A plain reload: no action runs before the group is fetched.
     */
    override fun loadProfile() = request(null)

    override fun setupViewPager(viewPager: ViewPager) {
        @Suppress("DEPRECATION")
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 1
            override fun getPageTitle(position: Int): CharSequence = getString(R.string.GROUP_TAB_MEMBERS)
            // Builds the member list for this network and group whenever the adapter asks for the
            // page.
            override fun getItem(position: Int): Fragment = UserListFragment.getGroupMembersInstance(networkEid, groupEid)
        }
    }

    /** Runs [action] (joining or leaving) off the main thread, if any, then loads and shows the group. */
    private fun request(action: (() -> Call<*>)?) {
        // Launched in the activity's lifecycle scope, so a pending request is cancelled when the
        // activity is destroyed. Exceptions, HTTP failures included, go to handleError.
        lifecycleScope.launch {
            try {
                val group = withContext(ioDispatcher) {
                    // Only the action's success is checked, and its body is ignored. A failed
                    // action throws before the group is fetched, so the screen keeps showing the
                    // old state.
                    action?.invoke()?.execute()?.let { if (!it.isSuccessful) throw HttpException(it) }
                    // The group is fetched only after the action has finished, so the reload
                    // reflects the join or leave.
                    execute(service.getGroup(networkEid, groupEid))
                }
                showGroup(group)
                // The members change with a join or leave.
                if (action != null) (supportFragmentManager.fragments.firstOrNull { it is UserListFragment } as UserListFragment?)?.refresh()
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    private fun execute(call: Call<GroupResponse>): GroupResponse {
        val response = call.execute()
        // A successful status with no body is treated as a failure as well.
        return response.body()?.takeIf { response.isSuccessful } ?: throw HttpException(response)
    }

    private fun showGroup(group: GroupResponse) {
        collapsingToolbarLayout.title = group.name
        ActivityCompat.requireViewById<TextView>(this, R.id.profileTitle).text = group.name
        ActivityCompat.requireViewById<TextView>(this, R.id.profileSubtitle).text = group.description
        val avatar = ActivityCompat.requireViewById<AvatarWithStatusImageView>(this, R.id.profileAvatar)
        // Falls back to the default emblem when the group has none; circleCrop draws it round.
        Glide.with(this).load(group.emblemThumbnailUrl ?: group.defaultEmblemThumbnailUrl).circleCrop().into(avatar.avatarImage)
        val user = group.endUserMetadata
        ActivityCompat.requireViewById<Button>(this, R.id.profileAction).apply {
            // Hides the button entirely when the group carries no metadata about the current user.
            visibility = if (user == null) View.GONE else View.VISIBLE
            // A true isMember shows Leave; false or null shows Join.
            if (user?.isMember == true) {
                setText(R.string.GROUP_LEAVE)
                // Setting a new listener replaces the old one, so a click always acts on the state
                // shown last.
                setOnClickListener { request { service.leaveGroup(networkEid, groupEid) } }
            } else {
                setText(R.string.GROUP_JOIN)
                setOnClickListener { request { service.joinGroup(networkEid, groupEid) } }
            }
        }
    }

    companion object {
        private const val EXTRA_NETWORK_EID = "NETWORK_EID"
        private const val EXTRA_GROUP_EID = "GROUP_EID"

        /** The profile of [groupEid] in [networkEid] (the active network when null). */
        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String?, groupEid: String): Intent =
            Intent(context, GroupActivity::class.java).putExtra(EXTRA_NETWORK_EID, networkEid).putExtra(EXTRA_GROUP_EID, groupEid)
    }
}
