/*
 * Resolves the library's SSO type to a protocol name and asks the configuration repository for the
 * external sign-in URL as a flow.
 */
package app.login.usecase

import app.repository2.ConfigClientRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.ClientLibrary

class ExternalLoginUrlUseCase(
    private val repository: ConfigClientRepository
) {
    operator fun invoke(
        library: ClientLibrary,
        callback: String
    ): Flow<String> {
        // Listed types are mapped, unlisted types pass through unchanged, and a missing SSO type
        // gives an empty protocol.
        val protocol = library.sso?.type?.let { SsoProtocols.protocols[it] ?: it } ?: ""
        return repository.getExternalLoginUrl(
            protocol,
            library.url,
            callback
        )
    }
}
