/*
 * Holds one device's record; id and deviceId stay mutable, every other field is read-only.
 */
package app.devices

data class DeviceUi(
    var id : String,
    val deviceName : String?,
    val clientCode : String ?,
    val userId : String ?,
    val deviceModel : String ?,
    val active : Boolean,
    val modificationDate : Long?,
    val createdDate : Long?,
    var deviceId : String
)
