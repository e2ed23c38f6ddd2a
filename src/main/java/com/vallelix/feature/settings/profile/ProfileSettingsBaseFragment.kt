/*
 * Base of the profile screens that inflate a layout of text fields. The subclass supplies the
 * layout and an observer for the view model's UI states. This class ties that observer and the
 * event stream to the view's lifecycle and passes errors to ErrorHandler. It answers a country
 * request with a dialog whose pick is sent back to setCountry. Helpers keep field text in step
 * with the state without disturbing the field being edited.
 */
package com.vallelix.feature.settings.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.settings.profile.ProfileSettingsViewModel.Event
import com.vallelix.ui.state.UiState
import com.vallelix.util.NetworkColors
import com.vallelix.util.UiUtils
import java.util.Locale

/**
 * A profile settings screen with a layout of input fields, sharing the host's [ProfileSettingsViewModel]: it shows
 * the states its observer takes, the errors of the changes it sends, and asks for the address's country.
 */
abstract class ProfileSettingsBaseFragment : Fragment(), View.OnClickListener, View.OnFocusChangeListener {

    protected lateinit var profileSettingsViewModel: ProfileSettingsViewModel

    abstract fun provideLayout(): Int

    abstract fun provideUiStateObserver(): Observer<UiState>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Takes the host activity's view model through the activity's default factory, so it is
        // the same instance the other profile screens use.
        profileSettingsViewModel = ViewModelProvider(requireActivity())[ProfileSettingsViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(provideLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        profileSettingsViewModel.observeUiState(viewLifecycleOwner, provideUiStateObserver())
        profileSettingsViewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is Event.Error -> ErrorHandler.handleError(activity, event.throwable)
                is Event.SelectCountry -> selectCountry(event.current)
                // Saved and a cleared event return before onEventHandled, so they are left as the
                // current value.
                Event.Saved, null -> return@observe
            }
            // Clearing after handling keeps a recreated view, which receives the latest value
            // again, from repeating the error or the dialog.
            profileSettingsViewModel.onEventHandled()
        }
    }

    private fun selectCountry(current: String) {
        // Country names are in the default locale and sorted. The current country is matched by
        // that name; when it is not found, indexOf gives -1 and no item is preselected. The
        // display name, not an ISO code, is what setCountry receives.
        val countries = Locale.getISOCountries().map { Locale("", it).displayCountry }.sorted()
        AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(countries.toTypedArray(), countries.indexOf(current)) { dialog, which ->
                profileSettingsViewModel.setCountry(countries[which])
                dialog.dismiss()
            }
            .show()
    }

    /** Shows [value] in [editText] unless the user is editing it. */
    protected fun updateValue(editText: TextInputEditText, value: String?) {
        // Skipping a focused field keeps a state update from overwriting what is being typed, and
        // skipping equal text keeps the cursor where it is. Null and empty count as the same.
        if (!editText.hasFocus() && editText.text?.toString().orEmpty() != value.orEmpty()) editText.setText(value)
    }

    protected fun getInputLayoutText(editText: TextInputEditText): String = editText.text?.toString()?.trim().orEmpty()

    protected fun setInputColor(inputLayout: TextInputLayout) =
        UiUtils.updateTextInputLayoutColors(inputLayout, NetworkColors.getInstance().accentColorForWhiteBackground)
}
