package app.config

import java.io.Serializable

/**
 * The configured name of the learning score; a null text means the built-in name.
 */
data class LearningScoreLabel(
    val text: String?
) : Serializable
