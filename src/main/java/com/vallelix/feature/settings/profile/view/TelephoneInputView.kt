/*
 * Extends the input row with a tappable dialing-code prefix and keeps the number's region apart
 * from its digits. Tapping the prefix asks the phone data listener for a region, passing the row's
 * id. The pick comes back through onIddReceived, which stores it and reports an edit end. getEntry
 * joins the held region with the trimmed text.
 */
package com.vallelix.feature.settings.profile.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.vallelix.module.data.model.api.response.UserResponse.TelephoneNumber
import nl.vallelix.vallelix.R

/**
 * A row of the profile's phone numbers: the dialing code of the number's country (tapped to pick another country)
 * and the number. The row's tag is its view id, which the country's pick comes back with.
 */
class TelephoneInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SettingsInputView(context, attrs) {

    /** Asked for a country for the row [viewId], whose number is now of [countryCode] (ISO code; null: none yet). */
    interface PhoneDataRequestedListener {
        fun onIddCodeRequested(viewId: Int, countryCode: String?)
    }

    private val iddView = TextView(context)
    private var entry = TelephoneNumber(null, null)
    /**
     * The region the prefix shows. After a pick it can differ from the entry's region until update
     * pushes a new number.
     */
    private var country: String? = null
    private var updateListener: SettingsEntryUpdateListener<TelephoneNumber, SettingsInputView>? = null
    private var phoneDataRequestedListener: PhoneDataRequestedListener? = null

    init {
        // A generated id per row lets a returned pick find its row among several number rows.
        id = View.generateViewId()
        tag = id
        inputLayout.hint = context.getString(R.string.PROFILE_SETTINGS_PHONE)
        editText.inputType = InputType.TYPE_CLASS_PHONE
        // At least four default margins wide, whatever the length of the code shown.
        iddView.minWidth = resources.getDimensionPixelSize(R.dimen.view_default_margin) * 4
        iddView.setOnClickListener { phoneDataRequestedListener?.onIddCodeRequested(id, country) }
        addViews(iddView)
        showCountry()
    }

    fun setUpdateListener(listener: SettingsEntryUpdateListener<TelephoneNumber, SettingsInputView>) {
        updateListener = listener
    }

    fun setPhoneDataRequestedListener(listener: PhoneDataRequestedListener) {
        phoneDataRequestedListener = listener
    }

    fun update(telephoneNumber: TelephoneNumber) {
        entry = telephoneNumber
        // The region is taken from the pushed number only while the field has no focus, the same
        // guard showText uses for the text.
        if (!editText.hasFocus()) country = telephoneNumber.country
        showCountry()
        showText(telephoneNumber.number)
    }

    /** The number as the row holds it now. */
    fun getEntry(): TelephoneNumber = TelephoneNumber(country, text().ifEmpty { null })

    /** The user picked [selectedCountry] (ISO code) for the number: it is handed on as an edit. */
    fun onIddReceived(selectedCountry: String?) {
        country = selectedCountry
        showCountry()
        // A pick is reported as an edit end with no edit start before it.
        updateListener?.onEntryEditEnd(this)
    }

    private fun showCountry() {
        // For example, "NL" shows "+31"; with no region the placeholder string shows.
        iddView.text = country?.let { "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(it) }
            ?: context.getString(R.string.PROFILE_SETTINGS_PHONE_COUNTRY)
    }

    override fun onEditStart() {
        updateListener?.onEntryEditStart(this, entry)
    }

    override fun onEditEnd() {
        updateListener?.onEntryEditEnd(this)
    }

    override fun onClearClicked() {
        updateListener?.onEntryCleared(this, entry)
    }
}
