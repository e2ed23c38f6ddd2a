package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.ComposeNewsModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel

/**
 * Builds the loaded state from the news, the network theme, the current user and the feature toggles.
 */
internal class LoadNewsCombiner {

    /**
     * Maps each input to one field of the loaded state: duplicate-news toggle, the network theme's
     * news header background, and the user's avatar.
     */
    suspend operator fun invoke(
        newsModel: ComposeNewsModel,
        networkResponse: NetworkResponse,
        userModel: UserModel,
        featureToggle: FeatureToggleModel
    ) = ComposeNewsResult.LoadNewsDone(
        newsModel,
        featureToggle.duplicateNews,
        networkResponse.theme.newsHeaderBackgroundUrl,
        userModel.avatarUrl
    )
}
