/*
 * Shows and edits a profile's contact details: a postal address plus lists of phone numbers and
 * email addresses whose length varies. A ContactInfo UI state from the inherited view model is
 * rendered by reusing, adding or trimming row views so each section matches its list. Edits flow
 * the other way: a focus change on an address field pushes all five address values, finishing a
 * phone or email row pushes that whole list, and clearing a row forwards only the cleared entry. A
 * dialing-code request from a phone row starts a selection activity, and its result is routed back
 * to the row that asked.
 */
package com.vallelix.feature.settings.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.vallelix.feature.settings.profile.selection.PhoneIddSelectionActivity;
import com.vallelix.feature.settings.profile.view.EmailInputView;
import com.vallelix.feature.settings.profile.view.SettingsEntryUpdateListener;
import com.vallelix.feature.settings.profile.view.SettingsInputView;
import com.vallelix.feature.settings.profile.view.TelephoneInputView;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.ui.state.UiState;
import com.vallelix.ui.view.SectionView;
import com.vallelix.util.UiUtils;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import nl.vallelix.vallelix.R;

/**
 * Acts as the PhoneDataRequestedListener for every phone row it creates; profileSettingsViewModel
 * and the helpers updateValue, setInputColor and getInputLayoutText are inherited rather than
 * declared here.
 */
@AndroidEntryPoint(ProfileSettingsBaseFragment.class)
public class ProfileContactInfoFragment extends Hilt_ProfileContactInfoFragment implements TelephoneInputView.PhoneDataRequestedListener {


    /**
     * Containers whose children are the per-entry rows; the display methods keep exactly one row
     * per list item, in list order.
     */
    private SectionView phoneSectionView;
    private SectionView emailSectionView;
    /**
     * Address inputs bound in onViewCreated; four of them report focus changes, while the country
     * field reacts to clicks.
     */
    private TextInputEditText addressTextInputEditText;
    private TextInputEditText addressOptionalTextInputEditText;
    private TextInputEditText zipCodeTextInputEditText;
    private TextInputEditText cityTextInputEditText;
    private TextInputEditText countryTextInputEditText;

    /**
     * Shared by every phone row. Clearing forwards only that entry, while finishing an edit
     * rebuilds the list from all rows, so the view model receives every number in on-screen order;
     * starting an edit does nothing.
     */
    private final SettingsEntryUpdateListener<UserResponse.TelephoneNumber, SettingsInputView> phoneListener =
            new SettingsEntryUpdateListener<UserResponse.TelephoneNumber, SettingsInputView>() {
                @Override
                public void onEntryEditStart(SettingsInputView entryView, UserResponse.TelephoneNumber entry) {
                }

                @Override
                public void onEntryCleared(SettingsInputView entryView, UserResponse.TelephoneNumber entry) {
                    profileSettingsViewModel.onPhoneClearedClicked(entry);
                }

                @Override
                public void onEntryEditEnd(SettingsInputView entryView) {
                    profileSettingsViewModel.setUserPhones(getTelephoneNumbers());
                }
            };

    /**
     * Same scheme as the phone listener: a clear forwards the single entry, and finishing an edit
     * sends every email row's current entry.
     */
    private final SettingsEntryUpdateListener<UserResponse.EmailAddress, SettingsInputView> emailListener =
            new SettingsEntryUpdateListener<UserResponse.EmailAddress, SettingsInputView>() {
                @Override
                public void onEntryEditStart(SettingsInputView entryView, UserResponse.EmailAddress entry) {
                }

                @Override
                public void onEntryCleared(SettingsInputView entryView, UserResponse.EmailAddress entry) {
                    profileSettingsViewModel.onEmailCleared(entry);
                }

                @Override
                public void onEntryEditEnd(SettingsInputView entryView) {
                    profileSettingsViewModel.setUserEmails(getEmailAddresses());
                }
            };

    /**
     * Stores the network id in the fragment arguments under NETWORK_EID; arguments are restored
     * when the system recreates the fragment, which constructor parameters would not be.
     */
    public static ProfileContactInfoFragment getInstance(String networkEid) {
        Bundle bundle = new Bundle();
        bundle.putString("NETWORK_EID", networkEid);
        ProfileContactInfoFragment fragment = new ProfileContactInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_settings_profile_contact;
    }

    @Override
    public Observer<UiState> provideUiStateObserver() {
        // Any state that is not ContactInfo is ignored, so only contact states change this screen.
        return state -> {
            if (state instanceof ProfileSettingsUiState.ContactInfo) {
                ProfileContactInfoFragment.this.handleContactInfoUiState((ProfileSettingsUiState.ContactInfo) state);
            }
        };
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The display methods dereference these fields, so they must be bound before a ContactInfo
        // state is rendered.
        addressTextInputEditText = view.findViewById(R.id.addressTextInputEditText);
        addressTextInputEditText.setOnFocusChangeListener(this);
        addressOptionalTextInputEditText = view.findViewById(R.id.addressOptionalTextInputEditText);
        addressOptionalTextInputEditText.setOnFocusChangeListener(this);
        zipCodeTextInputEditText = view.findViewById(R.id.zipCodeTextInputEditText);
        zipCodeTextInputEditText.setOnFocusChangeListener(this);
        cityTextInputEditText = view.findViewById(R.id.cityTextInputEditText);
        cityTextInputEditText.setOnFocusChangeListener(this);
        countryTextInputEditText = view.findViewById(R.id.countryTextInputEditText);
        // Country gets a click listener instead of a focus listener; onClick turns a tap into
        // onCountryClicked.
        countryTextInputEditText.setOnClickListener(this);
        phoneSectionView = view.findViewById(R.id.phoneSectionView);
        emailSectionView = view.findViewById(R.id.emailSectionView);

        initInputColor(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests contact data on each start; the resulting state arrives through the observer
        // above.
        profileSettingsViewModel.loadProfileContact();
    }

    private ArrayList<UserResponse.TelephoneNumber> getTelephoneNumbers() {
        // Reads each row's current entry in child order, with capacity presized to the row count.
        // The cast assumes every child is a TelephoneInputView, which holds while
        // displayPhoneNumbers is the only place here that adds phone rows.
        ArrayList<UserResponse.TelephoneNumber> phoneNumbers = new ArrayList<>(phoneSectionView.getChildCount());
        UserResponse.TelephoneNumber newState;
        TelephoneInputView phoneInputView;

        for (int i = 0; i < phoneSectionView.getChildCount(); i++) {
            phoneInputView = (TelephoneInputView) phoneSectionView.getChildAt(i);
            newState = phoneInputView.getEntry();
            phoneNumbers.add(newState);
        }

        return phoneNumbers;
    }

    private ArrayList<UserResponse.EmailAddress> getEmailAddresses() {
        ArrayList<UserResponse.EmailAddress> emailAddresses = new ArrayList<>(emailSectionView.getChildCount());
        UserResponse.EmailAddress newState;
        EmailInputView emailInputView;

        for (int i = 0; i < emailSectionView.getChildCount(); i++) {
            emailInputView = (EmailInputView) emailSectionView.getChildAt(i);
            newState = emailInputView.getEntry();
            emailAddresses.add(newState);
        }
        return emailAddresses;
    }

    private void displayPhoneNumbers(List<UserResponse.TelephoneNumber> telephoneNumbers) {
        // A null list clears the section at once; an empty list skips the loop and reaches the
        // trimming step, which removes every row with the same result.
        if (telephoneNumbers == null) {
            phoneSectionView.removeAllViews();
            return;
        }

        // Captured before any rows are added, so it marks which indexes already have a row to
        // reuse.
        int childCount = phoneSectionView.getChildCount();

        TelephoneInputView phoneInputView;
        LinearLayout.LayoutParams layoutParams;
        UserResponse.TelephoneNumber tuneTelephoneNumber;
        for (int i = 0; i < telephoneNumbers.size(); i++) {
            // Because each earlier pass left exactly i children, an appended row lands at index i
            // and the lookup below finds it. Example: 2 rows and 4 numbers reuse rows 0 and 1 and
            // create rows 2 and 3.
            if (i >= childCount) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Bottom margin of 16 dp, converted to pixels for the current screen density.
                layoutParams.setMargins(0, 0, 0, UiUtils.convertDpsToPixels(getResources(), 16));
                phoneInputView = new TelephoneInputView(getContext());
                phoneInputView.setLayoutParams(layoutParams);
                phoneSectionView.addView(phoneInputView);
            }

            phoneInputView = (TelephoneInputView) phoneSectionView.getChildAt(i);
            tuneTelephoneNumber = telephoneNumbers.get(i);
            // Reused rows are overwritten with the new entry, and both listeners are set again on
            // every pass, so new and reused rows behave alike.
            phoneInputView.update(tuneTelephoneNumber);
            phoneInputView.setUpdateListener(phoneListener);
            phoneInputView.setPhoneDataRequestedListener(this);
        }

        //Check for lesser children
        if (telephoneNumbers.size() < childCount) {
            // Example: 3 rows and 1 number run i from 1 to 2, removing index 1 twice and leaving a
            // single row.
            for (int i = telephoneNumbers.size(); i < childCount; i++) {
                // Each removal shifts the remaining children down by one
                phoneSectionView.removeViewAt(telephoneNumbers.size());
            }
        }
    }

    private void displayAddress(ProfileSettingsUiState.ContactInfo.AddressInfo addressInfo) {
        // Writes each address part through updateValue; the AddressInfo itself is dereferenced, so
        // it is expected to be non-null.
        updateValue(addressTextInputEditText, addressInfo.getAddress());
        updateValue(addressOptionalTextInputEditText, addressInfo.getOptionalAddress());
        updateValue(zipCodeTextInputEditText, addressInfo.getPostalCode());
        updateValue(cityTextInputEditText, addressInfo.getCity());
        updateValue(countryTextInputEditText, addressInfo.getCountry());

    }

    private void displayEmailAddress(List<UserResponse.EmailAddress> emailAddresses) {
        // Uses the same reconcile scheme as displayPhoneNumbers: null clears the section, extra
        // items get new rows and surplus rows are trimmed from the end. Email rows receive only
        // the update listener and no dialing-code listener.
        if (emailAddresses == null) {
            emailSectionView.removeAllViews();
            return;
        }

        int childCount = emailSectionView.getChildCount();

        EmailInputView emailInputView;
        LinearLayout.LayoutParams layoutParams;
        UserResponse.EmailAddress emailAddress;
        for (int i = 0; i < emailAddresses.size(); i++) {
            if (i >= childCount) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, UiUtils.convertDpsToPixels(getResources(), 16));
                emailInputView = new EmailInputView(getContext());
                emailInputView.setLayoutParams(layoutParams);
                emailSectionView.addView(emailInputView);
            }

            emailInputView = (EmailInputView) emailSectionView.getChildAt(i);
            emailAddress = emailAddresses.get(i);
            emailInputView.update(emailAddress);
            emailInputView.setUpdateListener(emailListener);
        }
        //Check for lesser children
        if (emailAddresses.size() < childCount) {
            for (int i = emailAddresses.size(); i < childCount; i++) {
                // Each removal shifts the remaining children down by one
                emailSectionView.removeViewAt(emailAddresses.size());
            }
        }
    }

    @Override
    public void onIddCodeRequested(int viewId, String countryCode) {
        // The requesting view id travels in the picker intent so the result can be routed back to
        // that row; 37 is the request code checked in onActivityResult.
        Intent intent = PhoneIddSelectionActivity.getStartIntent(getContext(), viewId, countryCode);
        startActivityForResult(intent, 37);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: other request codes belong to other callers, and a result that
        // is not OK carries no selection.
        if (resultCode == Activity.RESULT_OK && requestCode == 37) {
            // Falls back to -1 when the extra is missing, which then matches no row unless a row
            // is tagged with -1.
            int callingViewId = data.getIntExtra("calling_view_id", -1);
            String selectedCountry = data.getStringExtra("selected_country");

            for (int i = 0; i < phoneSectionView.getChildCount(); i++) {
                View childView = phoneSectionView.getChildAt(i);
                // The tag is compared with equals against the boxed int, so a row matches only if
                // its tag is an Integer of that value. The loop stops at the first match, and if
                // nothing matches, no row changes.
                if (childView.getTag() != null && childView.getTag().equals(callingViewId)) {
                    TelephoneInputView telephoneInputView = (TelephoneInputView) childView;
                    telephoneInputView.onIddReceived(selectedCountry);
                    break;
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only the country field registers this fragment as its click listener.
        if (v.getId() == R.id.countryTextInputEditText) {
            profileSettingsViewModel.onCountryClicked();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is never checked, so the address is pushed both when one of these fields gains
        // focus and when it loses it.
        int id = v.getId();
        if (id == R.id.addressTextInputEditText
                || id == R.id.addressOptionalTextInputEditText
                || id == R.id.zipCodeTextInputEditText
                || id == R.id.cityTextInputEditText) {
            // All five values are sent each time, including the current country text, so the view
            // model always gets the complete address rather than only the changed field.
            profileSettingsViewModel.setUserAddress(getInputLayoutText(addressTextInputEditText),
                    getInputLayoutText(addressOptionalTextInputEditText),
                    getInputLayoutText(zipCodeTextInputEditText),
                    getInputLayoutText(cityTextInputEditText),
                    getInputLayoutText(countryTextInputEditText));
        }
    }

    private void handleContactInfoUiState(ProfileSettingsUiState.ContactInfo uiState) {
        // Called only for ContactInfo states; each section is reconciled against the state's list,
        // so the rows always reflect the latest values.
        displayAddress(uiState.getAddress());
        displayEmailAddress(uiState.getEmailAddresses());
        displayPhoneNumbers(uiState.getTelephoneNumbers());
    }

    private void initInputColor(View view) {
        // Applies the shared input color to the layouts around the five address inputs; phone and
        // email rows are not styled here.
        TextInputLayout addressTextInputLayout = view.findViewById(R.id.addressTextInputLayout);
        setInputColor(addressTextInputLayout);

        TextInputLayout addressOptionalTextInputLayout = view.findViewById(R.id.addressOptionalTextInputLayout);
        setInputColor(addressOptionalTextInputLayout);

        TextInputLayout zipCodeTextInputLayout = view.findViewById(R.id.zipCodeTextInputLayout);
        setInputColor(zipCodeTextInputLayout);

        TextInputLayout cityTextInputLayout = view.findViewById(R.id.cityTextInputLayout);
        setInputColor(cityTextInputLayout);

        TextInputLayout countryTextInputLayout = view.findViewById(R.id.countryTextInputLayout);
        setInputColor(countryTextInputLayout);
    }

}
