package statistics

import app.repository.LocalFileDataSource
import app.repository2.VelvitroRepository

/**
 * The activation status of this device for the signed-in patron, as MainViewModel receives it
 * (getActivationStatusUseCase); its Koin definition builds it on two injected sources and the
 * device's Android id. MainViewModel holds it and calls none of its members yet.
 */
class ClubRepository(
    private val repository: VelvitroRepository,
    private val userSession: LocalFileDataSource,
    private val deviceId: String
)
