/*
 * Lists the kinds of search result; a search is filtered by one of them, and its page reports that
 * kind as selectedFilter.
 */
package com.vallelix.usecase.model

/**
 * The kinds of result a search asks for, one at a time; GlobalSearchQueryProvider gives each its embed, type and
 * paging keys.
 */
enum class SearchItemType {
    USER,
    UPDATE,
    COMMENT,
    NEWS,
    PRIVATE_MESSAGE,
    DOCUMENT,
    EVENT,
    IMAGE,
    VIDEO,
    GROUP,
    BUSINESS_UNIT,
    DEPARTMENT,
    POLL,
    KNOWLEDGE_BASE_ARTICLE,
    UNKNOWN,
}
