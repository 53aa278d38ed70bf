package app.di

import certificates.CertificateDownloader
import parameter.ParamHolder
import scope.KoinScope

/**
 * Builds a CertificateDownloader from one dependency resolved in the scope; the ParamHolder is
 * ignored.
 */
internal object ContextServiceDefinition :
    Function2<KoinScope, ParamHolder, CertificateDownloader> by({ scope: KoinScope, _: ParamHolder -> CertificateDownloader(scope.get()) })
