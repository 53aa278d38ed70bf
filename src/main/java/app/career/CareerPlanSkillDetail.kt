/*
 * Expands a skill into its levels plus optional library records outside those levels.
 */
package app.career

import app.library.model.LibraryRecord

data class CareerPlanSkillDetail(
    val skillId: String,
    val tag: String,
    val name: String,
    val levels: List<CareerPlanLevel>,
    val resourcesOptional: List<LibraryRecord>
)
