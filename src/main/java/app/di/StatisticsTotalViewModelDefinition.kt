/*
 * Koin definition building StatisticsTotalViewModel, passing one constructor argument resolved
 * from the container by get().
 */
package app.di

import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsTotalViewModel
import org.koin.core.definition.Definition

val StatisticsTotalViewModelDefinition: Definition<StatisticsTotalViewModel> = {
    StatisticsTotalViewModel(
        get()
    )
}
