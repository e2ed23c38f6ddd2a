/*
 * A plain enum without server strings; entries are told apart only by name and ordinal.
 */
package com.vallelix.module.data.model.domain

/**
 * The features a menu item can stand for that the menu treats specially (for example with a
 * badge count); every other item is UNKNOWN.
 */
enum class MenuItemEntryType {
    TASKS,
    JOURNEYS,
    KNOWLEDGE_BASE,
    UNKNOWN,
}
