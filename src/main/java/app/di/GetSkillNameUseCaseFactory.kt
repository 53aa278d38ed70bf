package app.di

import app.usecase2.GetSkillNameUseCase
import app.repository2.CareerPlanRepository
import org.koin.core.scope.Scope

internal object GetSkillNameUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") kz.a_2) -> GetSkillNameUseCase {
  /**
   * Resolves CareerPlanRepository, the same dependency type GetSkillProgressUseCaseFactory uses.
   */
  override fun invoke(p1: Scope, p2: kz.a_2): GetSkillNameUseCase =
      GetSkillNameUseCase(p1.get<CareerPlanRepository>(null, null))
}
