/*
 * A dialog that blocks the app until the network's terms of use are accepted or the user logs out.
 * It loads the terms through TermsOfUseViewModel and fills in a description and a checkbox whose
 * label links to the terms. Continue is enabled only while that box is ticked, and pressing it
 * sends the acceptance. The view model's three LiveData drive the view: terms fills in the text,
 * accepted closes the dialog, and error shows a load or accept message depending on whether the
 * terms had already loaded.
 */
package com.vallelix.feature.legaldocuments

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.vallelix.extensions.setVisible
import com.vallelix.service.NavigationService
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.DialogTosBinding
import retrofit2.HttpException

/**
 * The terms-of-use gate: shows the network's current terms and stays until they are accepted, or the user logs out.
 */
@AndroidEntryPoint(DialogFragment::class)
class TosDialogFragment : Hilt_TosDialogFragment() {

    @Inject
    lateinit var navigationService: NavigationService

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var logger: Logger

    /**
     * Scoped to this fragment, so loaded terms and errors survive rotation but are not carried
     * into a new dialog instance.
     */
    private val viewModel: TermsOfUseViewModel by viewModels()
    private lateinit var binding: DialogTosBinding

    companion object {
        val TAG: String = TosDialogFragment::class.java.simpleName
        private const val ARG_NETWORK_EID = "NETWORK_EID"

        fun newInstance(networkEid: String) = TosDialogFragment().apply {
            arguments = Bundle().apply { putString(ARG_NETWORK_EID, networkEid) }
        }
    }

    /**
     * newInstance always sets this argument. A fragment created any other way fails on first read.
     */
    private val networkEid: String get() = requireNotNull(requireArguments().getString(ARG_NETWORK_EID))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The dialog cannot be dismissed by back or an outside tap; only acceptance or logout
        // leaves it.
        isCancelable = false
        binding = DialogTosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Marks the terms as pending in shared storage every time the view is created.
        sharedStorageUtils.storeIsTermsPending(true)
        // LinkMovementMethod makes the link in the checkbox label clickable.
        binding.acceptCheckBox.movementMethod = LinkMovementMethod.getInstance()
        // Continue follows the checkbox, so the acceptance can be sent only after the box is
        // ticked.
        binding.acceptCheckBox.setOnCheckedChangeListener { _, checked -> binding.continueButton.isEnabled = checked }
        binding.continueButton.setOnClickListener { viewModel.acceptTerms(networkEid) }
        binding.logoutButton.setOnClickListener { navigationService.logOut() }

        viewModel.terms.observe(viewLifecycleOwner) { terms ->
            val name = terms.name ?: getString(R.string.TOS_TITLE)
            binding.descriptionTextView.text = getString(R.string.TOS_DESCRIPTION, name)
            // The terms' address is wrapped in an anchor around the name and then parsed as HTML,
            // so the checkbox label shows the name as a link.
            val link = "<a href=\"${terms.url}\">$name</a>"
            binding.acceptCheckBox.text = HtmlCompat.fromHtml(
                getString(R.string.I_HAVE_READ_AND_ACCEPTED_THE, link),
                HtmlCompat.FROM_HTML_MODE_LEGACY,
            )
            // The checkbox is enabled here, once the terms have loaded.
            binding.acceptCheckBox.isEnabled = true
        }
        // dismiss runs only when accepted turns true; the initial false is ignored.
        viewModel.accepted.observe(viewLifecycleOwner) { if (it) dismiss() }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            binding.errorTextView.setVisible(error != null)
            error ?: return@observe
            logger.report("Terms of use of $networkEid: ${error.message}")
            // An HTTP failure shows its status code, for example 503; any other error shows its
            // class name.
            val code = (error as? HttpException)?.code()?.toString() ?: error.javaClass.simpleName
            // If no terms have loaded yet, the failure happened while loading; otherwise it
            // happened while accepting.
            binding.errorTextView.text = getString(
                if (viewModel.terms.value == null) R.string.ERROR_TOS_FAILED_TO_LOAD_TERMS else R.string.ERROR_TOS_FAILED_TO_ACCEPT_TERMS,
                code,
            )
        }
        // Terms are loaded only on first creation. After rotation, the fragment-scoped view model
        // still holds them.
        if (savedInstanceState == null) viewModel.loadTerms(networkEid)
    }
}
