package app.tracking

import app.repository2.AppRepository
import kotlinx.coroutines.flow.Flow

class ResourceViewTracker(private val repository: AppRepository) {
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
        // Each argument is passed through by name, unchanged, to checkDeviceAccess.
        return repository.checkDeviceAccess(
            userid = userid,
            nameBranding = nameBranding,
            deviceUserAgent = deviceUserAgent,
            timeZone = timeZone,
            resourceId = resourceId,
            startTime = startTime,
            endTime = endTime
        )
    }
}
