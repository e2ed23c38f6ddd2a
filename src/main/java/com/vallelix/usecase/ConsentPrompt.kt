/*
 * The two values name the two outcomes of the consent check.
 */
package com.vallelix.usecase

/** Whether the user is to be asked for consent to usage tracking (they haven't answered yet). */
enum class ConsentPrompt {
    ASK_CONSENT,
    DONT_ASK_CONSENT,
}
