/*
 * Wraps an UpdateNotificationRepository in a private constructor property.
 */
package notifications

import app.repository2.UpdateNotificationRepository

class UpdateRepositoryHolder(
    private val repository: UpdateNotificationRepository
) {
}
