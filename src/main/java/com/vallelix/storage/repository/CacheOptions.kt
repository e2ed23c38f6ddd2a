package com.vallelix.storage.repository

/**
 * How a repository load uses the local cache.
 */
enum class CacheOptions {
    /** Always ask the server; the answer replaces what the cache holds. */
    UPDATE_ONLY,
}
