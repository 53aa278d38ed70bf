/*
 * Streams the patron's user info as returned by the repository's refresh-or-local lookup,
 * unchanged.
 */
package usecases.settings

import app.repository2.PatronRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.login.UserInfo

class GetPatronInfo(private val patronsRepository: PatronRepository) {
    fun observePatron(): Flow<UserInfo> = patronsRepository.refreshOrGetLocalUserInfo()
}
