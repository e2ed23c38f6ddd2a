/*
 * Picker contract for multiple visual media whose item limit can change after creation.
 * createIntent lets the parent build the intent, then overwrites whichever max-items extra it set
 * with the current maxItems.
 */
package com.vallelix.util.contracts

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.provider.MediaStore

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

@Deprecated("")
class GetVisualMediaContract(
    maxItems: Int
) : ActivityResultContracts.PickMultipleVisualMedia() {
    /**
     * Mutable so updateMaxItems can change the limit between launches, and each createIntent reads
     * the current value.
     */
    private var maxItems: Int = maxItems

    fun updateMaxItems(maxItems: Int) {
        this.maxItems = maxItems
    }

    fun getMaxItems() = maxItems

    @SuppressLint("InlinedApi")
    override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent {
        val intent = super.createIntent(context, input)
        // Only one extra is overwritten, checked in this order; if the parent intent carries none
        // of the three keys, it is returned unchanged.
        if (intent.hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX)) {
            intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxItems)
        } else if (intent.hasExtra("androidx.activity.result.contract.extra.PICK_IMAGES_MAX")) {
            intent.putExtra(
                "androidx.activity.result.contract.extra.PICK_IMAGES_MAX",
                maxItems
            )
        } else if (intent.hasExtra(GMS_EXTRA_PICK_IMAGES_MAX)) {
            intent.putExtra(GMS_EXTRA_PICK_IMAGES_MAX, maxItems)
        }
        return intent
    }

    companion object {
        private const val GMS_EXTRA_PICK_IMAGES_MAX =
            "com.google.android.gms.provider.extra.PICK_IMAGES_MAX"
    }
}
