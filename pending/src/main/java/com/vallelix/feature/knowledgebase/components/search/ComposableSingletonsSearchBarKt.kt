/*
 * Holds four Compose lambdas, each created once with the object, that draw the hint text, a search
 * icon, a clear icon and the whole search bar. Callers can pass the same instance on every
 * recomposition.
 */
package com.vallelix.feature.knowledgebase.components.search

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instances used by the search bar composables.
object `ComposableSingletons$SearchBarKt` {

    /**
     * Keys differ across all four lambdas, and tracked = false builds each without tracking later
     * replacement of its block, which never changes here.
     */
    internal val lambda_1: Function2<Composer, Int, Any?> = composableLambdaInstance(
        key = -76903108,
        tracked = false,
        block = @Composable {
            HintText()
        }
    )

    internal val lambda_2: Function2<Composer, Int, Any?> = composableLambdaInstance(
        key = 166633755,
        tracked = false,
        block = @Composable {
            // The second argument is the content description read by accessibility services.
            Icon(Icons.Default.Search, "Search Icon")
        }
    )

    internal val lambda_3: Function2<Composer, Int, Any?> = composableLambdaInstance(
        key = -420682171,
        tracked = false,
        block = @Composable {
            Icon(Icons.Default.Close, "Clear Search")
        }
    )

    internal val lambda_4: Function2<Composer, Int, Any?> = composableLambdaInstance(
        key = -1415070458,
        tracked = false,
        block = @Composable {
            // Called with no arguments, so any parameters SearchBar has must have defaults.
            SearchBar()
        }
    )
}
