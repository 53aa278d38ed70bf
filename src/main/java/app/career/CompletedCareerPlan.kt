/*
 * Records a finished career plan with its finish date and certificate URL.
 */
package app.career

import java.util.Date

data class CompletedCareerPlan(
    val careerPlanId: String,
    val name: String,
    val finishDate: Date,
    val certificateUrl: String
)
