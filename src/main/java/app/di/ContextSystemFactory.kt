package app.di

import android.content.Context
import app.mediaplayer.strategy.QuanerelStrategy
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Unlike the other media strategies, takes VelvitroRepository instead of GetChapters.
 */
val quanerelStrategy: Scope.(ParametersHolder) -> QuanerelStrategy = { get<Context>(Context::class, null, null).let{context -> get<VelvitroRepository>(VelvitroRepository::class, null, null).let { repository -> QuanerelStrategy(context,repository)} } }
