/*
 * Holds one career plan: current and target positions, name, and its ordered skills.
 */
package app.career

data class CareerPlan(
    val careerPlanId: String,
    val tag: String,
    val actualPosition: String,
    val futurePosition: String,
    val name: String,
    val skills: List<CareerPlanSkill>
)
