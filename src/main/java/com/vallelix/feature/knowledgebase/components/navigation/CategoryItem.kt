/*
 * Draws one knowledge base category row (avatar, title, optional subtitle, and a trailing arrow or
 * spinner) and, when expanded, the category's pages beneath it. CategoryItem keeps no state of its
 * own beyond a derived loading flag: the caller supplies the expansion and loading flags and the
 * page list. Taps go back to the caller through three callbacks: the row reports onClick, the
 * arrow reports onArrowClick only on subcategory screens, and each page reports onPageClick.
 * findArrowAngle turns the screen and expansion flags into the arrow's rotation.
 */
package com.vallelix.feature.knowledgebase.components.navigation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.vallelix.feature.knowledgebase.category.navigation.KnowledgeBaseCategoriesState
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.models.CustomPageTileUiModel
import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel

@Composable
fun CategoryItem(
    category: KnowledgeBaseCategoryUIModel,
    pages: List<CustomPageTileUiModel> = emptyList(),
    isSubcategoryScreen: Boolean = false,
    isExpanded: Boolean = false,
    isLoading: Boolean = false,
    onClick: (KnowledgeBaseCategoryUIModel) -> Unit,
    onArrowClick: (KnowledgeBaseCategoryUIModel) -> Unit = {},
    onPageClick: (String) -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = VallelixTheme.spacing.spacingMd)
            .padding(horizontal = VallelixTheme.spacing.spacingXl),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The clickable covers the whole row, including the avatar, the text and the trailing
        // arrow or spinner.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick(category) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Show a spinner while an expanded category's pages are still loading
            val shouldShowLoading by remember(isLoading, isExpanded, pages) {
                mutableStateOf(isExpanded && isLoading && pages.isEmpty())
            }

            CategoryAvatar(category.iconColor, category.fontIcon)

            Spacer(Modifier.width(VallelixTheme.spacing.spacingLg))

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CategoryTitle(category.title)
                category.subtitle?.let { CategorySubtitle(it) }
            }

            if (shouldShowLoading) {
                LoadingIndicator()
            } else {
                ArrowIcon(isSubcategoryScreen, isExpanded, category, onArrowClick)
            }
        }

        if (isExpanded) {
            // The gap is added only when there are pages. An expanded category with no pages adds
            // no space, and PagesList then emits nothing.
            if (pages.isNotEmpty()) Spacer(Modifier.height(VallelixTheme.spacing.spacingLg))
            PagesList(pages, onPageClick)
        }
    }
}

@Composable
private fun LoadingIndicator(modifier: Modifier = Modifier) {
    // The 24dp box matches the default Icon size, so switching between the spinner and the arrow
    // does not shift the row's layout.
    Box(modifier = modifier.size(24.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(18.dp),
            strokeWidth = 2.dp
        )
    }
}

@Composable
fun CategoryTitle(title: String) =
    Text(
        text = title,
        color = VallelixTheme.colorScheme.textPrimary,
        fontWeight = FontWeight.Bold,
        style = VallelixTheme.typography.textSmSemibold
    )

@Composable
fun CategorySubtitle(subtitle: String) =
    Text(
        text = subtitle,
        color = VallelixTheme.colorScheme.textQuarterary,
        style = VallelixTheme.typography.textXsRegular
    )

@Composable
private fun PagesList(pages: List<CustomPageTileUiModel>, onPageClick: (String) -> Unit) =
    pages.forEach { page ->
        ArticleNavigationItem(
            modifier = Modifier.fillMaxWidth().padding(vertical = VallelixTheme.spacing.spacingMd),
            page = page,
            onClick = onPageClick
        )
    }

@Composable
private fun ArrowIcon(
    isSubcategoryScreen: Boolean = false,
    isExpanded: Boolean = false,
    category: KnowledgeBaseCategoryUIModel,
    onArrowClick: (KnowledgeBaseCategoryUIModel) -> Unit = {}
) = Icon(
    imageVector = Icons.AutoMirrored.Default.KeyboardArrowRight,
    contentDescription = "category navigation arrow",
    modifier = Modifier
        .rotate(findArrowAngle(isSubcategoryScreen, isExpanded))
        .pointerInput(isSubcategoryScreen) {
            if (isSubcategoryScreen) {
                detectTapGestures(onTap = { onArrowClick(category) })
            }
        },
    tint = MaterialTheme.colorScheme.onSurfaceVariant
)

@Composable
private fun CategoryItemPreview(state: KnowledgeBaseCategoriesState) {
    VallelixTheme {
        // first() throws if the state holds no categories, so the preview needs at least one.
        CategoryItem(
            category = state.knowledgeBaseCategories.first(),
            isSubcategoryScreen = true,
            onClick = {}
        )
    }
}

// Subcategory arrows point down when collapsed and up when expanded
private fun findArrowAngle(isSubcategoryScreen: Boolean, isExpanded: Boolean): Float =
    when {
        // On the main categories screen the arrow stays at 0f whatever isExpanded is. For example,
        // isSubcategoryScreen false and isExpanded true gives 0f.
        !isSubcategoryScreen -> 0f
        isExpanded -> -90f
        else -> 90f
    }
