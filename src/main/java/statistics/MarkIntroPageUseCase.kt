/*
 * Asks the repository to store the given intro-page config locally and returns the repository's
 * flow unchanged.
 */
package statistics

import app.config.AppIntroPageConfig
import app.repository2.ConfigClientRepository
import kotlinx.coroutines.flow.Flow

class MarkIntroPageUseCase(
    private val repository: ConfigClientRepository
) {
    operator fun invoke(introPage: AppIntroPageConfig): Flow<Unit> {
        return repository.setLocalIntroPage(introPage)
    }
}
