/*
 * Combines the app configuration and user info into one stream and persists both before emitting
 * the pair. Configuration loads first, user info is fetched for each configuration, and then the
 * configuration and the user info are stored in that order.
 */
package statistics

import app.config.AppConfiguration
import app.login.usecase.LoginWithUrlUseCase
import app.repository2.BookClubRepository
import app.repository2.ConfigClientRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import velvitro.reader.domain.login.UserInfo

class GetEssentialDataUseCase(
    private val getLibraryConfigurationUseCase: LoginWithUrlUseCase,
    private val getUserInfoUseCase: GetUserInfoUseCase,
    private val repository: ConfigClientRepository,
    private val bookClubRepository: BookClubRepository
) {
    operator fun invoke(
        forceReloadUserInfo: Boolean = false,
        forceReloadConfiguration: Boolean = false
    ): Flow<Pair<AppConfiguration, UserInfo>> {
        // flatMapLatest cancels an in-flight user-info fetch or store when a newer configuration
        // arrives, so only the newest pair goes on to be stored and emitted.
        return getLibraryConfigurationUseCase(
            refresh = forceReloadConfiguration
        ).flatMapLatest { appConfiguration ->
            getUserInfoUseCase(
                forceRefresh = forceReloadUserInfo
            ).map { userInfo ->
                Pair(appConfiguration, userInfo)
            }
        }.flatMapLatest { (config, userInfo) ->
            repository.storeConfiguration(config)
                .flatMapLatest {
                    // User info is stored only after the configuration store emits, and the pair
                    // is re-emitted once for each emission of this store.
                    repository.storeUserInfo(userInfo)
                }
                .map { config to userInfo }
        }
    }
}
