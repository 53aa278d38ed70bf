/*
 * Builds PlayerProvider from whatever unqualified Context binding the scope resolves.
 */
package app.di

import android.content.Context
import app.mediaplayer.strategy.PlayerProvider
import org.koin.core.definition.Definition

internal val PlayerProviderDefinition: Definition<PlayerProvider> = {
    PlayerProvider(get<Context>())
}
