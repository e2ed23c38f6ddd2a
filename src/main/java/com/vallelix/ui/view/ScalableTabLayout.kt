/*
 * Presets the Material tab mode at construction.
 */
package com.vallelix.ui.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/** Tabs that share the width when they fit in it and scroll when they don't. */
class ScalableTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs) {
    init {
        // Set after the XML attributes are read, so it overrides any tabMode in layout XML.
        tabMode = MODE_AUTO
    }
}
