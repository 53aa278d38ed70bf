/*
 * Serializable login option naming a library, name and integration, with an optional list of field
 * names.
 */
package app.config

import java.io.Serializable

data class LoginOptions(
    val library: String,
    val name: String,
    val integration: String,
    val fields: List<String>?
) : Serializable
