package app.di

import app.onboarding.usecase.ObserveFormQuestions
import app.repository2.OnboardingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// factory definition
internal val ObserveFormQuestionsProvider:
        Function2<Scope, ParametersHolder, ObserveFormQuestions> = { scopeArg, _ ->
    ObserveFormQuestions(
        onboardingRepository = scopeArg.get(OnboardingRepository::class, null, null))
}
