/*
 * Creates a CertificateDownloader from whatever the Koin scope resolves for its single constructor
 * parameter's type, and ignores any call parameters.
 */
package app.di

import app.certificates.CertificateDownloader
import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope

internal object ContextServiceDefinition :
    Function2<KoinScope, ParamHolder, CertificateDownloader> by({ scope: KoinScope, _: ParamHolder -> CertificateDownloader(scope.get()) })
