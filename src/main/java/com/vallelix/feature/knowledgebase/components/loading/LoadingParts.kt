/*
 * Two building blocks for knowledge base lists. One is a loading header that stacks a back button
 * above the navigator and header placeholders; the other is the themed divider drawn between list
 * rows.
 */
package com.vallelix.feature.knowledgebase.components.loading

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.vallelix.ui.compose.theme.VallelixTheme
import nl.vallelix.vallelix.R

/** The top of a loading page list: a way back, the navigator's and the header image's placeholders. */
@Composable
fun Header(onBackClick: () -> Unit) {
    Column {
        // The back button works while content is loading, so the user can leave early. Its content
        // description comes from the BACK string.
        IconButton(onClick = onBackClick) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.BACK))
        }
        // The navigator placeholder is drawn first, then the header placeholder, both below the
        // button.
        NavigatorViewLoading()
        KnowledgeBaseHeaderLoading()
    }
}

/** The line between two rows of the knowledge base's lists. */
@Composable
fun KnowledgebaseItemDivider() {
    HorizontalDivider(color = VallelixTheme.colorScheme.bgTertiaryAlt)
}
