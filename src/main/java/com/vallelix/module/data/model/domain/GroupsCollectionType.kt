/*
 * Names the group lists the app can request. Each constant selects a scope (own groups, all groups
 * or business units) and, for most, the message kind the groups are addressable for.
 */
package com.vallelix.module.data.model.domain

/**
 * Which set of groups to list: the user's own groups, the groups the user may address a kind of
 * message to (only the user's own, or all of them), or the user's business units when searching.
 */
enum class GroupsCollectionType {
    MY_GROUPS,
    MY_GROUPS_ADDRESSABLE_FOR_NEWS,
    MY_GROUPS_ADDRESSABLE_FOR_POLLS,
    MY_GROUPS_ADDRESSABLE_FOR_EVENTS,
    MY_GROUPS_ADDRESSABLE_FOR_UPDATES,
    ALL_GROUPS_ADDRESSABLE_FOR_NEWS,
    ADDRESSABLE_FOR_POLLS,
    ADDRESSABLE_FOR_UPDATES,
    ALL_ADDRESSABLE_FOR_TASKS,
    MY_BUSINESS_UNITS_SEARCH,
}
