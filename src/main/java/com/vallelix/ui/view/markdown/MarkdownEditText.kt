/*
 * A TextInputEditText that edits Markwon-rendered text with a markdown toolbar and serializes the
 * result back to markdown. Toolbar actions reach triggerStyle: a selection is styled at once,
 * while a collapsed cursor gets a per-style TextWatcher that styles each character as it is typed.
 * List styles insert a zero-width character carrying a list-item span, and their watchers add,
 * widen or renumber items as lines change. onSelectionChanged reads the spans at the cursor to
 * check the toolbar buttons and notify spansListener. Watchers are added and removed through a
 * main-looper Handler, and setMarkwon must run before any list, mention or markdown rendering
 * call.
 */
package com.vallelix.ui.view.markdown

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.StrikethroughSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.KeyEvent
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.view.markdown.controls.MarkdownEditorEvent
import com.vallelix.ui.view.markdown.controls.MarkdownToolbar
import com.vallelix.ui.view.markdown.helpers.MarkdownFormatter
import com.vallelix.ui.view.markdown.helpers.filterSpans
import com.vallelix.ui.view.markdown.helpers.getGivenStylesAt
import com.vallelix.ui.view.markdown.helpers.getStyleSpansType
import com.vallelix.ui.view.markdown.helpers.handleNewLineBetweenSameSpan
import com.vallelix.ui.view.markdown.helpers.resetStyleFormat
import com.vallelix.ui.view.markdown.helpers.shiftEmptySpacesInSpans
import com.vallelix.ui.view.markdown.spans.OrderedListItemSpan
import com.vallelix.util.helper.SimpleTextWatcher
import io.noties.markwon.LinkResolverDef
import io.noties.markwon.Markwon
import io.noties.markwon.core.spans.BulletListItemSpan
import io.noties.markwon.core.spans.EmphasisSpan
import io.noties.markwon.core.spans.LinkSpan
import io.noties.markwon.core.spans.StrongEmphasisSpan
import nl.vallelix.vallelix.R

/**
 * Description: MarkdownEditText is called to render the content
 * and apply styles to the text. It also apply formattings.
 */
class MarkdownEditText : TextInputEditText {
    /**
     * Offset of the zero-width marker holding the current bullet span; the unordered-list watcher
     * widens the span from here to the cursor when a line wraps.
     */
    private var bulletSpanStart = 0
    /**
     * Offset of the zero-width marker of the current ordered-list item, used the same way by the
     * ordered-list watcher.
     */
    private var numberedSpanStart = 0

    /**
     * At most one active watcher per style: addTextWatcher replaces the previous one and
     * removeTextWatchers detaches it; both change the map only inside posted runnables.
     */
    private val textWatchers = mutableMapOf<TextStyle, TextWatcher>()

    /**
     * Id of the list button last checked by onSelectionChanged, kept so that button can be
     * unchecked when the cursor moves to a line without a list span.
     */
    private var selectedButtonId: Int? = null

    /**
     * Set when the ordered-list watcher adds an item, so the next onSelectionChanged that finds no
     * list span leaves the ordered button checked once and clears the flag.
     */
    private var newItemInOrderedList: Boolean = false

    /**
     * Lateinit: list insertion, mentions and rendering of non-SpannableString text read it and
     * throw UninitializedPropertyAccessException until setMarkwon has run.
     */
    private lateinit var markwon: Markwon
    /**
     * Posting to the main looper defers watcher changes to a later pass; posts run in FIFO order,
     * so a removal posted before an addition for the same style runs first.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var markdownEditorEventListener: ((MarkdownEditorEvent) -> Unit)? = null
    private var spansListener: ((Set<TextStyle>) -> Unit)? = null

    /**
     * When null, isTextSelected is always false and onSelectionChanged only calls super.
     */
    private var markdownToolbar: MarkdownToolbar? = null

    /**
     * Remembered so addUserMentionSpan can detach and reattach it around a mention insert; only
     * the most recent one passed to the SimpleTextWatcher overload is kept.
     */
    private var bodyTextWatcher: SimpleTextWatcher? = null

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, R.attr.editTextStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Each entry maps to one span class in getGivenSpans and getGivenSpansAt: BOLD to
     * StrongEmphasisSpan, ITALIC to EmphasisSpan, STRIKE to StrikethroughSpan, LINK to LinkSpan,
     * UNORDERED_LIST to BulletListItemSpan and ORDERED_LIST to the local OrderedListItemSpan.
     */
    enum class TextStyle {
        BOLD,
        ITALIC,
        STRIKE,
        LINK,
        UNORDERED_LIST,
        ORDERED_LIST
    }

    /**
     * Collects spans over the whole text, grouped in the order the styles are passed; passing a
     * style twice adds its spans twice.
     */
    fun Editable.getGivenSpans(vararg span: TextStyle): List<Any> {
        val list: MutableList<Any> = mutableListOf()
        for (spanType in span) {
            when (spanType) {
                TextStyle.UNORDERED_LIST -> {
                    val spans = getSpans(0, length, BulletListItemSpan::class.java)
                    list.addAll(spans)
                }
                TextStyle.ORDERED_LIST -> {
                    val spans = getSpans(0, length, OrderedListItemSpan::class.java)
                    list.addAll(spans)
                }
                TextStyle.BOLD -> {
                    val spans = getSpans(0, length, StrongEmphasisSpan::class.java)
                    list.addAll(spans)
                }
                TextStyle.ITALIC -> {
                    val spans = getSpans(0, length, EmphasisSpan::class.java)
                    list.addAll(spans)
                }
                TextStyle.STRIKE -> {
                    val spans = getSpans(0, length, StrikethroughSpan::class.java)
                    list.addAll(spans)
                }
                TextStyle.LINK -> {
                    val spans = getSpans(0, length, LinkSpan::class.java)
                    list.addAll(spans)
                }
            }
        }
        return list
    }

    /**
     * Same as getGivenSpans but limited to spans getSpans reports for start..end. Calls passing
     * arrayOf(TextStyle...) bind here rather than to the Array<out Any> overload below, which
     * would look up the TextStyle class itself.
     */
    fun Editable.getGivenSpansAt(span: Array<TextStyle>, start: Int, end: Int): List<Any> {
        val list: MutableList<Any> = mutableListOf()
        for (spanType in span) {
            when (spanType) {
                TextStyle.UNORDERED_LIST -> {
                    val spans = getSpans(start, end, BulletListItemSpan::class.java)
                    list.addAll(spans)
                }
                TextStyle.ORDERED_LIST -> {
                    val spans = getSpans(start, end, OrderedListItemSpan::class.java)
                    list.addAll(spans)
                }
                TextStyle.BOLD -> {
                    val spans = getSpans(start, end, StrongEmphasisSpan::class.java)
                    list.addAll(spans)
                }
                TextStyle.ITALIC -> {
                    val spans = getSpans(start, end, EmphasisSpan::class.java)
                    list.addAll(spans)
                }
                TextStyle.STRIKE -> {
                    val spans = getSpans(start, end, StrikethroughSpan::class.java)
                    list.addAll(spans)
                }
                TextStyle.LINK -> {
                    val spans = getSpans(start, end, LinkSpan::class.java)
                    list.addAll(spans)
                }
            }
        }
        return list
    }

    /**
     * Links both ways, so the toolbar can call back into this editor.
     */
    fun setMarkdownToolbar(stylesBar: MarkdownToolbar) {
        stylesBar.setMarkdownEditText(this)
        markdownToolbar = stylesBar
    }

    fun getMarkdownToolbar(): MarkdownToolbar? = markdownToolbar

    fun setMarkdownEditorEventListener(markdownEditorEventListener: ((MarkdownEditorEvent) -> Unit)? = null) {
        this.markdownEditorEventListener = markdownEditorEventListener
    }

    /**
     * Receives the styles found at a collapsed cursor in onSelectionChanged, or an empty set when
     * the text is blank.
     */
    fun setSpansListener(listener: (Set<TextStyle>) -> Unit) {
        this.spansListener = listener
    }

    /**
     * Calls made with a plain TextWatcher type go straight to the platform overload and leave
     * bodyTextWatcher unchanged.
     */
    fun addTextChangedListener(listener: SimpleTextWatcher) {
        this.bodyTextWatcher = listener
        super.addTextChangedListener(listener)
    }

    /**
     * A style should be applied to the text
     * if a text has been selected, style should be applied to the given selection.
     * If text is not been selected , text style watcher should be attached to the editText to identify the set position
     * the text style should be applied to
     */
    fun triggerStyle(
        textStyle: TextStyle,
        isStyleApplied: Boolean
    ) {
        // isStyleApplied true means the button was already on, so the call turns the style off;
        // list styles never use the selection path.
        if (!isStyleApplied) {
            when (textStyle) {
                TextStyle.UNORDERED_LIST -> {
                    triggerUnOrderedListStyle()
                }
                TextStyle.ORDERED_LIST -> {
                    triggerOrderedListStyle()
                }
                else -> {
                    if (isTextSelected(selectionStart, selectionEnd)) {
                        styliseText(textStyle, selectionStart, selectionEnd)
                    } else {
                        addTextWatcher(
                            textStyle,
                            object : TextWatcher {
                                override fun beforeTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    count: Int,
                                    after: Int
                                ) {
                                }

                                override fun onTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    before: Int,
                                    count: Int
                                ) {
                                    // Only growth counts: before < count holds for an insert or a
                                    // longer replacement, so deletions never add styling. Typing
                                    // one character at offset 7 gives before 0, count 1 and styles
                                    // from offset 7.
                                    if (before < count) {
                                        styliseText(textStyle, start)
                                    }
                                }

                                override fun afterTextChanged(s: Editable?) {
                                }
                            }
                        )
                    }
                }
            }
        } else {
            // An existing style is removed only from a real selection, but the watcher is always
            // detached, so typing after the toggle is no longer styled.
            if (isTextSelected(selectionStart, selectionEnd)) {
                removeTextStyle(textStyle)
            }
            removeTextWatchers(textStyle)
        }
    }

    private fun removeSpans(list: List<Any>) {
        list.forEach {
            text?.removeSpan(it)
        }
    }

    /**
     * get style span from the current cursor position
     * if found, remove the style before applying the new ones
     */
    private fun triggerUnOrderedListStyle() {
        // Lists are keyed on the first character of the cursor's line, where the zero-width marker
        // sits, so only currentLine..currentLine+1 is examined.
        val currentLine = layout.getLineStart(getCurrentCursorLine())
        val spanList = text!!.getGivenSpansAt(arrayOf(TextStyle.UNORDERED_LIST, TextStyle.ORDERED_LIST), currentLine, currentLine + 1)
        val orderedList = spanList.filterIsInstance<OrderedListItemSpan>()
        // Switching list type: any ordered-list span on this line is removed before a bullet is
        // considered.
        removeSpans(orderedList)
        val bullets = spanList.filterIsInstance<BulletListItemSpan>()
        /**
         * add a bullet point if the cursor line is at the end of the text or
         * there is no existing bullet point on that line
         */
        if (text!!.length < currentLine + 1 || bullets.isEmpty()) {
            // The zero-width space gives the bullet span a character to cover. The watcher is
            // attached through a posted runnable, so it does not see this insert.
            text!!.insert(currentLine, "\u200B")
            bulletSpanStart = currentLine
            text!!.setSpan(
                BulletListItemSpan(markwon.configuration().theme(), 0),
                bulletSpanStart,
                bulletSpanStart + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // On each insert that raises the line count with a collapsed cursor, the text before the
        // cursor decides the outcome. A blank line ends the list, a single newline starts a new
        // bullet, and a wrap widens the current one.
        addTextWatcher(
            TextStyle.UNORDERED_LIST,
            object : TextWatcher {
                // Line count last seen by the watcher, lowered when lines are removed. A rise in it
                // signals a new line or a wrap.
                var lineCount = this@MarkdownEditText.lineCount

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    if (this@MarkdownEditText.lineCount < lineCount) lineCount = this@MarkdownEditText.lineCount
                    // Requires an insert, no selection, and a line count above the one last
                    // recorded; updating lineCount first means the nested change caused by the
                    // marker insert below does not pass this test again.
                    if (before < count && selectionStart == selectionEnd && lineCount < this@MarkdownEditText.lineCount) {
                        lineCount = this@MarkdownEditText.lineCount
                        val fullString = text.toString()
                        val substring = fullString.substring(0, selectionStart)

                        // Text before the cursor ending in two or more newlines, as in "a\n\n",
                        // means Enter on an empty item. The watcher detaches itself, but its
                        // textWatchers entry stays until it is replaced or removed.
                        if (substring.endsWithMultipleNewLine()) {
                            removeTextChangedListener(this)
                        } else if (substring.endsWithSingleNewLine()) {
                            // A single trailing newline, as in "a\n", puts a new marker and bullet
                            // span at the start of the new line.
                            bulletSpanStart = selectionStart
                            text!!.insert(selectionStart, "\u200B")
                            text!!.setSpan(
                                BulletListItemSpan(markwon.configuration().theme(), 0),
                                bulletSpanStart,
                                bulletSpanStart + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        } else {
                            // No newline, so the line grew by wrapping; the bullet span at
                            // bulletSpanStart is replaced by one running to the cursor, so the
                            // item covers the wrapped text.
                            text?.getGivenSpansAt(arrayOf(TextStyle.UNORDERED_LIST), bulletSpanStart, bulletSpanStart + 1)!!
                                .forEach { spanType ->
                                    text?.removeSpan(spanType)
                                    text?.setSpan(
                                        BulletListItemSpan(markwon.configuration().theme(), 0),
                                        bulletSpanStart,
                                        selectionStart,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
        )
    }

    /**
     * Counts consecutive Enter key events; any other key resets the count. On the second Enter in
     * a row with a list button checked, the list is ended on the current line.
     */
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            enterCount++
            if (enterCount == 2) {
                getToolboxButton(R.id.style_button_unordered_list).let {
                    if (it != null && it.isChecked) {
                        removeListItemSpans()
                        enterCount = 0
                        // Returning true consumes the second Enter, so no newline is inserted for
                        // it.
                        return true
                    }
                }

                getToolboxButton(R.id.style_button_ordered_list).let {
                    if (it != null && it.isChecked) {
                        removeListItemSpans()
                        enterCount = 0
                        return true
                    }
                }
            }
        } else {
            enterCount = 0
        }
        return super.onKeyDown(keyCode, event)
    }

    private var enterCount = 0

    /**
     * Removes both bullet and ordered spans on the cursor's line and posts removal of both list
     * watchers, then moves the cursor to the line start. The zero-width marker character itself
     * stays in the text.
     */
    private fun removeListItemSpans() {
        val editable = text
        val layout = layout
        if (editable != null && layout != null) {
            val position = layout.getLineForOffset(selectionStart)
            val start = layout.getLineStart(position)
            val end = layout.getLineEnd(position)

            removeTextWatchers(TextStyle.UNORDERED_LIST)
            val bulletList = editable.getSpans(start, end, BulletListItemSpan::class.java)
            bulletList.forEach { bulletItem ->
                editable.removeSpan(bulletItem)
            }

            removeTextWatchers(TextStyle.ORDERED_LIST)
            val orderedList = editable.getSpans(start, end, OrderedListItemSpan::class.java)
            orderedList.forEach { orderedItem ->
                editable.removeSpan(orderedItem)
            }
            setSelection(start)
        }
    }

    /**
     * Returns the leading run of spans whose numbers never decrease, stopping at the first drop,
     * which begins another list. The run starts from expectedValue when isInSublist is true. For
     * numbers 3,4,5,1,2 with expected 3 it gives [3,4,5]. distinctBy keeps only the first span per
     * number, and a number with no digits makes toInt throw.
     */
    private fun getSublist(
        spans: Array<OrderedListItemSpan>,
        isInSublist: Boolean = false,
        expectedValue: Int = -1
    ): List<OrderedListItemSpan> {
        if (spans.isEmpty()) return listOf()
        val stack = mutableListOf<OrderedListItemSpan>()
        var current = if (isInSublist) expectedValue else spans[0].number.parsed().toInt()

        for (span in spans) {
            val spanNumber = span.number.parsed().toInt()
            if (spanNumber < current) break
            stack.add(span)
            current = spanNumber
        }

        return stack.distinctBy { it.number }
    }

    /**
     * The new item takes the number of the last item before the cursor plus one, and the run after
     * the cursor shifts up by one. With items 1., 2., 3. and the cursor after item 2, the new item
     * is 3. and the old 3 becomes "4. ". parsed() strips the differing "N." and "N. " formats
     * alike.
     */
    fun addOrderedList() {
        /**
         * get the current cursor position in editor
         * get all the spans before the cursor position
         */
        var orderedListNumber = 1
        // Despite its name, this holds the cursor's character offset, not a line index.
        val currentCursorLine = selectionStart
        val currentText = text

        if (currentText != null) {
            val existingSpans = currentText.getSpans(0, currentCursorLine, OrderedListItemSpan::class.java)
            if (existingSpans.isNotEmpty()) {
                if (existingSpans.size > 1) {
                    // getSpans does not promise positional order, so spans are sorted by start
                    // before taking the last one.
                    existingSpans.sortBy { currentText.getSpanStart(it) }
                }
                val value = existingSpans.last().number.parsed().toInt()
                orderedListNumber = value + 1

                /**
                 * get all spans at the current cursor position to the end of the string
                 * in an ascending order
                 * shift the set of spans to the right
                 */
                val spanEndAsc = currentText.getSpans(currentCursorLine, currentText.length, OrderedListItemSpan::class.java)
                if (spanEndAsc.size > 1) {
                    spanEndAsc.sortBy { currentText.getSpanStart(it) }
                }

                // Only the run that continues from orderedListNumber is renumbered; a later list
                // that restarts at a lower number is left alone.
                getSublist(spanEndAsc, true, orderedListNumber).forEach {
                    val spanStart = currentText.getSpanStart(it)
                    val spanEnd = currentText.getSpanEnd(it)
                    val newNumber = "${it.number.parsed().toInt() + 1}. "
                    currentText.removeSpan(it)
                    currentText.setSpan(
                        OrderedListItemSpan(markwon.configuration().theme(), newNumber, orderedListNumber == 1),
                        spanStart,
                        spanEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            /**
             * insert text, a span at cursor position
             */
            currentText.insert(currentCursorLine, "\u200B")
            // Inserting at the cursor pushes every following span one character right. With no
            // items before the cursor, the number stays 1 and the item is marked as a list start.
            currentText.setSpan(
                OrderedListItemSpan(markwon.configuration().theme(), "$orderedListNumber.", orderedListNumber == 1),
                currentCursorLine,
                currentCursorLine + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * get style span from the current cursor position
     * if found, remove the style before applying the new ones
     */
    private fun triggerOrderedListStyle() {
        // Mirror of triggerUnOrderedListStyle for numbered items: any bullet on the line is
        // removed, and a new marker always starts at "1." and is flagged as a list start.
        val currentLine = layout.getLineStart(getCurrentCursorLine())
        val spanList = text!!.getGivenSpansAt(arrayOf(TextStyle.ORDERED_LIST, TextStyle.UNORDERED_LIST), currentLine, currentLine + 1)
        val bulletList = spanList.filterIsInstance<BulletListItemSpan>()
        removeSpans(bulletList)
        val orderedList = spanList.filterIsInstance<OrderedListItemSpan>()
        /**
         * add a span if the cursor line is at the end of the text or
         * there is no existing ordered list span on that line
         */
        if (text!!.length < currentLine + 1 || orderedList.isEmpty()) {
            text!!.insert(currentLine, "\u200B")
            numberedSpanStart = currentLine
            text!!.setSpan(
                OrderedListItemSpan(markwon.configuration().theme(), "${1}." , true),
                numberedSpanStart,
                numberedSpanStart + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        addTextWatcher(
            TextStyle.ORDERED_LIST,
            object : TextWatcher {
                var lineCount = this@MarkdownEditText.lineCount
                // Snapshot of all items sorted by position, taken before each change so
                // afterTextChanged can tell whether items were lost.
                private var oldSpans: Array<OrderedListItemSpan> = arrayOf()
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    oldSpans = text!!.getSpans(0, text!!.length, OrderedListItemSpan::class.java).sortedBy {
                        text!!.getSpanStart(it)
                    }.toTypedArray()
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    if (this@MarkdownEditText.lineCount < lineCount) lineCount = this@MarkdownEditText.lineCount
                    if (before < count && selectionStart == selectionEnd && lineCount < this@MarkdownEditText.lineCount) {
                        lineCount = this@MarkdownEditText.lineCount
                        val fullString = text.toString()
                        val substring = fullString.substring(0, selectionStart)

                        if (substring.endsWithMultipleNewLine()) {
                            removeTextChangedListener(this)
                        } else if (substring.endsWithSingleNewLine()) {
                            // A single newline adds an item numbered from the preceding one; the
                            // flag keeps the ordered button checked through the next selection
                            // change.
                            numberedSpanStart = selectionStart
                            newItemInOrderedList = true
                            addOrderedList()
                        } else {
                            // On a wrap, the item's span is widened to the cursor. Its number is
                            // kept, and the list-start flag is recomputed from whether that number
                            // is 1, not copied.
                            text?.getGivenSpansAt(arrayOf(TextStyle.ORDERED_LIST), numberedSpanStart, numberedSpanStart + 1)!!
                                .forEach { spanType ->
                                    val orderedListItemSpan = spanType as OrderedListItemSpan
                                    text?.removeSpan(spanType)
                                    text?.setSpan(
                                        OrderedListItemSpan(markwon.configuration().theme(), orderedListItemSpan.number, orderedListItemSpan.number.isOrderOne()),
                                        numberedSpanStart,
                                        selectionStart,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    /**
                     * drop the spans that collapsed to an empty range and
                     * renumber the list when an item has been removed
                     */
                    if (s != null) {
                        val newSpans = s.getSpans(0, s.length, OrderedListItemSpan::class.java)
                        // remainingSpans ends up holding the spans that still cover text. Spans
                        // whose zero-width character was deleted collapse to an empty range and are
                        // dropped here.
                        val remainingSpans = newSpans?.toMutableList()
                        newSpans?.forEach {
                            if (s.getSpanStart(it) == s.getSpanEnd(it)) {
                                s.removeSpan(it)
                                remainingSpans?.remove(it)
                            }
                        }
                        // Renumbering runs only when some items survive and fewer remain than
                        // before; deleting every item skips it.
                        if (remainingSpans != null && remainingSpans.isNotEmpty() && remainingSpans.size < oldSpans.size) {
                            onRemoveOrderedListItem(remainingSpans.toTypedArray(), oldSpans)
                        }
                    }
                }
            }
        )
    }

    /**
     * Renumbers the affected list from 1 as "1. ", "2. " and so on, in position order; only the
     * item given 1 gets the list-start flag. Deleting item 2 from 1,2,3,4 leaves 1,3,4, which
     * becomes 1,2,3.
     */
    fun onRemoveOrderedListItem(newSpans: Array<OrderedListItemSpan>, oldSpans: Array<OrderedListItemSpan>) {
        var newIndex = 1
        val newArraySorted = newSpans.sortedBy {
            text!!.getSpanStart(it)
        }

        val listToReadjust = getCurrentEditedListWhenSpanRemoved(
            newArraySorted,
            oldSpans,
            selectionStart
        )

        listToReadjust.forEach { span ->
            val orderedListItemSpan = OrderedListItemSpan(
                markwon.configuration().theme(),
                "$newIndex. ",
                newIndex.toString().isOrderOne()
            )
            val spanStart = text!!.getSpanStart(span)
            val spanEnd = text!!.getSpanEnd(span)
            text!!.removeSpan(span)
            text!!.setSpan(orderedListItemSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            newIndex++
        }
    }

    /**
     * Finds the slice of remainingSpans forming the list that lost an item, bounded by list-start
     * flags. remainingSpans must be sorted by start for the binary search. Callers pass fewer
     * remaining than old spans, so at least one old span is missing and removedSpans[0] exists.
     */
    private fun getCurrentEditedListWhenSpanRemoved(remainingSpans: List<OrderedListItemSpan>, oldSpans: Array<OrderedListItemSpan>, selectionStart: Int): List<OrderedListItemSpan> {
        val removedSpans: MutableList<OrderedListItemSpan> = mutableListOf()
        oldSpans.forEach {
            if (!remainingSpans.contains(it)) {
                removedSpans.add(it)
            }
        }

        // Compares each span start with the cursor offset. An exact hit gives the span at the
        // cursor.
        var indexOfStart = remainingSpans.binarySearch {
            text!!.getSpanStart(it) - selectionStart
        }

        if (indexOfStart < 0) {
            // On a miss, binarySearch returns -(insertionPoint)-1, and this turns it into
            // insertionPoint-1, the last span starting before the cursor; insertion point 2 gives
            // -3, then 1. A cursor before every span gives -1, which leads to an empty result.
            indexOfStart = -indexOfStart - 2
        }
        var startPositionOfEditedList = indexOfStart

        var endPositionOfEditedList = indexOfStart + 1
        // If the removed item began its list, the edited list starts at the item that followed it
        // in oldSpans; when there is none, or it is not in remainingSpans, the index is -1 and
        // nothing is renumbered.
        if (removedSpans[0].isListStart) {
            val indexOfRemovedSpan = oldSpans.indexOf(removedSpans[0])
            startPositionOfEditedList = oldSpans.getOrNull(indexOfRemovedSpan + 1)?.let { remainingSpans.indexOf(it) } ?: -1
        } else {
            // Otherwise the search walks back to the nearest list start; reaching index 0 without
            // one makes the list begin just after indexOfStart.
            while (startPositionOfEditedList > 0 && !remainingSpans[startPositionOfEditedList].isListStart) {
                startPositionOfEditedList--
            }
            if (startPositionOfEditedList == 0 && !remainingSpans[startPositionOfEditedList].isListStart) {
                startPositionOfEditedList = indexOfStart + 1
            }
        }

        // The list ends just before the next item flagged as a list start, or at the end of the
        // spans.
        while (endPositionOfEditedList < remainingSpans.size && !remainingSpans[endPositionOfEditedList].isListStart) {
            endPositionOfEditedList++
        }

        return if (startPositionOfEditedList >= 0 && endPositionOfEditedList <= remainingSpans.size) {
            remainingSpans.subList(startPositionOfEditedList, endPositionOfEditedList)
        } else {
            emptyList()
        }
    }

    /**
     * Keeps digits only, so "12. " gives "12"; isOrderOne is true for "1." or "1. " and false for
     * "11.".
     */
    private fun String.parsed() = this.replace(Regex("[^0-9]"), "")
    private fun String.isOrderOne() = this.replace(Regex("[^0-9]"), "") == "1"

    /**
     * Replaces start..end with the name, or with the link when the name is empty, and puts a
     * LinkSpan to link over exactly the inserted characters.
     */
    fun addMentionSpan(userName: String, link: String, start: Int, end: Int) {
        val name = if (userName.isEmpty()) link else userName
        text!!.replace(start, end, name, 0, name.length)

        text!!.setSpan(
            LinkSpan(markwon.configuration().theme(), link, LinkResolverDef()),
            start,
            name.length + start,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Finds where the style span that the typed character at currentPosition should join begins.
     * With bold "ab" at 0..2 and 'c' typed at 2, the span 0..2 reaches 2 and starts at the line
     * start, so the search moves up a line; line becomes -1 and 0 is returned. A span ending
     * before currentPosition, or no span, yields a fresh start.
     */
    private fun findStartOfSpanFromEnd(s: Editable, currentPosition: Int, spanType: TextStyle): Int {
        var startPosition = currentPosition
        var line = getCurrentCursorLine()
        var result: Int
        while (true) {
            val lineToCheck = layout.getLineStart(line)
            val spansOnTop = s.getGivenSpansAt(arrayOf(spanType), lineToCheck, startPosition)
            // the span reaching furthest to the end of the checked range
            val span = spansOnTop.maxByOrNull { text!!.getSpanEnd(it) } ?: return startPosition
            // A gap between the nearest span and the typed character means there is nothing to
            // join, so the new span starts at startPosition.
            if ((isSpanOfType(spanType, span) && text!!.getSpanEnd(span) < currentPosition)) return startPosition
            var shouldDeleteMoreLines = false
            if (isSpanOfType(spanType, span)) {
                // A span starting inside this line is the one to join. One starting at or before
                // the line start may continue from the line above, so the search goes on with the
                // previous line.
                if (text!!.getSpanStart(span) > lineToCheck) return text!!.getSpanStart(span)

                line--
                shouldDeleteMoreLines = true
                result = lineToCheck
            } else {
                val firstSpan = s.getGivenSpansAt(arrayOf(spanType), lineToCheck, currentPosition).firstOrNull()
                result = text!!.getSpanStart(firstSpan)
                if (result == -1) {
                    result = currentPosition
                }
            }
            if (line < 0 || !shouldDeleteMoreLines) break
            startPosition = lineToCheck
        }
        return result
    }

    private fun isSpanOfType(spanType: TextStyle, span: Any?): Boolean =
        (spanType == TextStyle.BOLD && span is StrongEmphasisSpan) || (spanType == TextStyle.ITALIC && span is EmphasisSpan) ||
            (spanType == TextStyle.STRIKE && span is StrikethroughSpan)

    /**
     * Merges the typed character at start with the style span before it. Spans in range that end
     * at or before start are replaced by one span from the found start to start+1, while spans
     * reaching past start are kept. At offset 0 no search is made.
     */
    private fun styliseText(
        textStyle: TextStyle,
        start: Int
    ) {
        var startPosition = 0
        /**
         * trigger the selected span style on the edit text passing in the style to be set and the text start position
         */
        when (textStyle) {
            TextStyle.BOLD -> {
                if (start > 0) {
                    startPosition = findStartOfSpanFromEnd(text!!, start, TextStyle.BOLD)
                }
                val spanList = text!!.getGivenSpansAt(arrayOf(textStyle), startPosition, start + 1)
                val filteredSpanList = spanList.filter { text!!.getSpanEnd(it) <= start }
                filteredSpanList.forEach {
                    text!!.removeSpan(it)
                }
                text!!.setSpan(StrongEmphasisSpan(), startPosition, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            TextStyle.ITALIC -> {
                if (start > 0) {
                    startPosition = findStartOfSpanFromEnd(text!!, start, TextStyle.ITALIC)
                }
                val spanList = text!!.getGivenSpansAt(arrayOf(textStyle), startPosition, start + 1)
                val filteredSpanList = spanList.filter { text!!.getSpanEnd(it) <= start }
                filteredSpanList.forEach {
                    text!!.removeSpan(it)
                }
                text!!.setSpan(EmphasisSpan(), startPosition, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            TextStyle.STRIKE -> {
                if (start > 0) {
                    startPosition = findStartOfSpanFromEnd(text!!, start, TextStyle.STRIKE)
                }
                val spanList = text!!.getGivenSpansAt(arrayOf(textStyle), startPosition, start + 1)
                val filteredSpanList = spanList.filter { text!!.getSpanEnd(it) <= start }
                filteredSpanList.forEach {
                    text!!.removeSpan(it)
                }
                text!!.setSpan(StrikethroughSpan(), startPosition, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            else -> {
            }
        }
    }

    /**
     * Only BOLD, ITALIC and STRIKE are passed to resetStyleFormat; lists and links are ignored.
     */
    private fun removeTextStyle(textStyle: TextStyle) {
        when (textStyle) {
            TextStyle.BOLD -> this.resetStyleFormat(TextStyle.BOLD)
            TextStyle.ITALIC -> this.resetStyleFormat(TextStyle.ITALIC)
            TextStyle.STRIKE -> this.resetStyleFormat(TextStyle.STRIKE)
            else -> {
            }
        }
    }

    /**
     * applies the style to the selected range
     */
    private fun styliseText(
        style: TextStyle,
        start: Int,
        end: Int
    ) {
        // Adds one new span over the selection; existing spans of the same style are left in
        // place, and lists and links are ignored.
        when (style) {
            TextStyle.BOLD, TextStyle.ITALIC, TextStyle.STRIKE -> {
                text!!.setSpan(style.getStyleSpansType(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            else -> {
                /**
                 * Do not use it for links
                 */
            }
        }
    }

    /**
     * updates the toolbar state for the styles found at the current selection
     */
    override fun onSelectionChanged(
        selStart: Int,
        selEnd: Int
    ) {
        // Three cases run only with a layout and a toolbar. A collapsed cursor past offset 0 syncs
        // every button, and a non-empty selection only sends OnTextSelected. Blank text unchecks
        // all buttons. A cursor at 0 in non-blank text changes nothing.
        super.onSelectionChanged(selStart, selEnd)
        if (layout != null && selStart == selEnd && checkMarkdownToolbarNotNull() && selStart > 0) {
            // List type is read from the line's marker, while inline styles are read at
            // selStart..selStart+1.
            val currentLine = layout.getLineStart(getCurrentCursorLine())
            val spanList = text!!.getGivenSpansAt(
                arrayOf(TextStyle.UNORDERED_LIST, TextStyle.ORDERED_LIST),
                currentLine,
                currentLine + 1
            )
            val textStyleList = this.getGivenStylesAt(
                arrayOf(TextStyle.BOLD, TextStyle.ITALIC, TextStyle.STRIKE),
                selStart,
                selStart + 1
            )
            val finalList = mutableSetOf<TextStyle>()
            finalList.addAll(textStyleList)
            if (spanList.isNotEmpty() || textStyleList.isNotEmpty()) {
                triggerEditorEvent(MarkdownEditorEvent.OnTextSelected)
            }

            if (spanList.isNotEmpty()) {
                // Only the first list span found decides which list button is checked.
                val span = spanList[0]
                if (span is BulletListItemSpan) {
                    selectedButtonId = getToolboxButton(R.id.style_button_unordered_list)?.let {
                        if (!it.isChecked) it.isChecked = true
                        it.id
                    }
                    finalList.add(TextStyle.UNORDERED_LIST)
                } else if (span is OrderedListItemSpan) {
                    selectedButtonId = getToolboxButton(R.id.style_button_ordered_list)?.let {
                        if (!it.isChecked) it.isChecked = true
                        it.id
                    }
                    finalList.add(TextStyle.ORDERED_LIST)
                }
            } else {
                // The cursor left a list line, so the remembered list button is unchecked. The
                // ordered button is spared once when newItemInOrderedList is set, and
                // selectedButtonId itself is not cleared here.
                when (selectedButtonId) {
                    R.id.style_button_unordered_list -> {
                        getToolboxButton(selectedButtonId).let {
                            if (it != null && it.isChecked) it.isChecked = false
                        }
                    }
                    R.id.style_button_ordered_list -> {
                        getToolboxButton(selectedButtonId).let {
                            if (it != null && it.isChecked) {
                                if (!newItemInOrderedList) {
                                    it.isChecked = false
                                } else {
                                    newItemInOrderedList = false
                                }
                            }
                        }
                    }
                }
            }
            // Inline buttons always mirror the styles found at the cursor, checked or unchecked.
            val buttons = mapOf(
                TextStyle.BOLD to R.id.style_button_bold,
                TextStyle.ITALIC to R.id.style_button_italic,
                TextStyle.STRIKE to R.id.style_button_strike
            )
            buttons.forEach { (style, buttonId) ->
                setSelectionState(buttonId, textStyleList.contains(style))
            }
            spansListener?.invoke(finalList)
        } else if (layout != null && checkMarkdownToolbarNotNull() && selStart != selEnd && selStart >= 0) {
            triggerEditorEvent(MarkdownEditorEvent.OnTextSelected)
        } else if (layout != null && checkMarkdownToolbarNotNull() && (text.isNullOrBlank() || text.isNullOrBlank())) {
            // Blank text resets every button and listener state, including the remembered list
            // button.
            clearToolboxSelection(
                R.id.style_button_bold,
                R.id.style_button_italic,
                R.id.style_button_strike,
                R.id.style_button_ordered_list,
                R.id.style_button_unordered_list
            )
            spansListener?.invoke(emptySet())
            selectedButtonId = null
        }
    }

    fun checkMarkdownToolbarNotNull() = getMarkdownToolbar() != null

    private fun clearToolboxSelection(vararg buttonId: Int) {
        buttonId.forEach { id ->
            val button = markdownToolbar?.getViewWithId(id) as? MaterialButton
            button?.isChecked = false
        }
    }

    /**
     * A null id or a view that is not a MaterialButton gives null.
     */
    private fun getToolboxButton(buttonId: Int?): MaterialButton? {
        return buttonId?.let { markdownToolbar?.getViewWithId(it) } as? MaterialButton
    }

    private fun addTextWatcher(
        style: TextStyle,
        watcher: TextWatcher
    ) {
        // Posted, so the new watcher is attached on a later looper pass and misses any edit made
        // in the current call; the old watcher for the same style is detached first.
        handler.post {
            textWatchers[style]?.let { oldWatcher ->
                removeTextChangedListener(oldWatcher)
            }
            textWatchers[style] = watcher
            addTextChangedListener(watcher)
        }
    }

    private fun removeTextWatchers(style: TextStyle? = null) {
        handler.post {
            // A null style means every style. The keys are copied to a list, so entries can be
            // removed from the map while looping.
            val styles = style?.let { listOf(it) } ?: textWatchers.keys.toList()
            styles.forEach {
                textWatchers[it]?.let { textWatcher ->
                    removeTextChangedListener(textWatcher)
                    textWatchers.remove(it)
                }
            }
        }
    }

    /**
     * Watcher removal is posted and takes effect on a later looper pass. The helpers below run on
     * this view's own text before a SpannableString copy is passed to MarkdownFormatter.
     */
    fun getMarkdown(): String {
        removeTextWatchers()
        this.filterSpans()
        this.handleNewLineBetweenSameSpan()
        val spannableString = SpannableString(text).shiftEmptySpacesInSpans()
        return MarkdownFormatter.spannableToMarkdown(spannableString)
    }

    /**
     * "ab\n" counts as a single newline, while "ab\n\n" counts only as multiple and "ab" as
     * neither.
     */
    fun String.endsWithSingleNewLine() = ".*\n$".toRegex().containsMatchIn(this) && !this.endsWithMultipleNewLine()

    private fun String.endsWithMultipleNewLine() = ".*\n\n+$".toRegex().containsMatchIn(this)

    /**
     * Returns -1 without a selection or layout, and callers pass the result straight to
     * layout.getLineStart.
     */
    private fun getCurrentCursorLine(): Int {
        return if (selectionStart != -1 && layout != null) {
            layout.getLineForOffset(selectionStart)
        } else {
            -1
        }
    }

    private fun triggerEditorEvent(markdownEditorEvent: MarkdownEditorEvent) {
        markdownEditorEventListener?.let {
            it(markdownEditorEvent)
        }
    }

    /**
     * Reduces to start != end with a toolbar attached; a collapsed cursor always gives false.
     */
    private fun isTextSelected(start: Int, end: Int): Boolean {
        return if (start == end && checkMarkdownToolbarNotNull() && start > 0) {
            false
        } else {
            start != end && checkMarkdownToolbarNotNull()
        }
    }

    private fun setSelectionState(buttonId: Int, isSelected: Boolean) {
        val button = getMarkdownToolbar()?.getViewWithId(buttonId) as? MaterialButton
        button?.isChecked = isSelected
    }

    /**
     * Looks spans up by each element's runtime class, so the array holds sample span objects, not
     * TextStyle values. Every span of those classes in start..end is returned.
     */
    fun Editable.getGivenSpansAt(span: Array<out Any>, start: Int, end: Int): List<Any> {
        val spanList = mutableListOf<Any>()
        span.forEach { spanListItem ->
            val spans = getSpans(start, end, spanListItem.javaClass)
            spans.forEach { span ->
                spanList.add(span)
            }
        }
        return spanList
    }

    /**
     * The given watcher is detached while the text is replaced, so it never sees the new content.
     * Markwon's own OrderedListItemSpan.measure is called on the text before rendering, and the
     * cursor ends at the end of the text.
     */
    fun setTextSilently(text: CharSequence, textWatcher: TextWatcher) {
        removeTextChangedListener(textWatcher)
        io.noties.markwon.core.spans.OrderedListItemSpan.measure(this, text)
        renderMarkdown(text)
        setSelection(this.text?.length ?: 0)
        addTextChangedListener(textWatcher)
    }

    fun startMention() {
        // -1, meaning no selection, is clamped to 0.
        val selStart = selectionStart.coerceAtLeast(0)
        val selEnd = selectionEnd.coerceAtLeast(0)
        val curPos = minOf(selStart, selEnd)
        val endPos = maxOf(selStart, selEnd)
        val editableText = editableText

        // If we have a link around the cursor, then we do nothing
        val urlSpans = editableText.getSpans(selStart, selEnd, URLSpan::class.java)
        // Markwon's LinkSpan extends URLSpan, so a selection touching an existing mention or link
        // inserts nothing.
        if (urlSpans.isNotEmpty()) {
            return
        }

        val charBefore = if (curPos > 0) {
            editableText.subSequence(curPos - 1, curPos).toString()
        } else {
            ""
        }
        // A space is added unless the cursor is at offset 0 or after a space, newline or tab: "hi"
        // gives "hi @", while "hi " gives "hi @" with no second space.
        val insertText = if (charBefore == " " || charBefore == "\n" || charBefore == "\t" || curPos == 0) {
            "@"
        } else {
            " @"
        }

        editableText.replace(curPos, endPos, insertText)
    }

    /**
     * The link is networkPath followed directly by the user's eid. The body watcher is detached
     * during the insert, and the finally block reattaches it even on the early return.
     */
    fun addUserMentionSpan(
        networkPath: String,
        start: Int,
        end: Int,
        user: UserUiModel
    ) {
        try {
            removeTextChangedListener(bodyTextWatcher)
            val editableText = text!!
            val urlSpans = editableText.getSpans(start, end, URLSpan::class.java)
            if (urlSpans.isNotEmpty()) {
                return
            }
            addMentionSpan(user.name, networkPath + user.eid, start, end)
        } finally {
            // The cast selects the platform overload, so bodyTextWatcher is not reassigned.
            addTextChangedListener(bodyTextWatcher as TextWatcher?)
        }
    }

    private fun renderMarkdown(charSequence: CharSequence) {
        // A SpannableString is treated as already rendered and set as is. Any other sequence,
        // including a SpannableStringBuilder, is parsed as markdown text, so spans it carried are
        // lost.
        if (charSequence is SpannableString) {
            setText(charSequence)
        } else {
            val content = markwon.toMarkdown(charSequence.toString())
            // Wrapping in SpannableStringBuilder gives the view an editable copy of the rendered
            // spans.
            setText(SpannableStringBuilder(content))
        }
    }

    /**
     * Must run before list styles, mentions or setTextSilently with plain text, since all of them
     * read markwon.
     */
    fun setMarkwon(markwon: Markwon) {
        this.markwon = markwon
    }
}
