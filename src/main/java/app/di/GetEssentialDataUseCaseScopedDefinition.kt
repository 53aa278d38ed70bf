package app.di

import app.login.usecase.LoginWithUrlUseCase
import app.repository2.BookClubRepository
import app.repository2.ConfigClientRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import statistics.GetUserInfoUseCase
import statistics.GetEssentialDataUseCase

/**
 * GetUserInfoUseCase is the statistics use case, not the app.repository2 CatalogRepository. The two are
 * separate bindings. The four arguments are positional and must match the constructor order.
 */
val GetEssentialDataUseCaseScopedDefinition:
            Scope.(ParametersHolder) -> GetEssentialDataUseCase =
                {
                    GetEssentialDataUseCase(
                        get(clazz = LoginWithUrlUseCase::class, qualifier = null, parameters = null),
                        get(clazz = GetUserInfoUseCase::class, qualifier = null, parameters = null),
                        get(
                            clazz = ConfigClientRepository::class,
                            qualifier = null,
                            parameters = null
                        ),
                        get(
                            clazz = BookClubRepository::class,
                            qualifier = null,
                            parameters = null
                        ),
                    )
                }
