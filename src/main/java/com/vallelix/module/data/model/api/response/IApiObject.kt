/*
 * Declares the identity that every API model shares: an EID and a type.
 */
package com.vallelix.module.data.model.api.response

/**
 * An object of the API: identified by its EID and typed by its "type" field.
 */
interface IApiObject {
    val eid: String
    val type: String
}
