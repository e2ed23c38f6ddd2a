/*
 * Lists the kinds of server an environment can be set to point at.
 */
package com.vallelix

/**
 * The kind of server an [Environment] points at.
 */
enum class EnvironmentType {
    PRODUCTION,
    STAGING,
    LOCAL,
}
