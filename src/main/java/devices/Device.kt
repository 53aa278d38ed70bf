package devices

/**
 * A patron's device as the devices endpoint sends and takes it: the same fields as DeviceUi, plus
 * the token the library gives an active device (null once it is deactivated).
 */
data class Device(
    val id: String,
    val deviceName: String?,
    val clientCode: String?,
    val userId: String?,
    val deviceModel: String?,
    val active: Boolean,
    val modificationDate: Long?,
    val createdDate: Long?,
    val deviceId: String,
    val token: String?
)
