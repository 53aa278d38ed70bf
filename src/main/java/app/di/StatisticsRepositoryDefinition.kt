package app.di

import app.usecase2.GetSkillsUseCase
import org.koin.core.definition.Definition

/**
 * The single constructor argument is resolved from Koin by type.
 */
val StatisticsRepositoryDefinition: Definition<GetSkillsUseCase> = {
    GetSkillsUseCase(
        get()
    )
}
