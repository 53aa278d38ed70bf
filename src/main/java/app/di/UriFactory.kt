/*
 * Supplies a Koin definition for the resource configuration, exposed as ResourceDataSource.
 */
package app.di

import android.content.Context
import app.repository.ResourceDataSource
import app.download.ResourcesConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolves Context from the scope and passes it to ResourcesConfig.
 */
val resourcesConfig: Scope.(ParametersHolder) -> ResourceDataSource = { get<Context>(Context::class, null, null).let{context -> ResourcesConfig(context)} }
