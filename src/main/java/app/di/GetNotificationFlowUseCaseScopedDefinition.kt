/*
 * Gives Koin a GetNotificationFlowUseCase built on the FeatureStore resolved from the current
 * scope.
 */
package app.di

import app.repository2.FeatureStore
import org.koin.core.definition.Definition
import app.usecase.GetNotificationFlowUseCase

internal val GetNotificationFlowUseCaseScopedDefinition: Definition<GetNotificationFlowUseCase> = {
    GetNotificationFlowUseCase(get<FeatureStore>())
}
