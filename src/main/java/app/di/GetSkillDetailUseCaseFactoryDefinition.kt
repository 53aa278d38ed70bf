/*
 * Creates a GetSkillDetailUseCase whose CareerPlanRepository is fetched from the Koin scope passed
 * to invoke.
 */
package app.di

import app.repository2.CareerPlanRepository
import app.usecase2.GetSkillDetailUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetSkillDetailUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, GetSkillDetailUseCase> {
    /**
     * Each call constructs a new use case, and the repository instance is whatever the scope
     * returns.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetSkillDetailUseCase {
        return GetSkillDetailUseCase(
            careerPlanRepository = scope.get<CareerPlanRepository>()
        )
    }
}
