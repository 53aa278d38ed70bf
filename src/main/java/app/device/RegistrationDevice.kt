package app.device

/**
 * A device registered for the patron at login: a fresh id for this registration, the name shown
 * to the patron, the patron's barcode, the id of the device that logged in, the library client, the
 * patron and the platform.
 */
data class RegistrationDevice(
    val deviceId: String,
    val deviceName: String,
    val userBarcode: String,
    val deviceFromLogin: String,
    val clientId: String,
    val userId: String,
    val platform: String
) {
    /** The patron's session token the registration is sent with (the entity's "session"). */
    var userToken: String = ""
}
