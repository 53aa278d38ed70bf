/*
 * Serializable node with a label, plus optional lists of NextLevel children and criteria strings.
 */
package app.config

import java.io.Serializable

data class FirstLevel(
    val label: String,
    val nextLevel: List<NextLevel>?,
    val criteria: List<String>?,
) : Serializable
