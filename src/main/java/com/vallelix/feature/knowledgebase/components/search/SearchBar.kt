/*
 * A search input that keeps the typed query in its own saved state and passes it to the caller
 * only when the user submits. On first display it focuses the field and opens the soft keyboard,
 * and it does this once even if the screen is recreated. The keyboard's Search action hides the
 * keyboard and calls onSearch only for a non-empty query. A trailing close button resets the query
 * and calls clearSearch. HintText supplies the placeholder, and the preview renders the bar with
 * no-op callbacks.
 */
package com.vallelix.feature.knowledgebase.components.search

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import com.vallelix.extensions.empty
import com.vallelix.ui.compose.theme.VallelixTheme
import nl.vallelix.vallelix.R

@Composable
internal fun SearchBar(
    modifier: Modifier = Modifier,
    onSearch: (String) -> Unit = {},
    clearSearch: () -> Unit = {}
) {
    // The parent never sees individual keystrokes, only the submitted value. rememberSaveable
    // keeps the typed text across configuration changes.
    var searchQuery by rememberSaveable { mutableStateOf(String.empty()) }
    val interactionSource = remember { MutableInteractionSource() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // This is attached to the text field through its modifier, so the effect below can move focus
    // into the field once it has been composed.
    val focusRequester = remember { FocusRequester() }

    // Saved rather than merely remembered, so recreating the screen does not steal focus or reopen
    // the keyboard a second time.
    var isFirstLaunch by rememberSaveable { mutableStateOf(true) }

    // Focus the field and show the keyboard only the first time the bar appears
    LaunchedEffect(isFirstLaunch) {
        if (isFirstLaunch) {
            focusRequester.requestFocus()
            keyboardController?.show()
            // Changing the key restarts the LaunchedEffect, and the restarted run finds false and
            // does nothing.
            isFirstLaunch = false
        }
    }

    // The field is the only child, and weight(1f) lets it take all of the row's width.
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        // singleLine together with ImeAction.Search makes the keyboard show a search key instead
        // of inserting newlines. Pressing that key with an empty query only hides the keyboard.
        OutlinedTextField(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .focusRequester(focusRequester),
            value = searchQuery,
            onValueChange = { searchQuery = it },
            textStyle = VallelixTheme.typography.textSmRegular,
            placeholder = { HintText() },
            leadingIcon = {
                Icon(
                    imageVector = Icons.Outlined.Search,
                    contentDescription = "Search"
                )
            },
            trailingIcon = {
                if (searchQuery.isNotEmpty()) {
                    // The button exists only while the query is non-empty. clearSearch runs before
                    // the local text is reset, and a new search needs another submit.
                    IconButton(onClick = {
                        clearSearch()
                        searchQuery = ""
                    }) {
                        Icon(
                            imageVector = Icons.Outlined.Close,
                            contentDescription = "Clear search"
                        )
                    }
                }
            },
            singleLine = true,
            keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(
                onSearch = {
                    keyboardController?.hide()
                    if (searchQuery.isNotEmpty()) onSearch(searchQuery)
                }
            ),
            interactionSource = interactionSource,
            shape = RoundedCornerShape(VallelixTheme.radius.radius2Xl),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = VallelixTheme.colorScheme.bgTertiary,
                unfocusedContainerColor = VallelixTheme.colorScheme.bgTertiary,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
    }
}

/**
 * The hint is shown in the placeholder color and uses the same text style as the input, so it
 * lines up with the typed text.
 */
@Composable
private fun HintText(modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = stringResource(R.string.FILE_VIEWER_SEARCH_TITLE),
        color = VallelixTheme.colorScheme.textPlaceholder,
        style = VallelixTheme.typography.textSmRegular
    )
}

@Preview
@Composable
fun SearchBarPreview() = VallelixTheme {
    // All default arguments are used here, so searching and clearing have no effect in the
    // preview.
    SearchBar()
}
