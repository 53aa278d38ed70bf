/*
 * Identifies the level a skill is currently on, via CareerPlanSkill.levelInProgress.
 */
package app.career

data class  LevelInProgress(
    val levelId: String,
    val tag: String,
    val name: String
)
