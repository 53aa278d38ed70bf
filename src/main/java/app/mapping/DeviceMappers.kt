/*
 * Converts devices between the UI model and the domain Device in both directions; toDevice always
 * passes null as the last field.
 */
@file:JvmMultifileClass
@file:JvmName("ModelMappers")

package app.mapping

import app.devices.DeviceUi
import devices.Device

fun DeviceUi.toDevice(): Device =
    Device(id, deviceName, clientCode, userId, deviceModel, active, modificationDate, createdDate, deviceId, null)

fun Device.toDeviceUi(): DeviceUi = DeviceUi(
    id, deviceName, clientCode, userId, deviceModel, active, modificationDate, createdDate, deviceId
)
