package careerplan

import com.google.gson.annotations.SerializedName

/**
 * The patron's current career plan as /career-plans/current sends it: its skills in order, each
 * with its progress and the level the patron is on (read into app.career.CareerPlan).
 */
data class CurrentCareerPlan(
    @SerializedName("careerPlanId") val careerPlanId: String?,
    @SerializedName("tag") val tag: String?,
    @SerializedName("actualPosition") val actualPosition: String?,
    @SerializedName("futurePosition") val futurePosition: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("skills") val skills: List<Skill>?
) {
    data class Skill(
        @SerializedName("skillId") val skillId: String?,
        @SerializedName("tag") val tag: String?,
        @SerializedName("resourcesTotal") val resourcesTotal: Int?,
        @SerializedName("resourcesCompleted") val resourcesCompleted: Int?,
        @SerializedName("order") val order: Int?,
        @SerializedName("progress") val progress: Int?,
        @SerializedName("locked") val locked: Boolean?,
        @SerializedName("name") val name: String?,
        @SerializedName("levelInProgress") val levelInProgress: Level?
    )

    data class Level(
        @SerializedName("levelId") val levelId: String?,
        @SerializedName("tag") val tag: String?,
        @SerializedName("name") val name: String?
    )
}
