/*
 * Gson maps this tutor record, reading each field from the key in its SerializedName; keys missing
 * from the JSON leave the field null, and only id and tutorMail can be reassigned.
 */
package app.model.tutor

import com.google.gson.annotations.SerializedName

data class PatronsResponseTutors(
        @SerializedName("id") var id: Int? = null,
        @SerializedName("hostId") val hostId: Int? = null,
        @SerializedName("userId") val userId: String? = null,
        @SerializedName("tutorMail") var tutorMail: String? = null)
