/*
 * Describes one level within a skill, with resource counts, lock state and required resources.
 */
package app.career

/**
 * Only resourcesObligatory is a var, so it alone can be replaced after construction.
 */
data class CareerPlanLevel(
    val levelId: String,
    val tag: String,
    val order: Int,
    val resourcesTotal: Int,
    val resourcesCompleted: Int,
    val locked: Boolean,
    val name: String,
    var resourcesObligatory: List<ResourcesObligatory>,


)
