/*
 * Shows the recipients of one message in a MessageRecipientsListFragment, under a toolbar with a
 * fixed title. One getStartIntent overload carries a network id and one does not. When the id is
 * absent, onCreate falls back to the network id held in SharedStorageUtils. The fragment is added
 * only on a first creation.
 */
package com.vallelix.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.vallelix.ui.fragments.MessageRecipientsListFragment;
import com.vallelix.util.NetworkColorUtils;
import com.vallelix.util.SharedStorageUtils;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import nl.vallelix.vallelix.R;

@AndroidEntryPoint(AppCompatActivity.class)
public class RecipientListActivity extends Hilt_RecipientListActivity {

    @Inject SharedStorageUtils sharedStorageUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to the stored id only when the extra is missing; an explicitly passed null
        // networkEid also ends up here, because getStringExtra returns null in that case too.
        final String networkEid = getIntent().getStringExtra("NETWORK_EID") != null ? getIntent().getStringExtra("NETWORK_EID") : sharedStorageUtils.getNetworkEid();
        final String messageEid = getIntent().getStringExtra("MESSAGE_EID");
        setContentView(R.layout.activity_recipient_list);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.RECIPIENTS_LIST_TITLE);

        NetworkColorUtils.updateToolbarAndStatusBarColors(this, toolbar);
        // After recreation the fragment manager has restored the fragment already.
        if (savedInstanceState == null) {
            // Building the fragment inside this check means a recreated activity keeps the
            // restored instance rather than stacking a second one.
            final MessageRecipientsListFragment fragment = MessageRecipientsListFragment.newInstance(networkEid, messageEid);
            getSupportFragmentManager().beginTransaction().add(R.id.recipients_content, fragment).commit();
        }
    }

    public static Intent getStartIntent(final Context context, final String networkEid, final String messageEid) {
        final Intent intent = new Intent(context, RecipientListActivity.class);
        intent.putExtra("NETWORK_EID", networkEid);
        intent.putExtra("MESSAGE_EID", messageEid);
        return intent;
    }

    /**
     * Leaves out NETWORK_EID, so onCreate will use the stored network id.
     */
    public static Intent getStartIntent(final Context context, final String messageEid) {
        final Intent intent = new Intent(context, RecipientListActivity.class);
        intent.putExtra("MESSAGE_EID", messageEid);
        return intent;
    }
}
