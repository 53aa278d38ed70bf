/*
 * Serializable pair of version and build strings, neither of which may be null.
 */
package app.config

import java.io.Serializable

data class Version(
    val versionString: String,
    val buildString: String,
) : Serializable
