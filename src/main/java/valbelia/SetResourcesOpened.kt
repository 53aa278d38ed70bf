package valbelia

import app.repository2.ValbeLiaRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

/**
 * This use case sets the list of resources the user has opened
 * @param resourcesOpened the list of resources the user has opened
 * @return Flow of Unit
 */
class SetResourcesOpened(
    private val valbeLiaRepository: ValbeLiaRepository
) {
    operator fun invoke(
        resourcesOpened: List<String>,
        force: Boolean = false
    ): Flow<Unit> = flow {
        // An empty list becomes an empty string, which GetResourcesOpened reads back as empty. An
        // item containing a comma would come back split.
        val csv = resourcesOpened.joinToString(separator = ",")
        valbeLiaRepository.setResourcesOpened(csv, force).collect()
    }
}
