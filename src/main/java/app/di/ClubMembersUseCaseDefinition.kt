/*
 * Creates ClubMembersUseCase from the BookmarkRepository resolved in the given scope. The explicit
 * type argument selects that binding, and parameters are ignored.
 */
package app.di

import app.repository2.BookmarkRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import statistics.ClubMembersUseCase

internal object ClubMembersUseCaseDefinition : Function2<Scope, ParametersHolder, ClubMembersUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ClubMembersUseCase(
        scope.get<BookmarkRepository>()
    )
}
