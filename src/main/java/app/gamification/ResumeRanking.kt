/*
 * Monthly and general standings plus rankings looked up by string key.
 */
package app.gamification

data class ResumeRanking(
        val month: Resume,
        val general: Resume,
        val rankings: Map<String, Ranking>
)
