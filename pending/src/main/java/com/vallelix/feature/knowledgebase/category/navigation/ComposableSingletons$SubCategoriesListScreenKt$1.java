/*
 * Holds one stateless instance that the Compose runtime calls with a lazy item scope, a composer
 * and change flags. It either skips the group when nothing changed or calls the heading composable
 * between optional trace markers, and the item scope itself is never read.
 */
package com.vallelix.feature.knowledgebase.category.navigation;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

// Composable lambda that renders the subcategory heading as a lazy list item.
final class ComposableSingletons$SubCategoriesListScreenKt$1 implements Function3<LazyItemScope, Composer, Integer, Unit> {
    public static final ComposableSingletons$SubCategoriesListScreenKt$1 INSTANCE = new ComposableSingletons$SubCategoriesListScreenKt$1();

    @Override
    public Unit invoke(LazyItemScope lazyItemScope, Composer composer, Integer num) {
        // The generic Function3 entry point unboxes the flags, delegates to the int overload and
        // returns Unit as the interface requires.
        invoke(lazyItemScope, composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope item, Composer composer, int i) {
        // The heading is skipped only when the flag bits masked by 17 equal 16 and the composer
        // also allows skipping.
        if ((i & 17) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // This trace key is the same key the singleton class passes when it wraps this
            // instance.
            ComposerKt.traceEventStart(1203698567, i, -1, "com.vallelix.feature.knowledgebase.category.navigation.ComposableSingletons$SubCategoriesListScreenKt.lambda-1.<anonymous> (SubCategoriesListScreen.kt:203)");
        }
        // Passing 0 gives the heading no change information from this call site.
        SubCategoriesListScreenKt.SubcategoryHeading(composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
