/*
 * Shows a do-not-disturb banner text inside an animated visibility scope when a DND user name is
 * present.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.vallelix.ui.compose.theme.defaultTextStyle
import nl.vallelix.vallelix.R

@Composable
internal fun AnimatedVisibilityScope.DndUserNameText(dndUserName: MutableState<String?>) {
    // A null name emits nothing, so the banner stays empty; otherwise the name fills the string
    // resource's argument, shown in the default style recoloured and set to 15 sp.
    dndUserName.value?.let { dndName ->
        Text(
            stringResource(R.string.USER_IS_DO_NOT_DISTURB, dndName),
            modifier = Modifier.padding(dimensionResource(R.dimen.view_default_margin)),
            style = defaultTextStyle.copy(
                color = colorResource(R.color.banner_dnd_text_color),
                fontSize = 15.sp,
            ),
        )
    }
}
