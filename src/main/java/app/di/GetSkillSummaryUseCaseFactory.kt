/*
 * Builds a GetSkillSummaryUseCase over the CareerPlanRepository resolved from the Koin scope. Call
 * parameters are not read, and each invoke constructs a new instance.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository2.CareerPlanRepository
import app.usecase2.GetSkillSummaryUseCase

internal object GetSkillSummaryUseCaseFactory : (KoinScope, ParamHolder) -> GetSkillSummaryUseCase {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): GetSkillSummaryUseCase = GetSkillSummaryUseCase(scope.get(CareerPlanRepository::class))
}
