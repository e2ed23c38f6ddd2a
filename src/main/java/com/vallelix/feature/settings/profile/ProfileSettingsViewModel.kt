/*
 * Holds the signed-in user's profile for all profile screens and shows it in one of two modes,
 * info or contact info, chosen by the last load call. Screens observe a single UI state and a
 * separate event, one at a time, which they clear with onEventHandled. Each setter first compares
 * with the last profile read and sends nothing when nothing changed. save then sends the request,
 * posts any error, and re-reads the profile so the screen shows what the server holds.
 */
package com.vallelix.feature.settings.profile

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.VallelixService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.settings.profile.ProfileSettingsUiState.ContactInfo
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.api.request.UserProfileRequest
import com.vallelix.module.data.model.api.response.FeedbackResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.api.response.UserResponse.Address
import com.vallelix.module.data.model.api.response.UserResponse.EmailAddress
import com.vallelix.module.data.model.api.response.UserResponse.TelephoneNumber
import com.vallelix.module.data.model.domain.PronounsModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.user.UserRepository
import com.vallelix.ui.state.UiState
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.ViewModelUiState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.await

/**
 * The signed-in user's own profile in the active network, shared by the profile settings screens: it is read from
 * the server, and each change is sent to it and the profile read back (and stored as the active profile, so the
 * rest of the app shows it). A refused change shows the profile as the server still has it, and the error.
 */
class ProfileSettingsViewModel @Inject constructor(
    private val vallelixService: VallelixService,
    private val userRepository: UserRepository,
    private val pronounsRepository: PronounsRepository,
    private val dbHandler: IDBHandler,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel(), ViewModelUiState<UiState> {

    /** What a screen is asked to do once: pick the address's country, or tell an error. */
    sealed class Event {
        /**
         * current is the stored country, or empty when there is none.
         */
        data class SelectCountry(val current: String) : Event()
        data class Error(val throwable: Throwable) : Event()
        /**
         * Posted only when both the save and the re-read succeed.
         */
        data object Saved : Event()
    }

    private val uiState = MutableLiveData<UiState>()
    /**
     * Null when no event is pending.
     */
    private val mutableEvents = MutableLiveData<Event?>()
    val events: LiveData<Event?> get() = mutableEvents

    /**
     * The last profile read from the server, used to redraw on a mode change and as the base for
     * comparing changes.
     */
    private var user: UserResponse? = null

    /** Whether the screens show the contact info (else the profile's info). */
    private var showsContact = false

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<UiState>) {
        uiState.observe(owner, observer)
    }

    fun networkEid(): String? = sharedStorageUtils.networkEid

    fun onEventHandled() {
        mutableEvents.value = null
    }

    /** The active network's pronoun options, in the user's language. */
    fun pronounOptions(): Flow<List<PronounsResponse.Options>> = pronounsRepository.getPronounsListFlow(null)

    fun loadProfileInfo() = load(contact = false)

    fun loadProfileContact() = load(contact = true)

    /**
     * Shows the last profile at once in the new mode, then re-reads it. Without an active network
     * eid, only the cached profile is shown.
     */
    private fun load(contact: Boolean) {
        showsContact = contact
        user?.let(::show)
        val networkEid = sharedStorageUtils.networkEid ?: return
        viewModelScope.launch {
            // The blocking read runs on the IO dispatcher, off the main thread. A failed read
            // posts an error and leaves the shown state as it was.
            runCatching { withContext(ioDispatcher) { userRepository.fetchActiveUser(networkEid).blockingGet() } }
                .onSuccess(::show)
                .onFailure { mutableEvents.value = Event.Error(it) }
        }
    }

    private fun show(user: UserResponse) {
        this.user = user
        // The mode set by the last load decides which state is posted.
        uiState.value = if (showsContact) {
            val address = user.address
            // Each list gets an empty entry at its end, so two stored addresses give three rows,
            // the last one for a new address.
            ContactInfo(
                ContactInfo.AddressInfo(
                    address?.address.orEmpty(), address?.optionalAddress.orEmpty(), address?.postalCode.orEmpty(),
                    address?.city.orEmpty(), address?.country.orEmpty(),
                ),
                user.emailAddresses.orEmpty() + EmailAddress(null),
                user.telephoneNumbers.orEmpty() + TelephoneNumber(null, null),
            )
        } else {
            val pronouns = user.pronouns
            // The predefined code is kept apart from the text, so screens can tell which network
            // option is chosen.
            ProfileSettingsUiState.Info(
                user.fullName.orEmpty(),
                user.jobTitle,
                pronouns?.let { pronounsRepository.getPronounTextFromModel(PronounsModel(it.predefined, it.custom)) },
                pronouns?.predefined,
            )
        }
    }

    /** Sets the pronouns to one of the network's options ([code]), or none. */
    fun setPronouns(code: String?) = save(UserProfileRequest(pronouns = UserResponse.Pronouns(code.orEmpty(), "")))

    /** Saves the phone numbers as the rows hold them; empty rows are left out. */
    fun setUserPhones(phones: List<TelephoneNumber>) {
        // Blank rows, including the added empty one, are dropped before comparing: rows holding A
        // and an empty row, against a stored list holding A, send nothing.
        val numbers = phones.filter { !it.number.isNullOrBlank() }
        if (numbers != user?.telephoneNumbers.orEmpty()) save(UserProfileRequest(telephoneNumbers = numbers))
    }

    fun onPhoneClearedClicked(phone: TelephoneNumber) {
        val numbers = user?.telephoneNumbers.orEmpty()
        // A number not in the stored list, such as the empty row, sends nothing. minus removes
        // only the first equal entry.
        if (phone in numbers) save(UserProfileRequest(telephoneNumbers = numbers - phone))
    }

    /** Saves the e-mail addresses as the rows hold them; empty rows are left out. */
    fun setUserEmails(emails: List<EmailAddress>) {
        val addresses = emails.filter { !it.email.isNullOrBlank() }
        // Same rules as setUserPhones: blank rows are dropped, and an unchanged list sends
        // nothing.
        if (addresses != user?.emailAddresses.orEmpty()) save(UserProfileRequest(emailAddresses = addresses))
    }

    fun onEmailCleared(email: EmailAddress) {
        val addresses = user?.emailAddresses.orEmpty()
        // Works like onPhoneClearedClicked, for e-mail addresses.
        if (email in addresses) save(UserProfileRequest(emailAddresses = addresses - email))
    }

    fun setUserAddress(address: String, optionalAddress: String, postalCode: String, city: String, country: String) {
        val fields = listOf(address, optionalAddress, postalCode, city, country)
        // Missing stored values count as empty, so a profile without an address and five empty
        // fields sends nothing.
        val current = user?.address.let { listOf(it?.address, it?.optionalAddress, it?.postalCode, it?.city, it?.country) }
        if (fields != current.map { it.orEmpty() }) {
            save(UserProfileRequest(address = Address(address, optionalAddress, postalCode, city, country)))
        }
    }

    fun onCountryClicked() {
        mutableEvents.value = Event.SelectCountry(user?.address?.country.orEmpty())
    }

    fun setCountry(country: String) {
        // The other four parts come from the last profile read, not from the fields on screen.
        val a = user?.address
        setUserAddress(a?.address.orEmpty(), a?.optionalAddress.orEmpty(), a?.postalCode.orEmpty(), a?.city.orEmpty(), country)
    }

    private fun save(request: UserProfileRequest) {
        val networkEid = sharedStorageUtils.networkEid ?: return
        // Both the network eid and the stored active profile user's eid are needed; without
        // either, nothing is sent.
        val userEid = dbHandler.getActiveProfileUser()?.eid ?: return
        viewModelScope.launch {
            val saved = runCatching { vallelixService.updateUser(networkEid, userEid, request).awaitBody() }
            // A refused save posts its error at once. The profile is re-read either way, so the
            // screen drops a refused change and shows the server's version.
            saved.exceptionOrNull()?.let { mutableEvents.value = Event.Error(it) }
            // When this re-read fails, the last profile is shown again. Its error is posted only
            // after a successful save, so an error from the save itself is not replaced.
            runCatching { withContext(ioDispatcher) { userRepository.fetchActiveUser(networkEid).blockingGet() } }
                .onSuccess {
                    show(it)
                    if (saved.isSuccess) mutableEvents.value = Event.Saved
                }
                .onFailure { error -> user?.let(::show); if (saved.isSuccess) mutableEvents.value = Event.Error(error) }
        }
    }
}

/**
 * Types retrofit's await so that updateUser(...).awaitBody() yields a FeedbackResponse; it is
 * private to this file.
 */
private suspend fun Call<FeedbackResponse>.awaitBody(): FeedbackResponse = await()
