/*
 * Hosts the custom page fragment inside Compose. The page id is passed as the fragment's argument
 * bundle, and the host is made vertically scrollable.
 */
package com.vallelix.feature.components

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.compose.AndroidFragment
import androidx.fragment.compose.rememberFragmentState
import com.vallelix.ui.activities.custompage.CustomPageFragment
import com.vallelix.ui.activities.custompage.CustomPageFragmentArgs

@Composable
fun CustomPageScreen(
    modifier: Modifier,
    pageEid: String
) {
    // Remembered so the scroll offset survives recomposition.
    val scrollState = rememberScrollState()
    // rememberFragmentState keeps the fragment's saved state across recompositions of this call.
    AndroidFragment<CustomPageFragment>(
        modifier = modifier.verticalScroll(scrollState),
        fragmentState = rememberFragmentState(),
        arguments = CustomPageFragmentArgs(pageEid).toBundle(),
        onUpdate = { /* Noop - no need to update the fragment */ }
    )
}
