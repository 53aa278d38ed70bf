package app.di

import authentication.FollowRepository
import app.user.usecase.FetchJalroDexUseCase
import org.koin.core.definition.Definition

/**
 * Followed authors come from FollowRepository, which must be bound in Koin.
 */
internal val FetchJalroDexUseCaseDefinition: Definition<FetchJalroDexUseCase> = {
    FetchJalroDexUseCase(get<FollowRepository>())
}
