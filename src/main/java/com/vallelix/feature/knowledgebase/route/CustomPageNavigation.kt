/*
 * Registers the CustomPageRoute.CustomPage destination, which stacks a caller-supplied top bar
 * above CustomPageScreen in a full-size column on the theme's primary background. The page eid
 * comes from the back stack entry's typed route via toRoute.
 */
package com.vallelix.feature.knowledgebase.route

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.toRoute
import com.vallelix.extensions.composableHorizontalSlideIn
import com.vallelix.feature.components.CustomPageScreen
import com.vallelix.ui.compose.theme.VallelixTheme

/**
 * topBar defaults to an empty composable, so by default the page content starts at the top of the
 * column.
 */
fun NavGraphBuilder.customPageNavigationGraph(
    topBar: @Composable () -> Unit = {},
) = composableHorizontalSlideIn<CustomPageRoute.CustomPage> { backStackEntry ->
    Column(
        modifier = Modifier
            .consumeWindowInsets(WindowInsets.systemBars)
            .background(VallelixTheme.colorScheme.bgPrimary)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Called before the screen so the bar sits above it; the column has already consumed
        // system-bar insets, so children do not pad for them again.
        topBar.invoke()
        val customPage: CustomPageRoute.CustomPage = backStackEntry.toRoute()

        // The Column measures the top bar first, so fillMaxSize here takes the height left below
        // it.
        CustomPageScreen(modifier = Modifier.fillMaxSize(), pageEid = customPage.pageEid)
    }
}
