/*
 * Drives the account activation form by rendering each ActivateAccountState the view model emits
 * and forwarding user input back to it. On view creation the fragment registers itself as the
 * state observer, loads the activation data from the hosting activity's intent into the view
 * model, prefills the name fields, then attaches the input listeners. Each emitted state updates
 * the email, header, terms, privacy, avatar, progress and error parts one by one, and each part is
 * applied only when indexing it with the state gives a non-null value. When a state carries
 * submitData, the fragment calls submitData on the view model, and when it carries activationDone
 * it navigates on.
 */
package com.vallelix.feature.activation

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.empty
import com.vallelix.extensions.setVisible
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.feature.activation.PasswordValidation.ConfirmPasswordMismatch
import com.vallelix.feature.activation.PasswordValidation.PasswordEmpty
import com.vallelix.feature.activation.PasswordValidation.PasswordTooShort
import com.vallelix.feature.activation.PasswordValidation.PasswordVeryWeak
import com.vallelix.feature.activation.PasswordValidation.PasswordWeak
import com.vallelix.module.data.model.api.response.PrivacyStatementResponse
import com.vallelix.module.data.model.api.response.TermsResponse
import com.vallelix.service.NavigationService
import com.vallelix.usecase.StringProvider
import com.vallelix.util.Logger
import com.vallelix.util.NavigationUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.UiUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentActivateAccountBinding

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class ActivateAccountFragment : Hilt_ActivateAccountFragment(), Observer<ActivateAccountState> {

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var navigationService: NavigationService

    @Inject
    lateinit var stringProvider: StringProvider

    private val viewModel: ActivateAccountViewModel by viewModels()
    /**
     * The delegate inflates the layout, and onCreateView returns its root as the fragment view.
     */
    private val binding by ViewBindingDelegate(FragmentActivateAccountBinding::inflate)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = binding.root

    /**
     * The order matters: the observer is registered first, and initData writes the names before
     * initViews attaches the text listeners. Because of this, the prefilled first and last names
     * do not trigger firstNameChanged or lastNameChanged.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViewModel()
        initData()
        initViews()
    }

    /**
     * Called for every emitted state. Password strength and the enabled state of the button are
     * recomputed every time. All other parts change only when their indexed value is non-null.
     */
    override fun onChanged(state: ActivateAccountState) = with(binding) {
        state.run {
            // The email field is hidden when the email is empty. No text listener is attached to
            // it here, so setting its text on each state sends nothing back to the view model.
            accountDataModel?.let { data ->
                emailTextInputLayout.setVisible(data.email.isNotEmpty())
                emailEditText.setText(data.email)
            }
            networkName[state]?.let(::setHeaderDetails)
            termCondition[state]?.let(::setTermsConditions)
            privacyStatement[state]?.let(::setPrivacyStatement)
            networkThumbnail[state]?.let { url ->
                Glide.with(requireContext()).load(url)
                    .placeholder(R.drawable.network_emblem_placeholder)
                    .circleCrop()
                    .into(layoutSharedEmailConfirmation.imageViewAvatar.target)
            }
            // requireNotNull throws IllegalArgumentException if this state has no
            // accountDataModel. The names and password come from the same state, not read back
            // from the edit texts.
            submitData[state]?.let {
                viewModel.submitData(
                    requireNotNull(accountDataModel),
                    firstName,
                    lastName,
                    password.value
                )
            }
            activationDone[state]?.let {
                NavigationUtils.openSelectNetworkOrMainActivity(requireActivity())
            }
            isLoading[state]?.let {
                horizontalProgressBar.setVisible(it)
            }
            // Errors are passed to ErrorHandler with the activity, not shown inline in the form.
            error[state]?.let {
                ErrorHandler.handleError(requireActivity(), it)
            }
            setPasswordStrengthStatus(state)
            // The button is re-enabled or disabled on every state, so form validity comes entirely
            // from the view model.
            activateAccountButton.isEnabled = isFormValid
        }
    }

    private fun initViewModel() {
        viewModel.observeUiState(viewLifecycleOwner, this)
    }

    /**
     * The data is read from the hosting activity's intent extras, not from the fragment's own
     * arguments. If the intent, its extras or activateAccountData is null, the elvis branch throws
     * and the view cannot be set up.
     */
    private fun initData(): Unit =
        requireActivity().intent?.extras
            ?.run(ActivateAccountFragmentArgs::fromBundle)
            ?.activateAccountData?.let { activateAccountData ->
                viewModel.initData(activateAccountData)
                binding.firstNameEditText.setText(activateAccountData.firstName)
                binding.lastNameEditText.setText(activateAccountData.lastName)
            } ?: throw Exception("${ActivateAccountUIModel::class.java} is required to proceed with activation")

    private fun initViews() {
        binding.layoutSharedEmailConfirmation.textViewHeading.text = getString(R.string.ACTIVATION_TITLE)

        with(binding) {
            // A null Editable becomes an empty string through orEmpty, so the view model always
            // receives non-null text.
            firstNameEditText.doAfterTextChanged { viewModel.firstNameChanged(it?.toString().orEmpty()) }
            lastNameEditText.doAfterTextChanged { viewModel.lastNameChanged(it?.toString().orEmpty()) }
            passwordEditText.doAfterTextChanged { viewModel.passwordChanged(it?.toString().orEmpty()) }
            confirmPasswordEditText.doAfterTextChanged { viewModel.confirmPasswordChanged(it?.toString().orEmpty()) }
            termsConditionCheckbox.setOnCheckedChangeListener { _, isChecked -> viewModel.termCheckChanged(isChecked) }
            privacyCheckbox.setOnCheckedChangeListener { _, isChecked -> viewModel.privacyCheckChanged(isChecked) }
            activateAccountButton.setOnClickListener { viewModel.activateAccountClicked() }
        }

        initViewsWithNetworkColors()
        setupLogout()
    }

    private fun initViewsWithNetworkColors() {
        val accentColorForWhiteBackground: Int = NetworkColors.getInstance().accentColorForWhiteBackground
        listOf(
            binding.emailTextInputLayout,
            binding.firstNameTextInputLayout,
            binding.lastNameTextInputLayout,
            binding.passwordTextInputLayout,
            binding.confirmPasswordTextInputLayout
        ).forEach { UiUtils.updateTextInputLayoutColors(it, accentColorForWhiteBackground) }
    }

    /**
     * Bolds the first occurrence of userName inside the formatted description. For example, if the
     * formatted text were "Join Alpha" with userName "Alpha", then start is 5 and the bold span
     * covers 5 to 10.
     */
    private fun setHeaderDetails(userName: String) {
        val description =
            SpannableStringBuilder(getString(R.string.ACTIVATION_DESCRIPTION, userName))
        val start = description.indexOf(userName)
        description.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            start + userName.length,
            SpannableString.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.layoutSharedEmailConfirmation.textViewDescription.text = description
    }

    private fun setTermsConditions(response: TermsResponse) {
        var termsCondition = response.name ?: ""

        if (termsCondition.isEmpty()) {
            termsCondition = stringProvider.getTermsAndConditionsLabel()
        }

        val finalText = getString(R.string.I_HAVE_READ_AND_ACCEPTED_THE, termsCondition)
        val termsAndConditionSpannable = SpannableStringBuilder(finalText)

        response.url?.let { termsUrl ->
            val clickPartStart = termsAndConditionSpannable.length - termsCondition.length
            val clickPartEnd = termsAndConditionSpannable.length
            termsAndConditionSpannable.setSpan(
                TermsAndPrivacyListener(requireContext(), termsUrl),
                clickPartStart,
                clickPartEnd,
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        with(binding.termsConditionCheckbox) {
            text = termsAndConditionSpannable
            // Without LinkMovementMethod the ClickableSpan would never get the tap, and tapping
            // the text would only toggle the checkbox.
            movementMethod = LinkMovementMethod.getInstance()
            setVisible(true)
        }
    }

    /**
     * Works the same way as setTermsConditions, but uses the privacy label fallback and the
     * privacy checkbox.
     */
    private fun setPrivacyStatement(privacyStatementResponse: PrivacyStatementResponse) {
        var privacyStatement = privacyStatementResponse.name ?: ""

        if (privacyStatement.isEmpty()) {
            privacyStatement = stringProvider.getPrivacyStatementLabel()
        }

        val finalPrivacyText = getString(R.string.I_HAVE_READ_AND_ACCEPTED_THE, privacyStatement)
        val privacyStatementSpannable = SpannableStringBuilder(finalPrivacyText)

        privacyStatementResponse.url?.let { termsUrl ->
            val clickPartStart = privacyStatementSpannable.length - privacyStatement.length
            val clickPartEnd = privacyStatementSpannable.length
            privacyStatementSpannable.setSpan(
                TermsAndPrivacyListener(requireContext(), termsUrl),
                clickPartStart,
                clickPartEnd,
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        with(binding.privacyCheckbox) {
            text = privacyStatementSpannable
            movementMethod = LinkMovementMethod.getInstance()
            setVisible(true)
        }
    }

    private fun setupLogout() {}

    /**
     * The same visibility flag is passed for both of the last two render parameters.
     */
    private fun setPasswordStrengthStatus(state: ActivateAccountState) {
        val passwordStatus = getPasswordStrengthDetails(state)
        binding.passwordStrengthView.render(
            passwordStatus.title,
            passwordStatus.description,
            passwordStatus.strength,
            passwordStatus.color,
            passwordStatus.visibility,
            passwordStatus.visibility
        )
    }

    /**
     * Precedence: a password error found in passwordStatusMappings wins. If none matches, a
     * confirm mismatch shows the confirm message at strength 100 in green. In any other case the
     * indicator is hidden with empty texts.
     */
    fun getPasswordStrengthDetails(
        activateAccountState: ActivateAccountState
    ): PasswordStatus {
        val passwordStatusError = activateAccountState.password.error
        val confirmPasswordError = activateAccountState.confirmPassword.error

        return passwordStatusMappings[passwordStatusError] ?: if (confirmPasswordError == ConfirmPasswordMismatch) {
            PasswordStatus(
                title = getString(R.string.PASSWORD_STRENGTH_TITLE_EMPTY),
                description = getString(R.string.CONFIRM_PASSWORD_MESSAGE),
                color = ContextCompat.getColor(requireContext(), R.color.green_dark),
                visibility = true,
                strength = 100
            )
        } else {
            PasswordStatus(
                title = String.empty(),
                description = String.empty(),
                color = ContextCompat.getColor(requireContext(), R.color.green_dark),
                visibility = false,
                strength = 100
            )
        }
    }

    /**
     * The getter builds a new map on every access and calls getString and requireContext, so it
     * can only be read while the fragment is attached. Strength rises in steps: 0 for empty, 25
     * for too short, 50 for very weak and 75 for weak.
     */
    val passwordStatusMappings: Map<PasswordValidation, PasswordStatus>
        get() = mapOf(
            PasswordEmpty to PasswordStatus(
                title = getString(R.string.PASSWORD_STRENGTH_TITLE_EMPTY),
                description = getString(R.string.PASSWORD_STRENGTH_LENGTH_CHARACTERS),
                color = ContextCompat.getColor(requireContext(), R.color.strength_bar_default_color),
                visibility = true,
                strength = 0
            ),
            PasswordTooShort to PasswordStatus(
                title = getString((R.string.PASSWORD_STRENGTH_TITLE_TOO_SHORT)),
                description = getString(R.string.PASSWORD_STRENGTH_LENGTH),
                color = ContextCompat.getColor(requireContext(), R.color.red_dark),
                visibility = true,
                strength = 25
            ),
            PasswordVeryWeak to PasswordStatus(
                title = getString((R.string.PASSWORD_STRENGTH_TITLE_VERY_WEAK)),
                description = getString(R.string.PASSWORD_STRENGTH_CHARACTERS),
                color = ContextCompat.getColor(requireContext(), R.color.orange_light),
                visibility = true,
                strength = 50
            ),
            PasswordWeak to PasswordStatus(
                title = getString((R.string.PASSWORD_STRENGTH_TITLE_WEAK)),
                description = getString(R.string.PASSWORD_STRENGTH_SCORE),
                color = ContextCompat.getColor(requireContext(), R.color.orange_light),
                visibility = true,
                strength = 75
            )
        )

    /**
     * Only a WeakReference to the context is kept, so the span stored in the checkbox text does
     * not hold the context alive by itself.
     */
    private class TermsAndPrivacyListener(context: Context, private val url: String) : ClickableSpan() {
        private val parentContext: WeakReference<Context> = WeakReference(context)
        override fun onClick(v: View) {
            val browseIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that may not be an
                // activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // If the context has already been collected, the click does nothing.
            val context = parentContext.get() ?: return
            context.startActivityOrInform(browseIntent)
        }

        // The underline is removed and the link is drawn in the network link colour. This is read
        // from NetworkColors each time the span is drawn.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = NetworkColors.getInstance().networkLinkColor
        }
    }
}
