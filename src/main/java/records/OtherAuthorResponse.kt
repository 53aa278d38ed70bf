package records

import com.google.gson.annotations.SerializedName

/** A contributor of a record besides its author, with the role they had (translator, illustrator...). */
data class OtherAuthorResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("role") val role: String? = null
)
