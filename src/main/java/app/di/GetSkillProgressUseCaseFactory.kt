/*
 * Wraps the scope's unqualified CareerPlanRepository in a GetSkillProgressUseCase. The parameters
 * holder passed at injection time is ignored.
 */
package app.di

import app.usecase2.GetSkillProgressUseCase
import app.repository2.CareerPlanRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSkillProgressUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> GetSkillProgressUseCase {
  override fun invoke(p1: Scope, p2: ParametersHolder): GetSkillProgressUseCase =
      GetSkillProgressUseCase(p1.get<CareerPlanRepository>(null, null))
}
