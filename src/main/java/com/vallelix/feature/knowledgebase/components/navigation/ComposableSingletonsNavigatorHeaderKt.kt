/*
 * Keeps the close icon as one shared composable lambda, which NavigatorHeader passes to its
 * IconButton. The icon is tinted with the theme's fgQuinary color and described as "Close".
 */
package com.vallelix.feature.knowledgebase.components.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.vallelix.ui.compose.theme.VallelixTheme

internal object ComposableSingletonsNavigatorHeaderKt {

  // Close icon shown inside the header's close button
  val lambda1: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Close,
      contentDescription = "Close",
      tint = VallelixTheme.colorScheme.fgQuinary,
    )
  }
}
