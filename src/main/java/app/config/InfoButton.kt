/*
 * Serializable button record with ids, an order value, texts and a link; only textContent may be
 * null.
 */
package app.config

import java.io.Serializable

data class InfoButton (
    val id: Int,
    val hostId: Int,
    val order: Int,
    val textButton: String,
    val textContent: String?,
    val link: String
) : Serializable
