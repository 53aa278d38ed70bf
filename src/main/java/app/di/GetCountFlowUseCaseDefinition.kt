/*
 * Creates GetCountFlowUseCase for Koin from the NotificationsRepository in the given scope, looked
 * up by type with a null qualifier and null parameters. The parameters argument of invoke plays no
 * part.
 */
package app.di

import app.usecase.GetCountFlowUseCase
import app.repository2.NotificationsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `scoped` definition of [GetCountFlowUseCase]. */
internal object GetCountFlowUseCaseDefinition : Lambda<GetCountFlowUseCase>(2),
    Function2<Scope, ParametersHolder, GetCountFlowUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder): GetCountFlowUseCase {
        return GetCountFlowUseCase(scope.get(
            NotificationsRepository::class, null,
            null,
        ))
    }

}
