/*
 * Koin definition that builds CatalogViewModel from four dependencies. Each is resolved from the
 * scope by the type its constructor slot expects, and parameters are unused.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogViewModel

internal object CatalogViewModelDefinition : Function2<Scope, ParametersHolder, CatalogViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = CatalogViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
