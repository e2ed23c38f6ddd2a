/*
 * Shows knowledge-base pages as a pull-to-refresh, endlessly scrolling list of image cards.
 * PageList takes its items, flags and callbacks from the caller and keeps only scroll and pull
 * state. As the scroll position changes, a derived loadMore flag is recomputed, and when it turns
 * true an effect asks the caller for the next batch. The caller must then update pages,
 * hasNextPage and isLoading. Each card is drawn by PageListItem, and a tap both reports the page
 * eid and sends an open-article analytics event.
 */
package com.vallelix.feature.knowledgebase.components

import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesStateProvider
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.vallelix.extensions.sendOpenArticle
import com.vallelix.extensions.shouldLoadMore
import com.vallelix.feature.knowledgebase.pages.PageContainerForAnalytics
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.models.CustomPageTileUiModel
import com.vallelix.util.compositionlocal.LocalAnalyticsWrapper
import nl.vallelix.vallelix.R

/**
 * Entry composable: the caller owns all paging data, and this function only decides when to ask
 * for more and what rows to emit.
 */
@Composable
fun PageList(
    pageContainerForAnalytics: PageContainerForAnalytics,
    pages: List<CustomPageTileUiModel>,
    hasNextPage: Boolean,
    isLoading: Boolean,
    isRefreshing: Boolean,
    isEmpty: Boolean,
    onRefresh: () -> Unit,
    onLoadMore: (offset: Int) -> Unit,
    onPageClick: (eid: String) -> Unit,
    headerContent: @Composable ((isEmpty: Boolean) -> Unit)? = null,
    emptyStateContent: @Composable (() -> Unit)? = null,
) {
    val analyticsWrapper = LocalAnalyticsWrapper.current

    val listState = rememberLazyListState()

    // The remember keys rebuild the derived state when hasNextPage or isLoading change, because
    // derivedStateOf captures those plain parameters and would otherwise keep reading their old
    // values; between rebuilds it re-evaluates only when listState reads change.
    val loadMore by remember(hasNextPage, isLoading) {
        derivedStateOf {
            listState.shouldLoadMore(isLoading = isLoading, hasMore = hasNextPage)
        }
    }

    // True only while more pages exist and at least one page is already shown, so the bottom
    // loader never appears under an empty or first-loading list.
    val isLoadingMore by remember(hasNextPage) {
        derivedStateOf {
            hasNextPage && pages.isNotEmpty()
        }
    }

    val pullToRefreshState = rememberPullToRefreshState()

    // Keyed on the boolean, so the effect restarts only when loadMore flips; a false-to-true
    // change triggers one request, and staying true triggers none.
    LaunchedEffect(loadMore) {
        if (loadMore) {
            // The offset is the count already shown, e.g. with 20 pages loaded the caller is asked
            // for items starting at 20.
            onLoadMore(pages.size)
        }
    }

    // The refresh spinner follows the caller's isRefreshing flag, and onRefresh only asks the
    // caller to reload.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        state = pullToRefreshState,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = pullToRefreshState,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(alignment = Alignment.TopCenter),
                containerColor = Color.White,
            )
        },
    ) {
        // Default padding, spacing and direction are passed explicitly, so any spacing between
        // cards comes from PageListItem's own padding.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(0.dp),
            reverseLayout = false,
            verticalArrangement = Arrangement.spacedBy(0.dp),
        ) {
            // The header is emitted first and receives isEmpty, so it can change its look when
            // there are no pages.
            headerContent?.let { header ->
                item { header(isEmpty) }
            }

            if (isEmpty) {
                // With no emptyStateContent this item is still added but draws nothing.
                item { emptyStateContent?.invoke() }
            } else {
                // Keys are page eids, which must be unique within the list, as LazyColumn rejects
                // duplicate keys; stable keys also keep item state attached to the right page when
                // pages are inserted by refresh.
                items(
                    items = pages,
                    key = { it.eid },
                ) { model ->
                    PageListItem(
                        imageUrl = model.headerImageUrl ?: "",
                        title = model.title,
                        body = model.body,
                        onClick = {
                            onPageClick(model.eid)
                            analyticsWrapper.sendOpenArticle(
                                level = if (model.category?.parentCategoryEID != null) "Subcategory" else "Category",
                                origin = pageContainerForAnalytics.type,
                            )
                        },
                    )
                }
            }

            // The loader row comes after the pages, so it appears once the user has scrolled to
            // the end.
            if (isLoadingMore) {
                item {
                    Box(
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        VallelixLoader()
                    }
                }
            }
        }
    }
}

/**
 * One card: a full-width image, a title, a two-line body and a page icon overlapping the image
 * edge.
 */
@Composable
private fun PageListItem(imageUrl: String, title: String, body: String, onClick: () -> Unit = {}, modifier: Modifier = Modifier) {
    // Modifier order matters: padding comes before clickable, so the outer 16dp margin is not
    // tappable, and border and background follow the clip, so they share its 12dp corners.
    Box(
        modifier
            .fillMaxWidth()
            .padding(all = 16.dp)
            .clickable(onClick = onClick)
            .clip(shape = RoundedCornerShape(12.dp))
            .background(color = VallelixTheme.colorScheme.bgSecondary)
            .border(
                width = .2.dp,
                color = VallelixTheme.colorScheme.utilityGray500,
                shape = RoundedCornerShape(12.dp),
            ),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // A null header URL reaches here as an empty string, so only the gray background shows
            // when there is no image.
            AsyncImage(
                model = imageUrl,
                contentDescription = "Page Image",
                modifier =
                Modifier
                    .fillMaxWidth()
                    .height(150.dp)
                    .background(color = Color.Gray)
                    .clip(shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)),
                contentScale = ContentScale.Crop,
            )

            Column(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            ) {
                Text(
                    text = title,
                    color = VallelixTheme.colorScheme.textPrimary,
                    style = VallelixTheme.typography.textMdSemibold,
                )

                Spacer(modifier = Modifier.height(4.dp))

                // The body is cut to two lines with an ellipsis, keeping card heights close to
                // uniform.
                Text(
                    text = body,
                    color = VallelixTheme.colorScheme.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = VallelixTheme.typography.textXsRegular,
                )
            }
        }

        // Page icon placed over the lower edge of the header image
        Box(
            modifier =
            Modifier
                .size(40.dp)
                .align(Alignment.TopStart)
                .offset(x = 12.dp, y = 128.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Relative to the card's top, the 40dp box spans 128dp to 168dp, so it straddles the
            // 150dp image bottom by 22dp on each side, and the 20dp icon is centred inside it.
            // Color.Unspecified keeps the drawable's own colours.
            Icon(
                painter = painterResource(R.drawable.ic_page),
                contentDescription = "Page Icon",
                modifier = Modifier.size(20.dp),
                tint = Color.Unspecified,
            )
        }
    }
}

/**
 * Renders the list in light and dark themes with sample pages from the provider.
 */
@PreviewLightDark
@Composable
private fun PreviewProfessionalPathList(
    @PreviewParameter(KnowledgeBasePagesStateProvider::class) pages: List<CustomPageTileUiModel>,
) {
    VallelixTheme {
        // hasNextPage is false, so the bottom loader is never shown, and isEmpty is false, so the
        // supplied empty state is not rendered here.
        PageList(
            pageContainerForAnalytics = PageContainerForAnalytics.HOME_PAGE,
            pages = pages,
            hasNextPage = false,
            isLoading = false,
            isRefreshing = false,
            isEmpty = false,
            onRefresh = {},
            onLoadMore = {},
            onPageClick = {},
            emptyStateContent = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = Color.White),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "NO DATA AVAILABLE",
                        fontSize = 15.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                }
            },
        )
    }
}
