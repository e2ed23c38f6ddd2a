/*
 * Holds the profile settings screens in one container. The first screen is added on first
 * creation, and open replaces the current screen with another and puts it on the back stack. The
 * screens get their shared view model through this activity, whose default factory is the injected
 * one.
 */
package com.vallelix.feature.settings.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ActivitySettingsProfileBinding

/**
 * Hosts the profile settings of the signed-in user in the active network: [ProfileSettingsFragment], and the info
 * and contact info screens it opens. Its view models come from the app's view-model factory, so that the screens
 * share one [ProfileSettingsViewModel].
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ProfileSettingsActivity : Hilt_ProfileSettingsActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var binding: ActivitySettingsProfileBinding

    /**
     * activityViewModels without a factory and ViewModelProvider(requireActivity()) both use this,
     * so every screen gets the same view model made by the injected factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory

    companion object {
        @JvmStatic
        fun getStartIntent(context: Context): Intent = Intent(context, ProfileSettingsActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The toolbar's back arrow does what the system Back does, including popping a screen that
        // open added.
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // After recreation the fragment manager restores the screens itself, so adding one here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.commit { replace(R.id.containerProfileSettings, ProfileSettingsFragment()) }
        }
    }

    /** Opens one of the profile's settings screens over the current one. */
    fun open(fragment: Fragment) = supportFragmentManager.commit {
        replace(R.id.containerProfileSettings, fragment)
        // Back then returns to the screen that was replaced.
        addToBackStack(null)
    }
}
