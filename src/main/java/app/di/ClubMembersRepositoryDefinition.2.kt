/*
 * Builds ClubMembersRepository from the scope's ConfigClientRepository, looked up by explicit
 * type. Passed parameters play no part in the result.
 */
package app.di

import app.repository2.ConfigClientRepository
import statistics.ClubMembersRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ClubMembersRepositoryDefinition : Function2<Scope, ParametersHolder, ClubMembersRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ClubMembersRepository(
        scope.get<ConfigClientRepository>()
    )
}
