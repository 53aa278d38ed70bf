/*
 * Holds one question's answers; Gson reads JSON key "response" into responses.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class OnboardingResponseEntity(

    @SerializedName("questionId")
    val questionId: Int,

    @SerializedName("response")
    val responses: List<String>
)
