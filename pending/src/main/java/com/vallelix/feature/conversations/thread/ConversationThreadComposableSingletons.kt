/*
 * Holds two reusable composable blocks for the thread toolbar. One draws a back arrow tinted with
 * the toolbar foreground color, and the other renders ToolbarPreview.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.vallelix.util.compose.NetworkColorsComposableUtils

internal object ConversationThreadComposableSingletons {
	/**
	 * The auto-mirrored arrow flips to point the other way in right-to-left layouts.
	 */
	internal val lambda_1 = composableLambdaInstance(
	    key = -1385360245,
	    tracked = false,
	    block = @Composable { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "back", tint = NetworkColorsComposableUtils.getToolbarFgColor()) },
	)
	internal val lambda_2 = composableLambdaInstance(
	    key = -967053028,
	    tracked = false,
	    block = @Composable { ToolbarPreview() },
	)
}
