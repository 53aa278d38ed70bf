/*
 * Serializable ranking settings: an optional score label, an optional menu title and an optional
 * nested MoreInformation.
 */
package app.config

import java.io.Serializable

data class Ranking(
    val scoreLabel: String?,
    val moreInformation: MoreInformation?,
    val menuTitle: String?
) : Serializable
