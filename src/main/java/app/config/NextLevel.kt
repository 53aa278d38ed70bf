/*
 * Serializable level whose nullable nextLevel points to another NextLevel, so levels form a chain
 * that ends at null.
 */
package app.config

import java.io.Serializable

data class NextLevel(
    val labelString:String,
    val nextLevel: NextLevel?,
    val criteria: List<String>
) : Serializable
