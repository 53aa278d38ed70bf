/*
 * Serializable banner record with a host id and an ordering number, where id, url, image and align
 * may be null.
 */
package app.config

import java.io.Serializable

data class Banner(
    val id: String?,
    val hostId: Int,
    val ordering: Int,
    val title: String,
    val content: String,
    val url: String?,
    val image: String?,
    val align: String?
) : Serializable
