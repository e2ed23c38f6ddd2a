/*
 * Builds one composable-lambda wrapper, keyed 1203698567, when the class loads. It wraps the
 * heading lambda's shared instance, so every caller of the getter receives the same object.
 */
package com.vallelix.feature.knowledgebase.category.navigation;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$SubCategoriesListScreenKt {
    public static final ComposableSingletons$SubCategoriesListScreenKt INSTANCE = new ComposableSingletons$SubCategoriesListScreenKt();
    /**
     * The false argument creates the wrapper as untracked.
     */
    private static Function3 lambda_1 = ComposableLambdaKt.composableLambdaInstance(1203698567, false,
            ComposableSingletons$SubCategoriesListScreenKt$1.INSTANCE);

    public final Function3 getLambda_1$app__productionRelease() {
        return lambda_1;
    }
}
