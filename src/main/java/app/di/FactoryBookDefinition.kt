package app.di

import app.repository2.BookmarkStore
import app.user.usecase.FetchJalroDexUseCase
import org.koin.core.definition.Definition

/**
 * Followed authors come from BookmarkStore, which must be bound in Koin.
 */
internal val FactoryBookDefinition: Definition<FetchJalroDexUseCase> = {
    FetchJalroDexUseCase(get<BookmarkStore>())
}
