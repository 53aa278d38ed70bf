/*
 * Koin definition for PointsMoreInformationViewModel, where both constructor arguments are
 * resolved by get() from their declared parameter types.
 */
package app.di

import velvitro.reader_kotlin.ui.gamification.viewmodels.PointsMoreInformationViewModel
import org.koin.core.definition.Definition

val PointsMoreInformationViewModelDefinition: Definition<PointsMoreInformationViewModel> = {
    PointsMoreInformationViewModel(
        get(), get()
    )
}
