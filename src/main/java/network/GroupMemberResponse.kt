package network

import com.google.gson.annotations.SerializedName

/**
 * The members of a user group as the groups service lists them: their user ids.
 */
data class GroupMemberResponse(
    @SerializedName("ids") val ids: List<String>
)
