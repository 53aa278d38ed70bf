/*
 * Koin definition that builds BackgroundHelper from the scope's unqualified Context binding and
 * never reads caller parameters.
 */
package app.di

import android.content.Context
import app.stats.BackgroundHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * If no Context is bound, resolution throws.
 */
val BackgroundHelperDefinition: Scope.(ParametersHolder) -> BackgroundHelper =
                {
                    BackgroundHelper(
                        get(clazz = Context::class, qualifier = null, parameters = null),
                    )
                }
