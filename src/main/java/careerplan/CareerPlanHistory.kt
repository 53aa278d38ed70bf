package careerplan

import com.google.gson.annotations.SerializedName

/**
 * The career plans the patron has completed, as /career-plans/history sends them (read into
 * app.career.CompletedCareerPlan); finishDate is in epoch milliseconds.
 */
data class CareerPlanHistory(
    @SerializedName("careerPlans") val careerPlans: List<Completed>?
) {
    data class Completed(
        @SerializedName("careerPlanId") val careerPlanId: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("finishDate") val finishDate: Long?,
        @SerializedName("certificateUrl") val certificateUrl: String?
    )
}
