/*
 * Builds OnboardingRepository from two dependencies whose types Koin infers from their constructor
 * positions; the ObserveFormQuestions, ObserveResponses and ObserveSubmissionResult definitions
 * resolve this type.
 */
package app.di

import app.repository2.OnboardingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OnboardingRepositoryFactory : Function2<Scope, ParametersHolder, OnboardingRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): OnboardingRepository {
        return OnboardingRepository(scope.get(null, null), scope.get(null, null))
    }
}
