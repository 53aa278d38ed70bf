/*
 * Builds SubmitResponses over the OnboardingRepository resolved from the scope; runtime parameters
 * are not used.
 */
package app.di

import app.onboarding.usecase.SubmitResponses
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.OnboardingRepository

val submitResponsesDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    SubmitResponses(scope.get<OnboardingRepository>())
  }
