package network

import com.google.gson.annotations.SerializedName

/**
 * A device registered to the patron, as the devices service lists it and as a device is sent to
 * it; lastAccess and registrationDate (epoch milliseconds) come only from the server.
 */
data class DeviceResponse(
    @SerializedName("id") val id: String,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("name") val name: String?,
    @SerializedName("model") val model: String?,
    @SerializedName("platform") val platform: String?,
    @SerializedName("osVersion") val osVersion: String?,
    @SerializedName("appVersion") val appVersion: String?,
    @SerializedName("lastAccess") val lastAccess: Long? = null,
    @SerializedName("registrationDate") val registrationDate: Long? = null
)
