/*
 * Drives an invited seed account through sign-in into the activation form shown in network
 * selection. The test fills the form and submits it, then checks the stub server: the user must
 * now be a member of the seed network, with version 1 of its terms accepted.
 */
package com.vallelix.feature.activation

import android.widget.CheckBox
import android.widget.EditText
import com.vallelix.AppDriver
import com.vallelix.stubs.StubState.SEED_INVITED_EMAIL
import com.vallelix.stubs.StubState.SEED_INVITED_PASSWORD
import com.vallelix.stubs.StubState.SEED_NETWORK
import com.vallelix.ui.activities.LauncherActivity
import com.vallelix.ui.activities.LoginActivity
import nl.vallelix.vallelix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An invited account without networks is activated from network selection: name, new password, the network's terms. */
@RunWith(RobolectricTestRunner::class)
class ActivateAccountFragmentTest {

    private val driver = AppDriver()

    @Before
    fun start() = driver.start()

    @After
    fun stop() = driver.stop()

    @Test
    fun anInvitedUserFillsInTheFormAndBecomesAMemberWithTheTermsAccepted() {
        // The invited user has no network yet, so network selection shows the activation form
        // instead of a list.
        val select = driver.signIn(driver.launch(LoginActivity.getStartIntent(driver.app)) as LoginActivity, SEED_INVITED_EMAIL, SEED_INVITED_PASSWORD)
        // The fragment is attached asynchronously; the test waits until its view exists before
        // reading fields.
        driver.waitUntil { (select.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? ActivateAccountFragment)?.view != null }
        val form = select.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView()

        form.requireViewById<EditText>(R.id.firstNameEditText).setText("Grace")
        form.requireViewById<EditText>(R.id.lastNameEditText).setText("Hopper")
        // Password and confirmation match, so the form can become valid.
        form.requireViewById<EditText>(R.id.passwordEditText).setText("Compiler-1952")
        form.requireViewById<EditText>(R.id.confirmPasswordEditText).setText("Compiler-1952")
        form.requireViewById<CheckBox>(R.id.termsConditionCheckbox).isChecked = true
        // The button enables only once the form is valid, so clicking earlier would do nothing.
        driver.waitUntil { form.requireViewById<android.view.View>(R.id.activateAccountButton).isEnabled }
        form.requireViewById<android.view.View>(R.id.activateAccountButton).performClick()

        // Activation succeeding shows as the app restarting at LauncherActivity.
        driver.waitUntil { driver.startedIntent()?.component?.className == LauncherActivity::class.java.name }
        val crew = driver.server.state().networkEid(SEED_NETWORK)
        // Checks the server state directly rather than the UI: membership, and the accepted terms
        // version.
        assertTrue(driver.server.state().isMember(SEED_INVITED_EMAIL, crew))
        assertEquals(1, driver.server.state().acceptedTermsVersion(SEED_INVITED_EMAIL, crew))
    }
}
