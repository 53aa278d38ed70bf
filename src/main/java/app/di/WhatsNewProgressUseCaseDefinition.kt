/*
 * Builds a WhatsNewProgressUseCase over the WhatsNewRepository resolved from the scope; runtime
 * parameters are not used.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.WhatsNewRepository
import app.usecase.whatsnew.WhatsNewProgressUseCase

val whatsNewProgressUseCaseDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    WhatsNewProgressUseCase(scope.get<WhatsNewRepository>())
  }
