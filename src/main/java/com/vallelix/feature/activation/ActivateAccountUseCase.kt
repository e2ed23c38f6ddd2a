/*
 * Runs the server calls that turn an invite into an active account. The two legal acceptances go
 * through NetworkRepository's callback API, bridged into suspending calls. The password is set
 * through a Retrofit service built from the injected Retrofit instance. The calls run one after
 * another in the caller's coroutine, and a throw from any of them skips the calls after it.
 */
package com.vallelix.feature.activation

import com.vallelix.storage.repository.network.NetworkRepository
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Activates an invited account: accepts the invite network's pending terms of use and privacy statement (at the
 * versions the invite showed), then sets the account's password and the names it was completed with, which makes
 * the invite a membership. Throws on the first failing call; an HTTP error status arrives as retrofit2.HttpException.
 */
class ActivateAccountUseCase @Inject constructor(
    retrofit: Retrofit,
    private val networkRepository: NetworkRepository,
) {

    /**
     * Built once for each use case instance, from the injected Retrofit and its configuration.
     */
    private val activationService: ActivationService = retrofit.create(ActivationService::class.java)

    suspend operator fun invoke(
        activateAccountData: ActivateAccountUIModel,
        firstName: String,
        lastName: String,
        password: String,
    ) {
        // Skipped when the invite has no terms to accept; the version sent is the one the invite
        // carried, and it may be null.
        activateAccountData.termsResponse?.let { terms ->
            acceptTermsOfService(activateAccountData.eid, terms.version)
        }
        // Runs only after the terms, if any, were accepted.
        activateAccountData.privacyStatementResponse?.let { privacyStatement ->
            acceptPrivacyStatement(activateAccountData.eid, privacyStatement.version)
        }
        // Runs only once both acceptances have succeeded; the names are trimmed and the password
        // is sent as typed.
        activationService.setPassword(password, firstName.trim(), lastName.trim())
    }

    /**
     * Suspends until the repository calls one of its callbacks: success resumes with Unit, and
     * failure throws the error here.
     */
    private suspend fun acceptTermsOfService(networkEid: String, version: String?) =
        suspendCancellableCoroutine { continuation ->
            networkRepository.acceptTermsOfService(
                networkEid,
                version,
                { continuation.resume(Unit) },
                { error -> continuation.resumeWithException(error) }
            )
        }

    /**
     * Same bridge as acceptTermsOfService, for the privacy statement.
     */
    private suspend fun acceptPrivacyStatement(networkEid: String, version: String?) =
        suspendCancellableCoroutine { continuation ->
            networkRepository.acceptPrivacyStatement(
                networkEid,
                version,
                { continuation.resume(Unit) },
                { error -> continuation.resumeWithException(error) }
            )
        }

    /**
     * Retrofit generates the implementation; FormUrlEncoded sends the three fields as a form body
     * of the POST.
     */
    private interface ActivationService {

        /** The password an invited account signs in with from now on, with the names its profile starts with. */
        @FormUrlEncoded
        @POST("setpassword")
        suspend fun setPassword(
            @Field("new_password") newPassword: String,
            @Field("first_name") firstName: String,
            @Field("last_name") lastName: String,
        )
    }
}
