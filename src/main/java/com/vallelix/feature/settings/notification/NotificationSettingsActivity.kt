/*
 * Hosts the notification settings screens in a single container and swaps fragments as the user
 * navigates. The network id arrives as an intent extra and is passed to each fragment it creates,
 * except the diagnostics one. The root notifications screen is shown without a back-stack entry.
 * Later screens, opened through the listener callbacks, are pushed so that Back returns step by
 * step.
 */
package com.vallelix.feature.settings.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.vallelix.feature.settings.dnd.DndSettingsFragment
import com.vallelix.feature.settings.notification.diagnostics.NotificationsDiagnosticsFragment
import com.vallelix.feature.settings.notification.group.GroupNotificationSettingsFragment
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.unsafeLazy
import dagger.hilt.android.AndroidEntryPoint
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ActivitySettingsNotificationsBinding

@AndroidEntryPoint(BaseActivity::class)
class NotificationSettingsActivity : Hilt_NotificationSettingsActivity(), OpenFragmentListener, TitleListener {

    /**
     * The cast to a non-null String throws if the NETWORK_EID extra is absent, so start this
     * activity through newIntent.
     */
    private val networkEid by unsafeLazy { intent.getStringExtra("NETWORK_EID") as String }

    private lateinit var binding: ActivitySettingsNotificationsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySettingsNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()

        // The root is added only on a fresh start. After recreation the fragment manager restores
        // the current fragment and back stack itself, and adding the root again would duplicate
        // it.
        if (savedInstanceState == null) {
            openFragment(NotificationSettingsFragment.newInstance(networkEid, SettingsScreen.NOTIFICATIONS, null), false)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * replace removes whatever fragment the container holds. The root is opened with false, so
     * Back from it leaves the activity instead of emptying the container.
     */
    private fun openFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.containerNotificationSettings, fragment)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)

        if (addToBackStack) {
            transaction.addToBackStack("push_backstack")
        }
        transaction.commit()
    }

    companion object {
        fun newIntent(context: Context, networkEid: String): Intent {
            val intent = Intent(context, NotificationSettingsActivity::class.java)
            // The key must match the one read by networkEid.
            intent.putExtra("NETWORK_EID", networkEid)
            return intent
        }
    }

    override fun openFragment(screen: SettingsScreen, type: SettingsType?) {
        openFragment(NotificationSettingsFragment.newInstance(networkEid, screen, type), true)
    }

    override fun openDnd() {
        openFragment(DndSettingsFragment.newInstance(networkEid), true)
    }

    override fun openGroupNotifications() {
        openFragment(GroupNotificationSettingsFragment.newInstance(networkEid), true)
    }

    override fun updateTitle(title: String) {
        supportActionBar?.title = title
    }

    /**
     * This is the only screen created without the network id.
     */
    override fun openNotificationDiagnostics() {
        openFragment(NotificationsDiagnosticsFragment(), true)
    }
}
