/*
 * Shows the departments of one group in a GroupsListFragment, under a toolbar titled with the
 * group's name. getStartIntent packs the network id, group id, name and role into extras, and
 * onCreate reads them back. The admin flag passed to the fragment is true only when the role extra
 * is exactly "admin"; the comparison is case-sensitive, so "Admin" counts as non-admin. The
 * fragment is added only on a first creation.
 */
package com.vallelix.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.vallelix.ui.fragments.GroupsListFragment;
import com.vallelix.ui.models.GroupItemUiModel;
import com.vallelix.util.NetworkColorUtils;

import dagger.hilt.android.AndroidEntryPoint;

import nl.vallelix.vallelix.R;

@AndroidEntryPoint(AppCompatActivity.class)
public class OrganizationActivity extends Hilt_OrganizationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recipient_list);
        // A missing NETWORK_EID or GROUP_EID extra leaves these values null; they are passed to
        // the fragment without any check here.
        final String networkEid = getIntent().getStringExtra("NETWORK_EID");
        final String groupEid = getIntent().getStringExtra("GROUP_EID");
        final String groupName = getIntent().getStringExtra("GROUP_NAME");
        // A missing GROUP_USER_ROLE extra makes role null, which counts as non-admin.
        final String role = getIntent().getStringExtra("GROUP_USER_ROLE");
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists at this point because setSupportActionBar was called on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(groupName);

        NetworkColorUtils.updateToolbarAndStatusBarColors(this, toolbar);
        final GroupsListFragment fragment = GroupsListFragment.ofMyLocalDepartments(
                networkEid,
                groupEid,
                "admin".equals(role));

        // After recreation the fragment manager has put the fragment back already.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.recipients_content, fragment).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation simply acts like Back, and returning true tells the framework the event
        // was handled.
        onBackPressed();
        return true;
    }

    /**
     * Only entry point that fills all four extras read in onCreate. unit.getRole() becomes
     * GROUP_USER_ROLE; a null role counts as non-admin.
     */
    public static Intent getStartIntent(final Context context, final String networkEid, final GroupItemUiModel unit) {
        final Intent intent = new Intent(context, OrganizationActivity.class);
        intent.putExtra("NETWORK_EID", networkEid);
        intent.putExtra("GROUP_EID", unit.getEid());
        intent.putExtra("GROUP_NAME", unit.getName());
        intent.putExtra("GROUP_USER_ROLE", unit.getRole());
        return intent;
    }
}
