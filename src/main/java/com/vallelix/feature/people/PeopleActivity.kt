/*
 * Hosts the people list in an activity with a back-arrow toolbar. The optional group id comes in
 * through the intent built by getIntent and is passed to PeopleListFragment. The fragment is added
 * only on first creation, because the fragment manager restores it after recreation.
 */
package com.vallelix.feature.people

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.vallelix.feature.people.peoplelist.PeopleListFragment
import com.vallelix.util.NetworkColorUtils
import dagger.hilt.android.AndroidEntryPoint
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ActivityPeopleBinding

@AndroidEntryPoint(AppCompatActivity::class)
class PeopleActivity : Hilt_PeopleActivity() {

    private lateinit var binding: ActivityPeopleBinding

    /**
     * Null when the intent carries no group id; it is passed on unchanged.
     */
    private var filterGroupEid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPeopleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Has to be read before addPeopleListFragment, which passes it to the fragment.
        filterGroupEid = intent.getStringExtra(GROUP_EID_KEY)
        initializeToolbar()
        // After recreation the saved state brings back the existing fragment, so adding another
        // would put two lists in the container.
        if (savedInstanceState == null) {
            addPeopleListFragment()
        }
    }

    private fun initializeToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.title = getString(R.string.MENU_ITEM_PERSONS)
    }

    private fun addPeopleListFragment() {
        val fragment = PeopleListFragment.newInstance(filterGroupEid)
        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainer, fragment)
            .commit()
    }

    companion object {
        private const val GROUP_EID_KEY = "GROUP_EID"

        /**
         * groupEid may be null; the extra then holds null and onCreate reads it back as null.
         */
        fun getIntent(context: Context, groupEid: String?): Intent {
            return Intent(context, PeopleActivity::class.java)
                .putExtra(GROUP_EID_KEY, groupEid)
        }
    }
}
