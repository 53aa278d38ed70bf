package valbelia

import app.repository2.ValbeLiaRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * This use case returns the list of resources the user has opened
 * @return Flow of opened resources
 */
class GetResourcesOpened(
    private val valbeLiaRepository: ValbeLiaRepository
) {
    operator fun invoke(force: Boolean = false): Flow<List<String>> = flow {
        valbeLiaRepository.getResourcesOpened(force).collect { response ->
            when (response) {
                else -> {
                    // the repository stores the resources as a comma separated string
                    if (response.isNullOrEmpty()) {
                        // Checked first because splitting an empty string yields one empty
                        // element, not an empty list.
                        emit(emptyList())
                    } else {
                        // Items are not trimmed, so "a, b" gives "a" and " b".
                        emit(response.split(','))
                    }
                }
            }
        }
    }
}
