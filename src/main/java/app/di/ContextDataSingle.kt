/*
 * Supplies a Koin definition for the free-file media strategy from a Context and GetChapters.
 */
package app.di

import android.content.Context
import app.mediaplayer.strategy.FreeFileStrategy
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.GetChapters

/**
 * Uses the same two dependencies, in the same order, as mediaFileStrategy and mediaStreamStrategy;
 * only the class constructed differs.
 */
val mediaDataStrategy: Scope.(ParametersHolder) -> FreeFileStrategy = { get<Context>(Context::class, null, null).let{context -> get<GetChapters>(GetChapters::class, null, null).let { getChapters -> FreeFileStrategy(context,getChapters)} } }
