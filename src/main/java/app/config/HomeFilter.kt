/*
 * Serializable filter with a name, label and type, plus an optional list of FirstLevel entries.
 */
package app.config

import java.io.Serializable

data class HomeFilter(
    val name : String,
    val label: String,
    val firstLevel : List<FirstLevel>?,
    val type : String
) : Serializable
