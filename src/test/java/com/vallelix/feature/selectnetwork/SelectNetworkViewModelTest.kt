/*
 * Tests SelectNetworkViewModel without screens: serviceFor signs in at the stub server's auth
 * endpoint with the password grant and builds an API client that sends the token as a bearer
 * header on every request. The view model gets that client through SelectNetworkInteractor; each
 * test starts a check, waits on uiState with await, passes the result to a decide method and
 * checks the navigation it returns. The server starts before and stops after every test.
 */
package com.vallelix.feature.selectnetwork

import android.os.Looper
import com.google.gson.GsonBuilder
import com.vallelix.api.typeadapter.ZonedDateTimeTypeAdapter
import com.vallelix.api.webservice.AuthService
import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.stubs.StubServer
import com.vallelix.stubs.StubState.SEED_EMAIL
import com.vallelix.stubs.StubState.SEED_INVITED_EMAIL
import com.vallelix.stubs.StubState.SEED_INVITED_PASSWORD
import com.vallelix.stubs.StubState.SEED_NETWORK_2
import com.vallelix.stubs.StubState.SEED_PASSWORD
import com.vallelix.util.Logger
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The branches network selection takes after the account is read from the server replacement. */
@RunWith(RobolectricTestRunner::class)
class SelectNetworkViewModelTest {

    private val server = StubServer()
    /**
     * One Gson with the ZonedDateTime adapter serves both the auth and the API client, so date
     * fields in either response parse.
     */
    private val gson = GsonBuilder().registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeTypeAdapter()).create()

    @Before
    fun start() = server.start(0)

    @After
    fun stop() = server.stop()

    private fun serviceFor(email: String, password: String): VallelixServiceCo {
        val auth = Retrofit.Builder().baseUrl(server.authBaseUrl()).addConverterFactory(GsonConverterFactory.create(gson))
            .build().create(AuthService::class.java)
        // The call runs synchronously; a refused login leaves no body and the !! fails the test
        // here.
        val token = auth.getToken(AuthService.GRANT_TYPE_PASSWORD, email, password).execute().body()!!.accessToken
        val client = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }
            .build()
        return Retrofit.Builder().baseUrl(server.apiBaseUrl()).client(client)
            .addConverterFactory(GsonConverterFactory.create(gson)).build().create(VallelixServiceCo::class.java)
    }

    /**
     * Up to 200 rounds: run the main looper's pending tasks, read the state, return the first
     * non-null value read gives, then sleep 20 ms; after about 4 seconds of sleeps it throws. The
     * return inside let leaves await itself.
     */
    private fun <T> SelectNetworkViewModel.await(read: (SelectNetworkState) -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            uiState.value?.let { state -> read(state)?.let { return it } }
            Thread.sleep(20)
        }
        throw AssertionError("no result")
    }

    @Test
    fun anInvitedAccountWithoutNetworksIsOfferedActivation() {
        val viewModel = SelectNetworkViewModel(SelectNetworkInteractor(serviceFor(SEED_INVITED_EMAIL, SEED_INVITED_PASSWORD)), Logger())

        viewModel.checkCheckNetworkInvite()
        val invite = viewModel.await { it.checkNetworkInvite.get(it) }
        // For an invited account without networks the decision is to go to account activation,
        // with the first name and e-mail taken from the server.
        val next = viewModel.decideNavigationForActivateAccount(invite) as SelectNetworkAction.NavigationNext

        val activation = (next.navigation as NavigationFromSelectNetwork.ActivateAccount).activateAccountUIModel
        assertEquals("Grace", activation.firstName)
        assertEquals(SEED_INVITED_EMAIL, activation.email)
    }

    @Test
    fun aNetworkAskingForAConfirmedEmailStopsAnAccountWithoutOne() {
        val service = serviceFor(SEED_EMAIL, SEED_PASSWORD)
        // The network is fetched once before the checks and the same object is used for both.
        val network = runBlocking { service.getNetwork(server.state().networkEid(SEED_NETWORK_2)) }
        val viewModel = SelectNetworkViewModel(SelectNetworkInteractor(service), Logger())

        // With no primary e-mail the account counts as unconfirmed for a network that asks for
        // one.
        server.state().setPrimaryEmail(SEED_EMAIL, null)
        viewModel.checkPrimaryEmailRequired(network)
        val unconfirmed = viewModel.await { it.checkPrimaryEmail.get(it) }
        server.state().setPrimaryEmail(SEED_EMAIL, SEED_EMAIL)
        viewModel.checkPrimaryEmailRequired(network)
        // The identity test skips the earlier result still held in the state, so await returns
        // only once the second check has answered.
        val confirmed = viewModel.await { state -> state.checkPrimaryEmail.get(state)?.takeIf { it !== unconfirmed } }

        // An unconfirmed account is sent to confirm its e-mail for this network's eid; a confirmed
        // one goes on to the Timeline.
        val ask = viewModel.decideNavigationForPrimaryEmail(unconfirmed) as SelectNetworkAction.NavigationNext
        assertEquals(network.eid, (ask.navigation as NavigationFromSelectNetwork.ConfirmEmail).networkEid)
        val go = viewModel.decideNavigationForPrimaryEmail(confirmed) as SelectNetworkAction.NavigationNext
        assertEquals(NavigationFromSelectNetwork.Timeline, go.navigation)
    }
}
