package app.tracking

import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow

class ResourceViewTracker(private val repository: VelvitroRepository) {
    /**
     * The Flow is returned without collecting it, so whatever checkDeviceAccess does only runs
     * once the caller collects.
     */
    fun recordView(
        userid: String,
        nameBranding: String,
        deviceUserAgent: String,
        timeZone: String,
        resourceId: String,
        startTime: Long,
        endTime: Long
    ): Flow<Boolean> {
        // Each argument is passed through unchanged to checkDeviceAccess; the start and end times
        // go in its last two places.
        return repository.checkDeviceAccess(
            userid = userid,
            nameBranding = nameBranding,
            deviceUserAgent = deviceUserAgent,
            timeZone = timeZone,
            resourceId = resourceId,
            expirationTime = startTime,
            authorizationSignature = endTime
        )
    }
}
