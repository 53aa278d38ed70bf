/*
 * Builds a GetSkillNameUseCase from the scope's CareerPlanRepository, the same dependency that
 * GetSkillProgressUseCaseFactory resolves. Params is unused.
 */
package app.di

import app.usecase2.GetSkillNameUseCase
import app.repository2.CareerPlanRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSkillNameUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> GetSkillNameUseCase {
  override fun invoke(p1: Scope, p2: ParametersHolder): GetSkillNameUseCase =
      GetSkillNameUseCase(p1.get<CareerPlanRepository>(null, null))
}
