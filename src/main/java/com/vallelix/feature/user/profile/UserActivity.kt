/*
 * Shows one user's profile in a ProfileWithTabsActivity with a single details tab. onCreate takes
 * the user eid, sets the layout and starts loading through UserPresenter, which calls back
 * showUser or showError on the main thread. showUser fills the header and avatar at once and
 * refills the details tab. Pronouns are added afterwards from a coroutine, since they need the
 * active network read off the main thread.
 */
package com.vallelix.feature.user.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.PronounsModel
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.activities.ProfileWithTabsActivity
import com.vallelix.ui.view.imageView.AvatarWithStatusImageView
import com.vallelix.util.getNextBirthdayForDisplay
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.vallelix.vallelix.R

/** A colleague's profile: name (with pronouns where the network shows them), job title, and their details. */
@AndroidEntryPoint(ProfileWithTabsActivity::class)
class UserActivity : Hilt_UserActivity(), UserPresenter.View {

    @Inject
    lateinit var presenter: UserPresenter

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var pronounsRepository: PronounsRepository

    @Inject
    lateinit var networkRepositoryCo: NetworkRepositoryCo

    @IoDispatcher
    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    /**
     * Set from the intent in onCreate, before any load starts.
     */
    private lateinit var userEid: String
    /**
     * Created in setupViewPager; showUser needs that to have run first, or this lateinit throws.
     */
    private lateinit var details: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalArgumentException with this message when the activity is started without a
        // user eid.
        userEid = requireNotNull(intent.getStringExtra(EXTRA_USER_EID)) { "Argument userEid has to be specified." }
        setContentView(R.layout.activity_profile_with_tabs)
        initOnCreate()
        loadProfile()
    }

    /**
     * Clearing first means a fetch still running can't call showUser on this destroyed activity.
     */
    override fun onDestroy() {
        presenter.detach()
        super.onDestroy()
    }

    /**
     * Each call starts a new fetch, and earlier ones keep running until detach.
     */
    override fun loadProfile() = presenter.loadUser(this, networkEid, userEid)

    override fun setupViewPager(viewPager: ViewPager) {
        details = layoutInflater.inflate(R.layout.view_profile_details, viewPager, false) as LinearLayout
        // One page whose view is also its key: instantiateItem adds details and returns it,
        // isViewFromObject compares by identity, and destroyItem removes the view again.
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = 1
            override fun getPageTitle(position: Int): CharSequence = getString(R.string.PROFILE_TAB_DETAILS)
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int): Any = details.also(container::addView)
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
    }

    override fun showUser(user: UserResponse) {
        val name = user.fullName.orEmpty()
        // The toolbar title and profileTitle start as the bare name, which is an empty string when
        // fullName is null.
        collapsingToolbarLayout.title = name
        ActivityCompat.requireViewById<TextView>(this, R.id.profileTitle).text = name
        ActivityCompat.requireViewById<TextView>(this, R.id.profileSubtitle).text = user.jobTitle
        val avatar = ActivityCompat.requireViewById<AvatarWithStatusImageView>(this, R.id.profileAvatar)
        // The admin badge shows only when a membership is present and marks an admin.
        avatar.setBadge(user.membership?.isAdmin == true, user.isExternalSafe)
        Glide.with(this).load(user.avatarThumbnailUrl).placeholder(R.drawable.icons_user_avatar_placeholder).circleCrop().into(avatar.avatarImage)
        // lifecycleScope cancels this when the activity is destroyed. Pronouns show only if the
        // user has some, the active network has pronounsEnabled true (null counts as off) and
        // their text is not empty. Then name N with pronoun text P becomes "N (P)", in
        // profileTitle only.
        lifecycleScope.launch {
            val pronoun = withContext(ioDispatcher) {
                user.pronouns?.takeIf { networkRepositoryCo.getActiveNetworkFlow().first().pronounsEnabled == true }
                    ?.let { pronounsRepository.getPronounTextFromModel(PronounsModel(it.predefined, it.custom)) }
            }
            if (!pronoun.isNullOrEmpty()) ActivityCompat.requireViewById<TextView>(this@UserActivity, R.id.profileTitle).text = "$name ($pronoun)"
        }
        // Clearing first keeps a second showUser from stacking rows.
        details.removeAllViews()
        // A label and value pair appears only for values the user has; the birthday is formatted
        // by getNextBirthdayForDisplay.
        user.primaryEmail?.let { addDetail(R.string.PROFILE_EMAIL, it) }
        user.dayOfBirth?.let { addDetail(R.string.PROFILE_BIRTHDAY, getNextBirthdayForDisplay(it)) }
    }

    /**
     * Label first, then value, as two plain TextViews appended to the details tab.
     */
    private fun addDetail(label: Int, value: String) {
        details.addView(TextView(this).apply { text = getString(label) })
        details.addView(TextView(this).apply { text = value })
    }

    override fun showError(error: Throwable) = handleError(error)

    companion object {
        private const val EXTRA_NETWORK_EID = "NETWORK_EID"
        private const val EXTRA_USER_EID = "USER_EID"

        /** The profile of [userEid] in the active network. */
        @JvmStatic
        fun getStartIntent(context: Context, userEid: String): Intent =
            Intent(context, UserActivity::class.java).putExtra(EXTRA_USER_EID, userEid)

        // networkEid may be null, in which case it is stored as a null extra.
        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String?, userEid: String): Intent =
            getStartIntent(context, userEid).putExtra(EXTRA_NETWORK_EID, networkEid)
    }
}
