/*
 * Creates GetUserGroupsUseCase for Koin around the UserGroupsRepository resolved from the calling
 * scope with no qualifier. The ParametersHolder handed to invoke is not consulted, so callers
 * cannot supply a different repository per call.
 */
package app.di

import account.GetUserGroupsUseCase
import app.repository2.UserGroupsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `factory` definition of [GetUserGroupsUseCase]. */
internal object GetUserGroupsUseCaseDefinition : Lambda<GetUserGroupsUseCase>(2),
    Function2<Scope, ParametersHolder, GetUserGroupsUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder): GetUserGroupsUseCase {
        return GetUserGroupsUseCase(scope.get(
            UserGroupsRepository::class, null,
            null,
        ))
    }

}
