/*
 * Supplies sample tile lists for Compose previews.
 */
package com.vallelix.feature.knowledgebase.pages

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.models.CustomPageTileUiModel

class KnowledgeBasePagesStateProvider : PreviewParameterProvider<List<CustomPageTileUiModel>> {
    override val values: Sequence<List<CustomPageTileUiModel>>
        get() = listOf(
            List(4) { index ->
                CustomPageTileUiModel(
                    index.toString(),
                    "body",
                    "title",
                    "headerImageUrl",
                    listOf(),
                    MessageModel.Type.UNKNOWN,
                    "permissions",
                    null,
                    null
                )
            }
        ).asSequence()

}
