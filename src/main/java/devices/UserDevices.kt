/*
 * Exposes the repository's getDeviceActive flow of device lists for one user id.
 */
package devices

import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow

class UserDevices(private val repository: VelvitroRepository) {

    fun observeDevices(userId: String): Flow<List<Device>> = repository.getDeviceActive(userId)

}
