/*
 * Builds a LocalFileSettingUseCase from the scope's LocalFileDataSource, which comes from the
 * repository package rather than repository2. Params is not read.
 */
package app.di

import app.repository.LocalFileDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.LocalFileSettingUseCase

internal object LocalFileSettingUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> LocalFileSettingUseCase {
  override fun invoke(p1: Scope, p2: ParametersHolder): LocalFileSettingUseCase =
      LocalFileSettingUseCase(p1.get<LocalFileDataSource>(null, null))
}
