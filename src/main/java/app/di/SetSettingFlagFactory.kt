/*
 * Wraps the scope's unqualified SettingsRepository in a SetSettingFlag. Injected parameters are
 * not read by this factory.
 */
package app.di

import app.repository2.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.settings.SetSettingFlag

internal object SetSettingFlagFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> SetSettingFlag {
  override fun invoke(p1: Scope, p2: ParametersHolder): SetSettingFlag =
      SetSettingFlag(p1.get<SettingsRepository>(null, null))
}
