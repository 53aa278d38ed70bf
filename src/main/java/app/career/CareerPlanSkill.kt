/*
 * Summarises one skill of a career plan: resource counts, order, progress, lock state and level in
 * progress.
 */
package app.career

data class CareerPlanSkill(
    val skillId: String,
    val tag: String,
    val resourcesTotal: Int,
    val resourcesCompleted: Int,
    val order: Int,
    val progress: Int,
    val locked: Boolean,
    val name: String,
    val levelInProgress: LevelInProgress
)
