/*
 * Holds the password and confirmation checks that the activation reducer runs on every change.
 * validatePassword stops at the first gate that fails, empty and then too short, before it scores
 * the password. validateConfirmPassword compares the two strings exactly. Null means nothing is
 * wrong.
 */
package com.vallelix.feature.activation

/**
 * What is wrong with the password typed while activating an account, from an empty field up to a password that is
 * long enough but still weak; a password that passes every check has none. ConfirmPasswordMismatch is the only
 * problem of the confirmation field.
 */
sealed class PasswordValidation {
    data object PasswordEmpty : PasswordValidation()
    data object PasswordTooShort : PasswordValidation()
    data object PasswordVeryWeak : PasswordValidation()
    data object PasswordWeak : PasswordValidation()
    data object ConfirmPasswordMismatch : PasswordValidation()

    companion object {
        /** The server refuses shorter passwords. */
        const val MIN_PASSWORD_LENGTH = 8

        /** From this length on, a password counts as strong with one kind of character less. */
        const val LONG_PASSWORD_LENGTH = 12

        /**
         * Scores a password by the kinds of characters it mixes (lower case, upper case, digits, symbols), plus one
         * for a long password: one point or less is very weak, two is weak, three or more passes. For example
         * "abcdefgh" is very weak, "abcdefg1" weak and "Abcdefg1" strong enough.
         */
        fun validatePassword(password: String): PasswordValidation? {
            if (password.isEmpty()) return PasswordEmpty
            // length counts UTF-16 units, so a character outside the Basic Multilingual Plane
            // counts as two.
            if (password.length < MIN_PASSWORD_LENGTH) return PasswordTooShort
            // A cased letter adds the lower or the upper kind. A letter without case, as in many
            // non-Latin scripts, adds to no kind, and so can score 0, which still falls under very
            // weak. A space counts as a symbol.
            val kinds = listOf(
                password.any(Char::isLowerCase),
                password.any(Char::isUpperCase),
                password.any(Char::isDigit),
                password.any { !it.isLetterOrDigit() }
            ).count { it }
            // For example "abcdefghijkl" has one kind plus one for its 12 characters, a score of
            // 2: weak.
            val score = kinds + if (password.length >= LONG_PASSWORD_LENGTH) 1 else 0
            return when {
                score <= 1 -> PasswordVeryWeak
                score == 2 -> PasswordWeak
                else -> null
            }
        }

        /**
         * Case and whitespace count: "Abc " does not match "Abc".
         */
        fun validateConfirmPassword(password: String, confirmPassword: String): PasswordValidation? =
            if (password == confirmPassword) null else ConfirmPasswordMismatch
    }
}
