/*
 * Wraps the repository's putDeactivateDevice call, returning its Flow of Device unchanged.
 */
package devices

import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow

class DeviceWatcher(private val repository: VelvitroRepository) {

    fun watchDevice(device: Device): Flow<Device> = repository.putDeactivateDevice(device)

}
