package app.di

import app.onboarding.usecase.ObserveSubmissionResult
import app.repository2.OnboardingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// factory definition
internal val ObserveSubmissionResultFactory:
        Function2<Scope, ParametersHolder, ObserveSubmissionResult> =
    { scopeArg, _ ->
        ObserveSubmissionResult(
            repository = scopeArg.get(OnboardingRepository::class, null, null))
    }
