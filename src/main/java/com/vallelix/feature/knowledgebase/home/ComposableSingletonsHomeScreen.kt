package com.vallelix.feature.knowledgebase.home

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.vallelix.feature.knowledgebase.components.EmptyKnowledgeBase
import com.vallelix.feature.knowledgebase.components.loading.KnowledgeBaseHeaderLoading
import com.vallelix.feature.knowledgebase.components.loading.NavigatorViewLoading
import nl.vallelix.vallelix.R

// Placeholder shown while the knowledge base home is loading
val homeLoadingContent: @Composable () -> Unit = {
    NavigatorViewLoading()
    KnowledgeBaseHeaderLoading()
}

// Shown when the knowledge base has no content
val homeEmptyContent: @Composable () -> Unit = {
    EmptyKnowledgeBase(
        Modifier.fillMaxSize(),
        stringResource(id = R.string.KB_EMPTY_STATE_TITLE),
        stringResource(id = R.string.KB_EMPTY_STATE_SUBTITLE)
    )
}
