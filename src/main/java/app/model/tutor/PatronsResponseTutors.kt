package app.model.tutor

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Every field is nullable and defaults to null, so absent API fields stay null.
 */
data class PatronsResponseTutors(
        @ApiField("id") var id: Int? = null,
        @ApiField("hostId") val hostId: Int? = null,
        @ApiField("userId") val userId: String? = null,
        @ApiField("tutorMail") var tutorMail: String? = null)
