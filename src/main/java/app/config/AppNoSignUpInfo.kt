/*
 * Serializable pair of a message text and a link text, both non-null.
 */
package app.config

import java.io.Serializable

data class AppNoSignUpInfo (
    val messageString: String,
    val linkString: String,
): Serializable
