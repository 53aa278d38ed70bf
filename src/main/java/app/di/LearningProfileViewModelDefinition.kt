/*
 * Koin definition that builds LearningProfileViewModel from three scope lookups, with types Kotlin
 * infers from the constructor's parameters. Runtime parameters are ignored.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.onboarding.viewmodel.LearningProfileViewModel

internal object LearningProfileViewModelDefinition : Function2<Scope, ParametersHolder, LearningProfileViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = LearningProfileViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
    )
}
