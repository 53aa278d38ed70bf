/*
 * Koin definition that wraps the resolved WhatsNewRepository in a new ShouldShowWhatsNew, ignoring
 * passed parameters.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.WhatsNewRepository
import app.usecase.whatsnew.ShouldShowWhatsNew

object ShouldShowWhatsNewScopedFactory: Function2<Scope, ParametersHolder, ShouldShowWhatsNew> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ShouldShowWhatsNew {
        // Fails at resolution if no WhatsNewRepository definition is registered.
        val profileSettings = scope.get<WhatsNewRepository>()
        return ShouldShowWhatsNew(profileSettings)
    }
}
