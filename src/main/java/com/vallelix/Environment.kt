/*
 * Value holder for one environment's name, three base URLs, type and build flag.
 */
package com.vallelix

data class Environment(
    val name: String,
    val authBaseUrl: String,
    val apiBaseUrl: String,
    val emitterUrl: String,
    val type: EnvironmentType,
    val isDevelopmentBuild: Boolean = false
)
