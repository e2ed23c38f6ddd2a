/*
 * Holds one prebuilt composable block that shows an image attachment inside a Box padded by 16 dp
 * on every side, filled with fixed sample values. Keeping it in an object lets the same lambda
 * instance be reused wherever it is referenced, instead of being recreated on each composition.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallelix.ui.models.AttachmentUiModel

internal object ConversationMessageComposableSingletons {
	/**
	 * The integer key gives this composable group its identity in the runtime, so changing it
	 * makes the block a different group.
	 */
	internal val lambda_1 = composableLambdaInstance(
        key = -1848848326,
        tracked = false,
        block = @Composable {
            Box(
                modifier = Modifier.padding(16.dp)
            ) {
                // The aspect ratio of 1.2 sets width to 1.2 times height, so 240 dp wide gives 200
                // dp tall. The open callback ignores its argument.
                ImageContent(
                    modifier = Modifier.aspectRatio(1.2f),
                    senderName = "John Doe",
                    model = AttachmentUiModel.Image(
                        eid = "12345",
                        description = "",
                        fullWidthUrl = "",
                        optimizedUrl = "",
                        previewUrl = "",
                        width = 0,
                        height = 0,
                        name = "9:45 AM",
                        size = "1.2 MB",
                        mimeType = ""
                    ),
                    isNextMessageSameAuthor = true,
                    showCarouselConversationPreview = false,
                    showCarouselGroupPreview = false,
                    onOpenImage = { _ ->  },
                )
            }
        },
    )
}
