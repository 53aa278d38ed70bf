/*
 * Supplies a Koin definition for the base media strategy, built from a Context and the GetChapters
 * use case.
 */
package app.di

import android.content.Context
import app.mediaplayer.strategy.BaseMediaStrategy
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.GetChapters

/**
 * Only the interface type BaseMediaStrategy is used here; no qualifier is given, so the single
 * unqualified Context and GetChapters bindings are resolved.
 */
val mediaFileStrategy: Scope.(ParametersHolder) -> BaseMediaStrategy = { get<Context>(Context::class, null, null).let{context -> get<GetChapters>(GetChapters::class, null, null).let { getChapters -> BaseMediaStrategy(context,getChapters)} } }
