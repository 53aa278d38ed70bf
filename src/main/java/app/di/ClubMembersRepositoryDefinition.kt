/*
 * Koin definition constructing a ClubMembersRepository around a single container-resolved
 * dependency.
 */
package app.di

import org.koin.core.definition.Definition
import statistics.ClubMembersRepository

val ClubMembersRepositoryDefinition: Definition<ClubMembersRepository> = {
    ClubMembersRepository(
        get()
    )
}
