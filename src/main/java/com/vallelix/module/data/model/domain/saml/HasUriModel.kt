/*
 * Declares one read-only uri string for domain models to expose.
 */
package com.vallelix.module.data.model.domain.saml

interface HasUriModel {
    val uri: String
}
