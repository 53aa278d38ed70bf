/*
 * Builds LocalFileCheckUseCase around the unqualified LocalFileDataSource binding.
 */
package app.di

import app.repository.LocalFileDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.LocalFileCheckUseCase

/**
 * Passing null parameters means nothing from the caller reaches the LocalFileDataSource
 * definition, so that definition must need no injection parameters.
 */
val LocalFileCheckUseCaseScopedDefinition: Scope.(ParametersHolder) -> LocalFileCheckUseCase =
                {
                    LocalFileCheckUseCase(
                        get(
                            clazz = LocalFileDataSource::class,
                            qualifier = null,
                            parameters = null
                        ),
                    )
                }
