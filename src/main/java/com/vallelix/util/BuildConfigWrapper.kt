/*
 * Exposes one read-only string property, computed by its getter on each access.
 */
package com.vallelix.util

class BuildConfigWrapper {
    val whiteLabelAppId: String
        get() {
            return ""
        }
}
