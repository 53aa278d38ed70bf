package app.di

import app.security.KeyManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

/**
 * The key manager over the application context.
 */
val KeyManagerDefinition: Definition<KeyManager> = {
    KeyManager(androidContext())
}
