/*
 * Builds GetSkillsUseCase; Koin infers its single dependency's type from the constructor.
 */
package app.di

import app.usecase2.GetSkillsUseCase
import org.koin.core.definition.Definition

val GetSkillsUseCaseDefinition: Definition<GetSkillsUseCase> = {
    GetSkillsUseCase(
        get()
    )
}
