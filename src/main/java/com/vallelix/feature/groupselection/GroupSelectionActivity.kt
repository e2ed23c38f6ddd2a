/*
 * Hosts the group selection screen and returns the pick to its caller. getIntent puts the
 * collection type in the intent, and onCreate passes it to a GroupSelectionFragment on first
 * creation. The fragment calls select, which sets RESULT_OK with the parcelable pick and finishes.
 * selectedRecipient reads the pick back from the result intent, and groupSelectionLauncher wraps
 * that round trip for a caller.
 */
package com.vallelix.feature.groupselection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.vallelix.module.data.model.domain.GroupType
import dagger.hilt.android.AndroidEntryPoint
import kotlin.properties.ReadOnlyProperty
import kotlinx.parcelize.Parcelize

/** Picks the audience of a message or task (GroupSelectionFragment) and hands it back as its result. */
@AndroidEntryPoint(AppCompatActivity::class)
class GroupSelectionActivity : Hilt_GroupSelectionActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, because the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // commitNow adds the fragment before onCreate returns.
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, GroupSelectionFragment.newInstance(collectionType()))
                .commitNow()
        }
    }

    private fun collectionType(): GroupSelectionCollectionType =
        IntentCompat.getParcelableExtra(intent, EXTRA_COLLECTION_TYPE, GroupSelectionCollectionType::class.java)!!

    /** Ends the selection with [selected] as its result. */
    fun select(selected: SelectedRecipientExtra) {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_SELECTED_RECIPIENT, selected))
        finish()
    }

    /** What was picked. */
    sealed class SelectedRecipientExtra : Parcelable {
        @Parcelize
        data class Group(
            val groupEid: String,
            val groupName: String,
            val avatarUrl: String?,
            val groupType: GroupType,
            val isMember: Boolean,
        ) : SelectedRecipientExtra()

        @Parcelize
        data class User(val userEids: List<String>) : SelectedRecipientExtra()

        @Parcelize
        data class Groups(val groupEids: List<String>) : SelectedRecipientExtra()
    }

    companion object {
        private const val EXTRA_COLLECTION_TYPE = "GROUP_SELECTION_COLLECTION_TYPE"
        private const val EXTRA_SELECTED_RECIPIENT = "SELECTED_RECIPIENT"

        fun getIntent(context: Context, collectionType: GroupSelectionCollectionType): Intent =
            Intent(context, GroupSelectionActivity::class.java).putExtra(EXTRA_COLLECTION_TYPE, collectionType)

        fun selectedRecipient(result: Intent): SelectedRecipientExtra? =
            IntentCompat.getParcelableExtra(result, EXTRA_SELECTED_RECIPIENT, SelectedRecipientExtra::class.java)
    }
}

/**
 * A launcher of the group selection registered with this screen (so made while it is created), handing what the
 * user picked to [onSelected]; nothing when the selection was left.
 */
fun ActivityResultCaller.groupSelectionLauncher(
    onSelected: (GroupSelectionActivity.SelectedRecipientExtra) -> Unit,
): ReadOnlyProperty<Any, ActivityResultLauncher<Intent>> {
    // A result without data, or without a pick in its data, calls nothing.
    val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.let(GroupSelectionActivity::selectedRecipient)?.let(onSelected)
    }
    // Returning a delegate lets a caller write the launcher as a property delegated to
    // groupSelectionLauncher. Its initializer runs during construction, where registration is
    // done; every read returns that same launcher.
    return ReadOnlyProperty { _, _ -> launcher }
}
