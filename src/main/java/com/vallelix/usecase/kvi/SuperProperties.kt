/*
 * Names the Mixpanel super properties; property is the exact string each one is recorded under.
 */
package com.vallelix.usecase.kvi

/** The properties Mixpanel sends with every event, by the name each is recorded under. */
enum class SuperProperties(val property: String) {
    WHITE_LABEL_APP_NAME("White label app name"),
    /**
     * The recorded names differ from the constant names in case and spacing, so use property
     * rather than name.
     */
    APP_VERSION("App version"),
    PLATFORM("Platform"),
    API_VERSION("API version"),
    ENVIRONMENT("Environment"),
}
