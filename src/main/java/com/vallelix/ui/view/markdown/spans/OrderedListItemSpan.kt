package com.vallelix.ui.view.markdown.spans

import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.OrderedListItemSpan as MarkwonOrderedListItemSpan

/** An item of a numbered list in the editor: its [number] as shown ("2.") and whether it starts its list. */
class OrderedListItemSpan(
    theme: MarkwonTheme,
    val number: String,
    val isListStart: Boolean,
) : MarkwonOrderedListItemSpan(theme, number)
