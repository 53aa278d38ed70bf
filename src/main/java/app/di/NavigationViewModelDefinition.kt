/*
 * Produces a NavigationViewModel whose only dependency is an IsFlagSetUseCase, resolved by exact
 * class without a qualifier. It is internal to its module and never reads caller parameters.
 */
package app.di

import app.usecase.IsFlagSetUseCase
import velvitro.reader_kotlin.ui.commons.viewmodel.NavigationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val NavigationViewModelDefinition: Scope.(ParametersHolder) -> NavigationViewModel =
                {
                    NavigationViewModel(
                        get(
                            clazz = IsFlagSetUseCase::class,
                            qualifier = null,
                            parameters = null
                        ),
                    )
                }
