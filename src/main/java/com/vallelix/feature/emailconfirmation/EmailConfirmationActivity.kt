/*
 * Runs in one of two modes chosen by the starting intent. Without an app link it shows the network
 * from the extras and a form, and a valid address is sent to the server, which mails it a link.
 * With an app link it hides the form, loads the network named in the link and confirms the address
 * with its token. On success it selects that network and moves on to the main screen. All server
 * calls go through load, which shows progress and passes failures to ErrorHandler.
 */
package com.vallelix.feature.emailconfirmation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.controller.externalnavigation.AppLink
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.setVisible
import com.vallelix.service.NavigationService
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.activities.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ActivityEmailConfirmationBinding
import retrofit2.HttpException

/**
 * Confirms the user's e-mail address for a network that asks for one. Opened from network selection, it takes the
 * address and has the server send it a confirmation link; opened with that link ([getStartIntentForAppLink]: the
 * network, the address and the token in its query), it confirms the address with the token and goes on into the network.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class EmailConfirmationActivity : Hilt_EmailConfirmationActivity() {

    @Inject
    lateinit var vallelixServiceCo: VallelixServiceCo

    @Inject
    lateinit var navigationService: NavigationService

    @Inject
    lateinit var networkRepositoryCo: NetworkRepositoryCo

    private lateinit var binding: ActivityEmailConfirmationBinding
    /**
     * Set only by showNetwork, and requestConfirmation relies on it. In link mode the form stays
     * hidden until showNetwork has run.
     */
    private lateinit var networkEid: String
    private lateinit var networkName: String

    /**
     * Intent extra keys. The two builders below set either the network extras or the app link,
     * never both.
     */
    companion object {
        private const val EXTRA_NETWORK_EID = "NETWORK_EID"
        private const val EXTRA_NETWORK_NAME = "NETWORK_NAME"
        private const val EXTRA_NETWORK_EMBLEM = "NETWORK_EMBLEM"
        private const val EXTRA_APP_LINK = "APP_LINK"

        fun getStartIntent(context: Context, networkEid: String, networkName: String, networkEmblemThumbnailUrl: String?): Intent =
            Intent(context, EmailConfirmationActivity::class.java)
                .putExtra(EXTRA_NETWORK_EID, networkEid)
                .putExtra(EXTRA_NETWORK_NAME, networkName)
                .putExtra(EXTRA_NETWORK_EMBLEM, networkEmblemThumbnailUrl)

        @JvmStatic
        fun getStartIntentForAppLink(context: Context, appLink: AppLink): Intent =
            Intent(context, EmailConfirmationActivity::class.java).putExtra(EXTRA_APP_LINK, appLink)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmailConfirmationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.confirmButton.setOnClickListener { requestConfirmation() }
        // The app link decides the mode. Without it, the network eid and name extras must be
        // present, or the non-null assertions throw.
        val appLink = IntentCompat.getParcelableExtra(intent, EXTRA_APP_LINK, AppLink::class.java)
        if (appLink != null) {
            binding.form.setVisible(false)
            confirm(Uri.parse(appLink.url))
        } else {
            showNetwork(intent.getStringExtra(EXTRA_NETWORK_EID)!!, intent.getStringExtra(EXTRA_NETWORK_NAME)!!, intent.getStringExtra(EXTRA_NETWORK_EMBLEM))
        }
    }

    private fun showNetwork(eid: String, name: String, emblemThumbnailUrl: String?) {
        networkEid = eid
        networkName = name
        binding.layoutSharedEmailConfirmation.textViewHeading.text = name
        binding.layoutSharedEmailConfirmation.textViewDescription.text = getString(R.string.SELECT_NETWORK_CONFIRM_EMAIL, name)
        Glide.with(this).load(emblemThumbnailUrl)
            .placeholder(R.drawable.network_emblem_placeholder)
            .circleCrop()
            .into(binding.layoutSharedEmailConfirmation.imageViewAvatar.target)
    }

    private fun requestConfirmation() {
        val email = binding.emailEditText.text.toString().trim()
        // Empty input and an address failing Android's e-mail pattern each get their own error. A
        // valid address sets null, clearing an earlier error.
        binding.emailTextInputLayout.error = when {
            email.isEmpty() -> getString(R.string.EMAIL_CONFIRMATION_EMPTY)
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> getString(R.string.PROFILE_SETTINGS_EMAIL_INVALID)
            else -> null
        }
        // The error just set doubles as the validation result.
        if (binding.emailTextInputLayout.error != null) return
        load {
            vallelixServiceCo.requestEmailConfirmation(networkEid, email)
            // Runs only if the request did not throw, so the description tells of a sent link only
            // after the server accepted it.
            binding.layoutSharedEmailConfirmation.textViewDescription.text = getString(R.string.EMAIL_CONFIRMATION_SENT, email, networkName)
        }
    }

    /** A link whose token the server refuses says so and offers the form again, for a new link. */
    private fun confirm(link: Uri) = load {
        // A link lacking the network, email or token parameter throws at its assertion, which load
        // passes to ErrorHandler.
        val network = vallelixServiceCo.getNetwork(link.getQueryParameter("network")!!)
        showNetwork(network.eid, network.name, network.emblemThumbnailUrl)
        try {
            vallelixServiceCo.confirmEmail(network.eid, link.getQueryParameter("email")!!, link.getQueryParameter("token")!!)
        } catch (e: HttpException) {
            // Only 400 counts as a refused token; other HTTP errors go to ErrorHandler. With the
            // network already shown, the revealed form can request a new link at once.
            if (e.code() != 400) throw e
            binding.layoutSharedEmailConfirmation.textViewDescription.text = getString(R.string.EMAIL_CONFIRMATION_LINK_REFUSED)
            binding.form.setVisible(true)
            return@load
        }
        navigationService.setNetworkEidAndClearState(network.eid)
        // Awaited, in the device's zone, before the main screen starts. If it throws, the network
        // is already selected but this screen stays, with the error handled.
        networkRepositoryCo.getNetworkAggregate(network.eid, ZoneId.systemDefault().id)
        startActivity(MainActivity.getStartIntent(this))
        finish()
    }

    /**
     * Runs block in lifecycleScope, so it is cancelled with the activity. The progress bar is
     * hidden in finally whether the block succeeds, fails or is cancelled.
     */
    private fun load(block: suspend () -> Unit) {
        binding.progressBar.setVisible(true)
        lifecycleScope.launch {
            try {
                block()
            } catch (e: Exception) {
                ErrorHandler.handleError(this@EmailConfirmationActivity, e)
            } finally {
                binding.progressBar.setVisible(false)
            }
        }
    }
}
