package app.di

import app.repository2.VelvitroRepository
import bookshelf.usecases.ObserveDownloadStateUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The download-state observer reads from VelvitroRepository, which is resolved without a qualifier.
 * The caller's parameters are not used.
 */
val ObserveDownloadStateUseCaseScopedDefinition: Scope.(ParametersHolder) -> ObserveDownloadStateUseCase =
                {
                    ObserveDownloadStateUseCase(
                        get(clazz = VelvitroRepository::class, qualifier = null, parameters = null),
                    )
                }
