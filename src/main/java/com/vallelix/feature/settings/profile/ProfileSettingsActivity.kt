package com.vallelix.feature.settings.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.UserRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ActivitySettingsProfileBinding

/**
 * The signed-in user's own profile in the active network: avatar, name and job title, as stored locally. It follows
 * the stored profile while shown, so a profile stored anew (e.g. after the network is loaded again) shows at once.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ProfileSettingsActivity : Hilt_ProfileSettingsActivity() {

    @Inject
    lateinit var userRepository: UserRepository

    private lateinit var binding: ActivitySettingsProfileBinding

    companion object {
        @JvmStatic
        fun getStartIntent(context: Context): Intent = Intent(context, ProfileSettingsActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // No stored profile (signed out meanwhile) leaves nothing to show.
                userRepository.getActiveUserFlow().collect { user ->
                    user.toNullable()?.let(::render) ?: finish()
                }
            }
        }
    }

    private fun render(user: UserModel) = with(binding) {
        fullNameTextView.text = user.name.fullName
        jobTitleTextView.text = user.jobTitle
        jobTitleTextView.setVisible(!user.jobTitle.isNullOrBlank())
        avatarImageView.setIsExternalUser(user.isExternal == true)
        Glide.with(this@ProfileSettingsActivity).load(user.avatarUrl)
            .placeholder(R.drawable.icons_user_avatar_placeholder)
            .circleCrop()
            .into(avatarImageView.target)
    }
}
