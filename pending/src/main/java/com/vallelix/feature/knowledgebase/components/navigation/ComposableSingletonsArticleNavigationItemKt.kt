/*
 * Holds one shared composable lambda that draws ArticleNavigationItem with a fixed
 * CustomPageTileUiModel, so every reference to lambda1 reuses the same instance.
 */
package com.vallelix.feature.knowledgebase.components.navigation

import androidx.compose.runtime.Composable

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.models.CustomPageTileUiModel

/**
 * Fields are read-only vals created once with the object.
 */
internal object ComposableSingletonsArticleNavigationItemKt {

  // Sample content used to preview an article navigation item
  val lambda1: @Composable () -> Unit = {
    ArticleNavigationItem(
      item = CustomPageTileUiModel(
        "1",
        "Article body",
        "Article title",
        null,
        emptyList(),
        MessageModel.Type.UNKNOWN,
        "emptyList()",
        null,
        null,
      ),
    )
  }
}
