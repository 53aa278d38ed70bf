/*
 * Koin definition that builds CareerPlanViewModel from eight scope lookups. Each lookup's type is
 * inferred from its constructor parameter position, and any passed parameters are ignored.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.careerplan.CareerPlanViewModel

internal object CareerPlanViewModelDefinition : Function2<Scope, ParametersHolder, CareerPlanViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = CareerPlanViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
