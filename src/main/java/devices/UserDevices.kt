package devices

import authentication.RemoteRepository
import kotlinx.coroutines.flow.Flow
import model.Device

class UserDevices(private val repository: RemoteRepository) {

    /**
     * Exposes the repository's active-device flow for one user unchanged; each collection queries
     * that user.
     */
    fun observeDevices(userId: String): Flow<List<Device>> = repository.getActiveDevices(userId)

}
