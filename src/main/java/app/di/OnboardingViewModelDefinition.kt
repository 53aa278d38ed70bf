/*
 * Wires an OnboardingViewModel from eight dependencies resolved by exact class. The four form use
 * cases come first, for submitting, submission result, questions and responses. They are followed
 * by the user name lookup, the AnalyticsTracker, the config use case and the IsFeatureFourEnabled
 * check.
 */
package app.di

import analytics3.AnalyticsTracker
import app.onboarding.usecase.ObserveFormQuestions
import app.onboarding.usecase.ObserveResponses
import app.onboarding.usecase.ObserveSubmissionResult
import app.onboarding.usecase.SubmitResponses
import app.usecase.GetConfigUseCase
import app.usecase.user.GetUserNameUseCase
import velvitro.reader_kotlin.ui.onboarding.viewmodel.OnboardingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.settings.IsFeatureFourEnabled

/**
 * Arguments are positional, so adding or reordering a constructor parameter means editing this
 * call to match. Each lookup is unqualified and takes no parameters, so each type needs one
 * binding visible from the scope. A missing binding fails at resolution time.
 */
val OnboardingViewModelDefinition: Scope.(ParametersHolder) -> OnboardingViewModel =
                {
                    OnboardingViewModel(
                        get(clazz = SubmitResponses::class, qualifier = null, parameters = null),
                        get(clazz = ObserveSubmissionResult::class, qualifier = null, parameters = null),
                        get(clazz = ObserveFormQuestions::class, qualifier = null, parameters = null),
                        get(clazz = ObserveResponses::class, qualifier = null, parameters = null),
                        get(clazz = GetUserNameUseCase::class, qualifier = null, parameters = null),
                        get(clazz = AnalyticsTracker::class, qualifier = null, parameters = null),
                        get(clazz = GetConfigUseCase::class, qualifier = null, parameters = null),
                        get(clazz = IsFeatureFourEnabled::class, qualifier = null, parameters = null),
                    )
                }
