package devices

import authentication.RemoteRepository
import kotlinx.coroutines.flow.Flow
import model.Device

class DeviceWatcher(private val repository: RemoteRepository) {

    /**
     * Returns the flow from putDeactivateDevice for the given device, so collecting it deactivates
     * rather than only observes.
     */
    fun watchDevice(device: Device): Flow<Device> = repository.putDeactivateDevice(device)

}
