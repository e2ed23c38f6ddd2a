/*
 * Drives the select-network screen: the public methods post actions to the interactor handed to
 * CoViewModel, and each result that comes back is folded by stateReducer into a new
 * SelectNetworkState made of one-shot fields. The two check results carry a WhoAmIResponse. The
 * decide methods turn that response into a navigation or no-network action, and the caller posts
 * it back through navigateTo. Check results and errors reset loading to false, while navigation
 * and no-network results leave it as it was.
 */
package com.vallelix.feature.selectnetwork

import com.vallelix.feature.activation.ActivateAccountUIModel
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.WhoAmIResponse
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SelectNetworkViewModel @Inject constructor(
    selectNetworkInteractor: SelectNetworkInteractor,
    private val logger: Logger
) : CoViewModel<Action, Result, SelectNetworkState>(selectNetworkInteractor) {

    /**
     * Every event field starts empty except noNetwork, which holds null, and loading starts as
     * false.
     */
    override fun getDefaultState() = SelectNetworkState(
        checkPrimaryEmail = OneShot.empty(),
        checkNetworkInvite = OneShot.empty(),
        navigation = OneShot.empty(),
        noNetwork = OneShot(null),
        error = OneShot.empty(),
        loading = OneShot(false)
    )

    /**
     * Each branch copies the previous state and replaces only the fields that its result affects,
     * wrapping each new value in a fresh OneShot.
     */
    override fun stateReducer() = { prevState: SelectNetworkState, result: Result ->
        when (result) {
            is SelectNetworkResults.LoadingStarted -> prevState.copy(
                loading = OneShot(result.isLoading())
            )

            is SelectNetworkResults.OnCheckPrimaryEmailRequired -> prevState.copy(
                checkPrimaryEmail = OneShot(result),
                loading = OneShot(false)
            )

            is SelectNetworkResults.OnCheckNetworkInvite -> prevState.copy(
                checkNetworkInvite = OneShot(result),
                loading = OneShot(false)
            )

            is SelectNetworkResults.OnNavigationNext -> prevState.copy(
                navigation = OneShot(result.navigationFromSelectNetwork)
            )

            is SelectNetworkResults.OnShowNoNetworkMessage -> prevState.copy(
                noNetwork = OneShot(Unit)
            )

            is SelectNetworkResults.OnError -> prevState.copy(
                error = OneShot(result.throwable),
                loading = OneShot(false)
            )

            else -> {
                // Unrecognised results are reported to the logger and produce a plain copy, so the
                // screen state does not change.
                logger.report("Unhandled result: ${result.javaClass.simpleName}")
                prevState.copy()
            }
        }
    }

    fun checkPrimaryEmailRequired(network: NetworkResponse) =
        postAction(SelectNetworkAction.CheckPrimaryEmailRequired(network))

    fun checkCheckNetworkInvite() =
        postAction(SelectNetworkAction.CheckNetworkInvite)

    /**
     * Accepts any SelectNetworkAction, such as the value returned by either decide method.
     */
    fun navigateTo(navigationNext: SelectNetworkAction) =
        postAction(navigationNext)

    /**
     * Goes to the timeline when email confirmation is off or the user already has a primary email.
     * For example, with confirmation enabled and primaryEmail null or "", the result is
     * ConfirmEmail carrying the network's eid, name and emblem URL.
     */
    fun decideNavigationForPrimaryEmail(result: SelectNetworkResults.OnCheckPrimaryEmailRequired): SelectNetworkAction =
        if (!result.isEmailConfirmEnabled || !result.whoAmIResponse.embedded?.user?.primaryEmail.isNullOrEmpty()) {
            SelectNetworkAction.NavigationNext(
                NavigationFromSelectNetwork.Timeline
            )
        } else {
            SelectNetworkAction.NavigationNext(
                NavigationFromSelectNetwork.ConfirmEmail(
                    networkEid = result.network.eid,
                    networkName = result.network.name,
                    networkEmblemThumbnailUrl = result.network.emblemThumbnailUrl
                )
            )
        }

    fun decideNavigationForActivateAccount(result: SelectNetworkResults.OnCheckNetworkInvite): SelectNetworkAction {
        // Only the first network invite is considered.
        val invite = result.whoAmIResponse.embedded?.networkInvites?.firstOrNull()
        val invitationType = invite?.endUserMetaData?.activateAccount?.data?.invitationType

        // Printable invitations need in-app activation enabled; email invitations can always be activated
        val canActivate = invite?.features?.inAppAccountActivation == true && invitationType == "printable"
                || invitationType == ACCOUNT_INVITATION_TYPE_EMAIL

        // With no invite, invitationType is null and canActivate is false, so the no-network
        // message is posted.
        return if (canActivate) {
            SelectNetworkAction.NavigationNext(
                NavigationFromSelectNetwork.ActivateAccount(getActivateAccountUIModel(result.whoAmIResponse))
            )
        } else {
            SelectNetworkAction.ShowNoNetworkMessage
        }
    }

    /**
     * Builds its model from the same first invite that decideNavigationForActivateAccount checked.
     * A missing invite eid or profileEID makes requireNotNull throw, and a missing invite or
     * endUserMetaData makes !! throw.
     */
    private fun getActivateAccountUIModel(response: WhoAmIResponse): ActivateAccountUIModel {
        val network = response.embedded?.networkInvites?.firstOrNull()
        // A non-null pending precondition is what marks the terms or privacy statement as still
        // needing acceptance.
        val hasTerms = network?.endUserMetaData?.pendingTermsAndConditionsPrecondition != null
        val hasPrivacyStatement = network?.endUserMetaData?.pendingPrivacyStatementPrecondition != null

        // The user's first name, family name and primary email fall back to empty strings when
        // absent, as does the emblem URL.
        return ActivateAccountUIModel(
            eid = requireNotNull(network?.eid),
            networkName = network!!.name,
            endUserEid = requireNotNull(network.endUserMetaData!!.profileEID),
            firstName = response.embedded?.user?.name?.firstName.orEmpty(),
            lastName = response.embedded?.user?.name?.familyName.orEmpty(),
            email = response.embedded?.user?.primaryEmail.orEmpty(),
            networkEmblemThumbnailUrl = network.emblemThumbnailUrl.orEmpty(),
            // Terms and privacy statement are only passed on when still pending acceptance
            termsResponse = if (hasTerms) network.terms else null,
            privacyStatementResponse = if (hasPrivacyStatement) network.privacyStatement else null
        )
    }

    companion object {
        /**
         * The email constant is compared against the invite's invitationType.
         */
        const val ACCOUNT_INVITATION_TYPE_EMAIL = "email"
        const val ACCOUNT_INVITATION_TYPE_PRINTABLE = "printable"
    }
}
