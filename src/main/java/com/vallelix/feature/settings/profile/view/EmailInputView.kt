/*
 * Adds e-mail handling to the shared input row. It keeps the address last pushed in by update and
 * reports edit start and clear with it. When editing ends, it checks the typed text against the
 * platform's e-mail pattern.
 */
package com.vallelix.feature.settings.profile.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.Patterns
import com.vallelix.module.data.model.api.response.UserResponse.EmailAddress
import nl.vallelix.vallelix.R

/** A row of the profile's e-mail addresses; an address that isn't one is pointed out and not handed on. */
class EmailInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SettingsInputView(context, attrs) {

    /**
     * The address as last given to update, not the text being typed; the listener gets it on edit
     * start and on clear.
     */
    private var entry = EmailAddress(null)
    private var updateListener: SettingsEntryUpdateListener<EmailAddress, SettingsInputView>? = null

    init {
        inputLayout.hint = context.getString(R.string.PROFILE_SETTINGS_EMAIL)
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        addViews(null)
    }

    fun setUpdateListener(listener: SettingsEntryUpdateListener<EmailAddress, SettingsInputView>) {
        updateListener = listener
    }

    fun update(emailAddress: EmailAddress) {
        entry = emailAddress
        inputLayout.error = null
        showText(emailAddress.email)
    }

    /** The address as the row holds it now. */
    fun getEntry(): EmailAddress = EmailAddress(text().ifEmpty { null })

    override fun onEditStart() {
        updateListener?.onEntryEditStart(this, entry)
    }

    override fun onEditEnd() {
        val email = text()
        // Empty text passes, so an emptied field is still handed on. "name@" fails the pattern,
        // which leaves the error shown and the listener untold.
        if (email.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            inputLayout.error = context.getString(R.string.PROFILE_SETTINGS_EMAIL_INVALID)
            return
        }
        inputLayout.error = null
        updateListener?.onEntryEditEnd(this)
    }

    override fun onClearClicked() {
        updateListener?.onEntryCleared(this, entry)
    }
}
