/*
 * Passes the last-notified app value to the repository, which decides whether an update
 * notification is needed.
 */
package notifications

import app.repository2.UpdateNotificationRepository

class NotificationUpdateChecker(
    private val repository: UpdateNotificationRepository
) {

    fun hasNotificationUpdate(lastNotificationUpdateApp: String): Boolean {
        return repository.isUpdateNotificationNeeded(lastNotificationUpdateApp)
    }
}
