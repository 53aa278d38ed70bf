/*
 * Supplies a Koin definition for the free-URL media strategy from a Context and GetChapters.
 */
package app.di

import android.content.Context
import app.mediaplayer.strategy.FreeUrlStrategy
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.GetChapters

/**
 * Context is resolved from the scope rather than through androidApplication(), so a Context
 * binding must exist in the graph.
 */
val mediaStreamStrategy: Scope.(ParametersHolder) -> FreeUrlStrategy = { get<Context>(Context::class, null, null).let{context -> get<GetChapters>(GetChapters::class, null, null).let { getChapters -> FreeUrlStrategy(context,getChapters)} } }
