/*
 * Decides whether an app update check may run and emits one Boolean on the IO dispatcher. A
 * hidden-status flag from the resource source always blocks the check. Otherwise the last
 * notification date from the local file source, held as yyyy/MM/dd text, is compared with today;
 * an empty stored value allows the check. isUpdateNotificationNeeded hands its argument straight
 * to the local file source.
 */
package app.repository2

import dispatchers.AppDispatchers
import app.repository.LocalFileDataSource
import app.repository.ResourceDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.text.SimpleDateFormat
import java.util.Date

class UpdateNotificationRepository(
    private val localFileDataSource: LocalFileDataSource,
    private val resourceDataSource: ResourceDataSource,
) {

    fun canCheckAppUpdate(): Flow<Boolean> = flow {
        if (resourceDataSource.hiddenStatusUpdate()) {
            emit(false)
            return@flow
        }

        val lastUpdate: String = localFileDataSource.getLastNotificationUpdate()
        val currentTime = SimpleDateFormat("yyyy/MM/dd")
        val formattedCurrentTime = currentTime.format(Date())

        if (lastUpdate.isNotEmpty()) {
            // The stored text parses to midnight of its day, so before(Date()) is true for today
            // or any earlier day. Only a future date makes this true and ends the flow with false.
            val isUpdatePermitted = !currentTime.parse(lastUpdate).before(Date())

            if (isUpdatePermitted) {
                emit(false)
                return@flow
            }

            // A check is allowed only when the last notification day differs from today
            val parsedCurrentTime = String.format(formattedCurrentTime, currentTime)
            val parsedLastUpdate = String.format(lastUpdate, currentTime)
            // A format string with no percent signs comes back unchanged, so this compares the two
            // yyyy/MM/dd strings. Yesterday's stored date gives true; today's date gives false.
            val isTimeBefore = parsedCurrentTime != parsedLastUpdate

            if (isTimeBefore) {
                emit(true)
                return@flow
            }

            emit(false)
            return@flow
        }

        emit(true)
    }.flowOn(AppDispatchers.io())

    fun isUpdateNotificationNeeded(lastNotificationUpdateApp: String): Boolean {
        return localFileDataSource.checkUpdateNotification(lastNotificationUpdateApp)
    }
}
