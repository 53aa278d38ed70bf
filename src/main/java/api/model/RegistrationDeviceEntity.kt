package api.model

import com.google.gson.annotations.SerializedName as ApiField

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
    @ApiField("session")
    val id: String,

    @ApiField("registrationId")
    val registrationId: String,

    @ApiField("deviceId")
    val deviceId: String,

    @ApiField("deviceName")
    val deviceName: String? = null,

    @ApiField("userId")
    val userId: String? = null,

    @ApiField("userName")
    val userName: String? = null,

    @ApiField("libraryId")
    val libraryId: String? = null,

    @ApiField("service")
    val service: String = "Android",

    @ApiField("firebaseProjectId")
    val projectId: String? = null
)
