package app.di

import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogBannerItemViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// viewModel definition
internal val CatalogBannerItemViewModelDefinition:
        Function2<Scope, ParametersHolder, CatalogBannerItemViewModel> = { _, _ ->
    CatalogBannerItemViewModel()
}
