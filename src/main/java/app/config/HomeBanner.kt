/*
 * Serializable value holding a show flag and optional image and target URLs.
 */
package app.config

import java.io.Serializable

data class HomeBanner(
    val show : Boolean,
    val imageUrl : String?,
    val targetUrl: String?
) : Serializable
