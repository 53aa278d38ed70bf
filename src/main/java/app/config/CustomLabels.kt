/*
 * Serializable holder of an optional ranking and an optional learning-score label, which defaults
 * to null.
 */
package app.config

import java.io.Serializable

data class CustomLabels(
    val ranking: Ranking?,
    val learningScoreLabel: LearningScoreLabel? = null
) : Serializable
