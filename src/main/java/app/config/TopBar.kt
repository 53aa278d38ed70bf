/*
 * Serializable top bar with a show flag and optional left, center and right texts.
 */
package app.config

import java.io.Serializable

data class TopBar(
    val show: Boolean,
    val leftText: String?,
    val centerText: String?,
    val rightText: String?
) : Serializable
