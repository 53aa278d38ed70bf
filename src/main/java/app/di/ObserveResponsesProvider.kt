package app.di

import app.onboarding.usecase.ObserveResponses
import app.repository2.OnboardingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// factory definition
internal val ObserveResponsesProvider: Function2<Scope, ParametersHolder, ObserveResponses> =
    { scopeArg, _ ->
        ObserveResponses(
            onboardingRepository = scopeArg.get(OnboardingRepository::class, null, null))
    }
