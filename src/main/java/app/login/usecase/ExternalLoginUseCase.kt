/*
 * Runs external sign-in as a chain of flows: log in, save credentials, save, activate and register
 * the device, then load and store the library's configuration. It finally emits the user info from
 * the first step.
 */
package app.login.usecase

import app.repository2.AuthenticationRepository
import app.repository2.ConfigClientRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.login.UserInfo

class ExternalLoginUseCase(
    repository: AuthenticationRepository,
    configClientRepository: ConfigClientRepository,
    private val getConfiguration: LoginWithUrlUseCase
) : UseCase(repository, configClientRepository) {

     operator fun invoke(
        url: String,
        clientLibrary: ClientLibrary,
         deviceName: String,
         deviceId: String,
        deviceModel: String,
        deviceOs: String?
    ): Flow<UserInfo> {
        // Unlike the URL use case, an unlisted SSO type maps to an empty protocol here rather than
        // passing through.
        val protocol = clientLibrary.sso?.type?.let {
            SsoProtocols.protocols[it]
        } ?: ""
        // Holds the login result so the final map can emit it after later stages replace the
        // value; the `!!` relies on the first stage having run.
        var result : UserInfo? = null
        // Each flatMapLatest cancels its previous inner flow if the stage above emits again.
        return repository.externalLogin(clientLibrary, protocol, url)
            .flatMapLatest { info ->
                result = info
                repository.saveCredentials(info.session, info.name, clientLibrary.clientId)
                saveActivateAndRegister(
                    info,
                    clientLibrary.clientId,
                    deviceName,
                    deviceId,
                    deviceModel,
                    deviceOs
                )
            }
            .flatMapLatest { getConfiguration(clientLibrary.url) }
            .flatMapLatest { configClientRepository.storeConfiguration(it) }
            .map { result!! }
    }
}
