/*
 * Exposes the repository's user-info flow, with an optional forced refresh. Upstream errors are
 * caught and not rethrown, so collectors see completion instead.
 */
package statistics

import app.repository2.ConfigClientRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import velvitro.reader.domain.login.UserInfo

class GetUserInfoUseCase(private val repository: ConfigClientRepository) {
    operator fun invoke(
        forceRefresh: Boolean
    ): Flow<UserInfo> {
        return repository.getUserInfo(forceRefresh)
            .catch { exception -> exception.message }
    }
}
