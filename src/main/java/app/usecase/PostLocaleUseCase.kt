package app.usecase

import app.repository2.CatalogRepository
import app.repository2.ConfigClientRepository
import app.repository2.PatronRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * Posts the patron's locale, then force-reloads the client configuration and the catalog so both
 * reflect the new language.
 */
class PostLocaleUseCase(
    private val repository: PatronRepository,
    private val configClientRepository: ConfigClientRepository,
    private val catalogRepository: CatalogRepository
) {

    fun postLocale(locale: String): Flow<Unit> =
        repository.postPatronsConfigLocale(locale).flatMapLatest {
            // An empty url together with forceRemote = true asks for the configuration regardless of
            // any cached one.
            configClientRepository.getConfiguration(
                url = "",
                forceRemote = true
            ).flatMapLatest {
                // Waits for the first value before refreshing the catalog
                configClientRepository.getInterestFilled().first()
                // Runs only after observeInterestFilled() has emitted once; if it never emits, the
                // catalog is never refreshed.
                catalogRepository.getCatalog(forceRefresh = true).map { Unit }
            }
        }
}
