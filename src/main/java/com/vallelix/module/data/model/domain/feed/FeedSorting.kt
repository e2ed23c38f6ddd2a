/*
 * Names the two orders a feed can be shown in, with nothing else attached.
 */
package com.vallelix.module.data.model.domain.feed

/**
 * How the feed is ordered: by latest activity (a message with new comments or changes bubbles up), or newest
 * first by date.
 */
enum class FeedSorting {
    ACTIVITY,
    NEWEST,
}
