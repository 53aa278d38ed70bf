package api.model

import com.google.gson.annotations.SerializedName

/**
 * Api RegistrationDevice entity
 *
 * @property id                     Session
 * @property registrationId         Registration id
 * @property deviceId               Device id
 * @property deviceName             Device name
 * @property userId                 User id
 * @property userName               User name
 * @property libraryId              Library Id
 * @property service                Service, "Android" by default
 * @property projectId              Firebase Project Id
 */
data class RegistrationDeviceEntity(
    @SerializedName("session")
    val id: String,

    @SerializedName("registrationId")
    val registrationId: String,

    @SerializedName("deviceId")
    val deviceId: String,

    @SerializedName("deviceName")
    val deviceName: String? = null,

    @SerializedName("userId")
    val userId: String? = null,

    @SerializedName("userName")
    val userName: String? = null,

    @SerializedName("libraryId")
    val libraryId: String? = null,

    @SerializedName("service")
    val service: String = "Android",

    @SerializedName("firebaseProjectId")
    val projectId: String? = null
)
